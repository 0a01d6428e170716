/*
 * Narrows Multimap's get, removeAll and replaceValues to return a List instead of a Collection.
 */
package unnamed;

import java.util.List;

public interface ListMultimap extends com.google.common.collect.Multimap {

    List get(Object key);

    List removeAll(Object key);

    List replaceValues(Object key, Iterable values);

}
