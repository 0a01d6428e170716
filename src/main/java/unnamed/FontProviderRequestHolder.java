/*
 * FontProviderHolder subclass that only passes the FontRequest to its superclass constructor.
 */
package unnamed;

import androidx.core.provider.FontRequest;

public final class FontProviderRequestHolder extends FontProviderHolder {
    public FontProviderRequestHolder(FontRequest a) {
        super(a);
    }
}
