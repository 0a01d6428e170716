/*
 * Immutable holder that pairs a flag, a text and a count, each fixed at construction.
 */
package unnamed;

public final class FlaggedLabel {
    public final boolean flag;
    public final String text;
    public final int count;

    public FlaggedLabel(boolean flag, String text, int count) {
        this.flag = flag;
        this.text = text;
        this.count = count;
    }
}
