/*
 * A MediaCodecSelector that passes each decoder query straight to MediaCodecUtil with the MIME
 * type, secure and tunneling flags unchanged. It returns that list and lets its query exception
 * propagate.
 */
package unnamed;

import androidx.media3.exoplayer.mediacodec.MediaCodecInfo;
import androidx.media3.exoplayer.mediacodec.MediaCodecSelector;
import androidx.media3.exoplayer.mediacodec.MediaCodecUtil;

import java.util.List;

public final class MediaCodecSelectorAdapter implements MediaCodecSelector {
    @Override
    public List<MediaCodecInfo> getDecoderInfos(String mimeType,
                                                boolean secure,
                                                boolean tunneling) throws MediaCodecUtil.DecoderQueryException {
        return MediaCodecUtil.getDecoderInfos(
                mimeType, secure, tunneling);
    }
}
