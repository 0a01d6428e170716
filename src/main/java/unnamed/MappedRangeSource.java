/*
 * Interface with a single method that returns a Map view of the source.
 */
package unnamed;

import java.util.Map;

public interface MappedRangeSource {
    Map asMapOfRanges();
}
