/*
 * Holds one shared int array with a single attribute resource id.
 */
package unnamed;

public abstract class ResourceIds
{
    public static final int[] attributeIds = {
            2130969676
    };
}
