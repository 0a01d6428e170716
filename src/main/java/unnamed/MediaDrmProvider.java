/*
 * Lets ExoPlayer obtain platform MediaDrm sessions. Which schemes work, and how unsupported ones
 * fail, is decided by the framework provider.
 */
package unnamed;

import androidx.media3.exoplayer.drm.ExoMediaDrm;
import androidx.media3.exoplayer.drm.FrameworkMediaDrm;

import java.util.UUID;

/**
 * Hands each DRM scheme UUID unchanged to FrameworkMediaDrm.DEFAULT_PROVIDER.
 */
public final class MediaDrmProvider implements ExoMediaDrm.Provider {

    @Override
    public final ExoMediaDrm acquireExoMediaDrm(final UUID uuid) {
        return FrameworkMediaDrm.DEFAULT_PROVIDER.acquireExoMediaDrm(uuid);
    }
}
