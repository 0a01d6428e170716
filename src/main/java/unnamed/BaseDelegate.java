/*
 * Abstract base that declares nothing of its own beyond what BaseTask2 provides.
 */
package unnamed;

public abstract class BaseDelegate extends BaseTask2 {
}
