/*
 * Holds an EmptySet together with a copied map from names to sets; EMPTY is built from the empty
 * set and an empty map.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import kotlin.collections.EmptySet;

public final class PackageSetMap {

    public static final PackageSetMap EMPTY = new PackageSetMap(EmptySet.INSTANCE, kotlin.collections.MapsKt.emptyMap());
    public final EmptySet emptySet;
    public final LinkedHashMap setsByName;

    public PackageSetMap(
            EmptySet emptySet,
            Map setsByName
    ) {
        super();
        this.emptySet = emptySet;

        // Entries are copied into a new LinkedHashMap in the passed map's iteration order, so
        // later changes to that map do not reach this one. A non-String key or a non-Set value
        // throws ClassCastException.
        LinkedHashMap local = new LinkedHashMap();

        Set<Map.Entry> entrySet = setsByName.entrySet();
        for (Map.Entry element : entrySet) {
            String string = (String) element.getKey();
            Set set = (Set) element.getValue();

            local.put(string, set);
        }
        this.setsByName = local;
    }
}
