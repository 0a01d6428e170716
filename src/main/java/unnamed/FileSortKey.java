package unnamed;

import com.zalsafen.nas.dvo.res.NasResFileDvo;

import java.io.File;
import java.util.Locale;
import java.util.function.Function;

/**
 * Sort key for Comparator.comparing: kind 0 takes a File, kind 1 a NasResFileDvo; both give the
 * lower-cased name, so lists sort by name ignoring case.
 */
public final class FileSortKey implements Function<Object, String> {
    private final byte kind;

    public FileSortKey(byte kind) {
        this.kind = kind;
    }

    @Override
    public String apply(Object item) {
        String name;
        if (kind == 0) {
            name = ((File) item).getName();
        } else {
            name = ((NasResFileDvo) item).getName();
        }
        return name == null ? "" : name.toLowerCase(Locale.ROOT);
    }
}
