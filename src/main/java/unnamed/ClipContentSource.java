package unnamed;

import android.content.ClipDescription;
import android.net.Uri;

/**
 * Content offered by URI together with its description.
 */
public interface ClipContentSource {
    ClipDescription getDescription();

    Uri getLinkUri();

    /**
     * The extras are untyped, so callers must cast them themselves.
     */
    Object getLinkExtras();

    Uri getContentUri();

    void releasePermission();
}
