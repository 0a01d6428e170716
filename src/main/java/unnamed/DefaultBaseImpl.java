/*
 * Final subclass of DefaultBase that adds no members of its own.
 */
package unnamed;

public final class DefaultBaseImpl extends DefaultBase {
}
