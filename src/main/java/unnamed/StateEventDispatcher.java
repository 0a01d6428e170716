/*
 * Delivers one kind of player event from a SimpleBasePlayer state to each listener a ListenerSet
 * hands it. A byte chosen at construction selects which of 25 static SimpleBasePlayer methods gets
 * the state and the listener, so this one class covers all those event kinds. The same instance
 * can be invoked once per registered listener; every invocation passes the same state object.
 */
package unnamed;

import androidx.media3.common.Player;
import androidx.media3.common.SimpleBasePlayer;
import androidx.media3.common.util.ListenerSet;

public final class StateEventDispatcher implements ListenerSet.Event {
    /**
     * Fixed for the life of the instance, so every invoke call takes the same branch.
     */
    public final byte eventId;
    public final SimpleBasePlayer.State state;

    public StateEventDispatcher(SimpleBasePlayer.State state, byte eventId) {
        this.eventId = eventId;
        this.state = state;
    }

    @Override
    public final void invoke(Object obj) {
        byte eventId = this.eventId;
        SimpleBasePlayer.State state = this.state;
        // The listener set supplies each listener as Object; any object that is not a
        // Player.Listener fails here with a ClassCastException.
        Player.Listener listener = (Player.Listener)obj;
        // Ids 0 to 23 each select their own method. Every other value, including 24 and any
        // negative byte, falls through to the default branch.
        switch (eventId) {
         case 0:
            SimpleBasePlayer.M(state, listener);
            return;
         case 1:
            SimpleBasePlayer.H(state, listener);
            return;
         case 2:
            SimpleBasePlayer.j(state, listener);
            return;
         case 3:
            SimpleBasePlayer.b(state, listener);
            return;
         case 4:
            SimpleBasePlayer.V(state, listener);
            return;
         case 5:
            SimpleBasePlayer.f0(state, listener);
            return;
         case 6:
            SimpleBasePlayer.R(state, listener);
            return;
         case 7:
            SimpleBasePlayer.w(state, listener);
            return;
         case 8:
            SimpleBasePlayer.X(state, listener);
            return;
         case 9:
            SimpleBasePlayer.i(state, listener);
            return;
         case 10:
            SimpleBasePlayer.Y(state, listener);
            return;
         case 11:
            SimpleBasePlayer.T(state, listener);
            return;
         case 12:
            SimpleBasePlayer.g0(state, listener);
            return;
         case 13:
            SimpleBasePlayer.e(state, listener);
            return;
         case 14:
            SimpleBasePlayer.y(state, listener);
            return;
         case 15:
            SimpleBasePlayer.k0(state, listener);
            return;
         case 16:
            SimpleBasePlayer.E(state, listener);
            return;
         case 17:
            SimpleBasePlayer.D(state, listener);
            return;
         case 18:
            SimpleBasePlayer.e0(state, listener);
            return;
         case 19:
            SimpleBasePlayer.h0(state, listener);
            return;
         case 20:
            SimpleBasePlayer.S(state, listener);
            return;
         case 21:
            SimpleBasePlayer.h(state, listener);
            return;
         case 22:
            SimpleBasePlayer.k(state, listener);
            return;
         case 23:
            SimpleBasePlayer.q(state, listener);
            return;
         default:
            SimpleBasePlayer.Q(state, listener);
        }
    }
}
