package unnamed;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Kind 1 accepts the notes export files: notes_*.json.
 */
public final class ApkFileFilter implements FilenameFilter {
    public final byte kind;

    public ApkFileFilter(byte kind) {
        this.kind = kind;
    }

    @Override
    public boolean accept(File dir, String name) {
        return name.startsWith("notes_") && name.endsWith(".json");
    }
}
