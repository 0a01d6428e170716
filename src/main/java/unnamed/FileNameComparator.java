package unnamed;

import com.zalsafen.nas.dvo.app.NasAppGtdDvo;

import java.io.File;
import java.util.Comparator;

/**
 * Comparators picked by kind: 0 GTD tasks (open handles first, then priority, newest first),
 * 1 files by name ignoring case, 7 paths by text ignoring case.
 */
public final class FileNameComparator implements Comparator<Object> {
    private final byte kind;

    public FileNameComparator(byte kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object first, Object second) {
        switch (kind) {
            case 0: {
                NasAppGtdDvo a = (NasAppGtdDvo) first;
                NasAppGtdDvo b = (NasAppGtdDvo) second;
                int result = Integer.compare(a.getHandle(), b.getHandle());
                if (result != 0) return result;
                result = Integer.compare(a.getPriority(), b.getPriority());
                if (result != 0) return result;
                return Long.compare(b.getCreateTime(), a.getCreateTime());
            }
            case 1:
                return ((File) first).getName().compareToIgnoreCase(((File) second).getName());
            default:
                return ((String) first).compareToIgnoreCase((String) second);
        }
    }
}
