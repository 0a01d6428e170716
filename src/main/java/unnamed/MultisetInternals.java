/*
 * Looks up ConcurrentHashMultiset's countMap field once, at class load, through
 * ReflectionUtil.getFieldSetter. It keeps the returned MultiPurposeDispatcher for shared use.
 */
package unnamed;

import com.google.common.collect.ConcurrentHashMultiset;

public abstract class MultisetInternals {

    public static final MultiPurposeDispatcher countMapField;

    static {
        Class multisetClass = ConcurrentHashMultiset.class;
        countMapField = ReflectionUtil.getFieldSetter(multisetClass, "countMap");
    }

}
