/*
 * Interface that declares nothing itself; it only extends the Reactive Streams Subscriber.
 */
package unnamed;

public interface MarkerInterface extends org.reactivestreams.Subscriber {
}
