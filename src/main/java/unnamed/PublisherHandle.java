/*
 * Joins a reactive-streams Publisher and DisposableHandle into one type without adding methods.
 */
package unnamed;

public interface PublisherHandle extends org.reactivestreams.Publisher, DisposableHandle {

}
