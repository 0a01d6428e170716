package unnamed;

/**
 * Marker type with no members, passed through the stream operators (MultiSourceObservable,
 * SourceSwitchOperator) and implemented by TabIndicatorHelper.
 */
public interface Marker {
}
