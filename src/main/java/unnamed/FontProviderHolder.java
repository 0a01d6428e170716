package unnamed;

import androidx.core.provider.FontRequest;

/**
 * Holds the FontRequest that names a downloadable font at its provider.
 */
public class FontProviderHolder {
    public final FontRequest request;

    public FontProviderHolder(FontRequest request) {
        this.request = request;
    }
}
