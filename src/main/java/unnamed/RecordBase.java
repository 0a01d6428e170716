package unnamed;

/**
 * Base of the record holders (TimestampHolder); it adds no members of its own.
 */
public abstract class RecordBase {
}
