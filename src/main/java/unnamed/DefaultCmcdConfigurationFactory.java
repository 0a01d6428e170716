package unnamed;

import androidx.media3.common.MediaItem;
import androidx.media3.exoplayer.upstream.CmcdConfiguration;

/**
 * Returns the default CMCD configuration for a media item.
 */
public final class DefaultCmcdConfigurationFactory implements CmcdConfiguration.Factory {
  @Override
  public CmcdConfiguration createCmcdConfiguration(MediaItem mediaItem) {
    // Holds no state, so one instance can serve any number of media items.
    return CmcdConfiguration.Factory.DEFAULT.createCmcdConfiguration(mediaItem);
  }
}
