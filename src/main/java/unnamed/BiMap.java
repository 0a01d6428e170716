/*
 * Map contract extended with forced insertion and an inverse view.
 */
package unnamed;

import java.util.Map;
import java.util.Set;

public interface BiMap extends Map {
    Object forcePut(Object key, Object value);

    BiMap inverse();

    Set values();
}
