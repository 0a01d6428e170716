package unnamed;

/**
 * Type that ChannelSource extends; it declares no members.
 */
public interface ChannelSourceBase {
}
