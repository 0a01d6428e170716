/*
 * Marker subtype of Callback2 that declares no members of its own.
 */
package unnamed;

public interface ExtendedCallback extends Callback2 {}
