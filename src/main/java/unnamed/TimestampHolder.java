/*
 * Record carrying one mutable long timestamp on top of RecordBase.
 */
package unnamed;

public final class TimestampHolder extends RecordBase {
   public long timestamp;
}
