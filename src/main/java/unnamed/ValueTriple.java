/*
 * Plain mutable holder for an int index, a float weight and int flags.
 */
package unnamed;

public final class ValueTriple {
	public int index;
	
	public float weight;
	
	public int flags;
}
