/*
 * Marker interface that joins Kotlin's KCallable and Function and adds no members.
 */
package unnamed;

import kotlin.Function;
import kotlin.reflect.KCallable;

public interface SequenceSource extends KCallable, Function {
}
