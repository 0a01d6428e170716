package unnamed;

import android.net.Uri;

import androidx.media3.common.Format;
import androidx.media3.common.util.TimestampAdjuster;
import androidx.media3.exoplayer.analytics.PlayerId;
import androidx.media3.exoplayer.hls.HlsExtractorFactory;
import androidx.media3.exoplayer.hls.HlsMediaChunkExtractor;
import androidx.media3.exoplayer.hls.MediaParserHlsMediaChunkExtractor;
import androidx.media3.extractor.ExtractorInput;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * Every chunk goes to MediaParserHlsMediaChunkExtractor.FACTORY with all arguments passed through
 * unchanged. The factory keeps no fields, so one instance can serve any number of chunks.
 */
public final class MediaParserHlsExtractorFactory implements HlsExtractorFactory {
    @Override
    public final HlsMediaChunkExtractor createExtractor(
            Uri uri,
            Format format,
            List list,
            TimestampAdjuster timestampAdjuster,
            Map map,
            ExtractorInput extractorInput,
            PlayerId playerId) throws IOException {
        return MediaParserHlsMediaChunkExtractor.FACTORY.createExtractor(uri, format, list, timestampAdjuster, map, extractorInput, playerId);
    }
}
