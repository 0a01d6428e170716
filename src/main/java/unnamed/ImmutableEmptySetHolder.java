/*
 * At class load, fetches a reflective handle for ImmutableSetMultimap's emptySet field once and
 * keeps it in EMPTY_SET.
 */
package unnamed;

import com.google.common.collect.ImmutableSetMultimap;

public abstract class ImmutableEmptySetHolder {
	
	public static final MultiPurposeDispatcher EMPTY_SET;
	
	static {
		Class mapClass = ImmutableSetMultimap.class;
		EMPTY_SET = ReflectionUtil.getFieldSetter(mapClass, "emptySet");
	}
}
