/*
 * Guava Supplier that defers one SimpleBasePlayer state computation: get picks a static
 * SimpleBasePlayer method by eventType and passes it the captured state and argument. The argument
 * is cast to the type each case needs: Size for 0, MediaMetadata for 1, SurfaceHolder for 2,
 * SurfaceView for 3, AudioAttributes for 4, PlaybackParameters for 5 and TrackSelectionParameters
 * for any other value.
 */
package unnamed;

import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.media3.common.AudioAttributes;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.SimpleBasePlayer;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.util.Size;
import com.google.common.base.Supplier;

public final class PlayerStateSupplier implements Supplier {
	
	public final byte eventType;
	
	public final SimpleBasePlayer.State state;
	
	public final Object argument;
	
	public PlayerStateSupplier(final SimpleBasePlayer.State state, final Object eventData, final byte eventType) {
		this.eventType = eventType;
		this.state = state;
		this.argument = eventData;
	}
	
	@Override
	public final Object get() {
		byte type = this.eventType;
		Object eventData = this.argument;
		SimpleBasePlayer.State state = this.state;
		// An argument of the wrong type fails with ClassCastException only when get runs, not when
		// the supplier is built.
		switch(type) {
			case 0:
				return SimpleBasePlayer.i0(state, (Size) eventData);
			case 1:
				return SimpleBasePlayer.l(state, (MediaMetadata) eventData);
			case 2:
				return SimpleBasePlayer.a0(state, (SurfaceHolder) eventData);
			case 3:
				return SimpleBasePlayer.Z(state, (SurfaceView) eventData);
			case 4:
				return SimpleBasePlayer.B(state, (AudioAttributes) eventData);
			case 5:
				return SimpleBasePlayer.u(state, (PlaybackParameters) eventData);
			default:
				return SimpleBasePlayer.N(state, (TrackSelectionParameters) eventData);
		}
	}
}
