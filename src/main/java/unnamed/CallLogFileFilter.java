package unnamed;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Kind 0 accepts the call-log export files: call_log_*.json.
 */
public final class CallLogFileFilter implements FilenameFilter {
    public final byte kind;

    public CallLogFileFilter(byte kind) {
        this.kind = kind;
    }

    @Override
    public boolean accept(File dir, String name) {
        return name.startsWith("call_log_") && name.endsWith(".json");
    }
}
