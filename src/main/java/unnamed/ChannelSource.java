/*
 * Marker interface that adds no members to ChannelSourceBase.
 */
package unnamed;

public interface ChannelSource extends ChannelSourceBase
{
}
