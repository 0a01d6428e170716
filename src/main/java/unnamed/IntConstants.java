/*
 * Holds ZERO; its static initializer also forces IntegerHolder to initialize.
 */
package unnamed;

public abstract class IntConstants {
	public static final int ZERO;
	
	static {
		ZERO = 0;
		Integer holderValue = IntegerHolder.value;
	}
}
