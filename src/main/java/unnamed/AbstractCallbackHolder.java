/*
 * Abstract base that adds nothing to kotlinx.coroutines FlowCollector for subclasses.
 */
package unnamed;

public abstract class AbstractCallbackHolder implements kotlinx.coroutines.flow.FlowCollector {
}
