/*
 * Static registry that maps integer type keys to lists of file extensions and classifies file
 * names by them. It also holds a shared ScmTerminal, created lazily.
 */
package unnamed;

import com.zalsafen.model.ScmTerminal;
import com.zalsafen.nas.dvo.cfg.NasCfgFolderDvo;
import com.zalsafen.nas.dvo.res.NasResFileDvo;
import com.zalsafen.utils.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

public abstract class NavTypeRegistry {
    public static final HashMap extensionsByType = new HashMap();
    public static boolean initialized;
    public static NasCfgFolderDvo folderCfg;
    public static NasResFileDvo resFile;
    public static volatile ScmTerminal terminal;

    /**
     * The name is lowercased and passed through trimStart with '.' before the lookup, so matching
     * ignores case. A null name throws NullPointerException.
     */
    public static boolean isExtensionOfType(int type, String filename) {
        Integer typeKey = type;
        HashMap map = extensionsByType;
        return map.containsKey(typeKey)
                && map.get(type) != null
                && ((List) map.get(type)).contains(TextUtils.trimStart(filename.toLowerCase(), '.'));
    }

    /**
     * Returns the first key whose list matches, or 0 for a null or unmatched name. If several keys
     * match, HashMap iteration order decides which one is returned.
     */
    public static int typeForName(String name) {
        if (name != null) {
            for (Integer typeKey : (Set<Integer>) extensionsByType.keySet()) {
                if (isExtensionOfType(typeKey, name)) {
                    return typeKey;
                }
            }
        }
        return 0;
    }

    /**
     * Double-checked locking on the volatile field creates at most one terminal across threads.
     */
    public static ScmTerminal getTerminal() {
        if (terminal == null) {
            synchronized (NavTypeRegistry.class) {
                if (terminal == null) {
                    terminal = new ScmTerminal();
                }
            }
        }
        return terminal;
    }
}
