package unnamed;

/**
 * One row of the photo albums screen, whatever its source: type 0 a shooting date, 1 a tag,
 * 2 an album, 3 a face group. code is the number of images, timeMillis the id the images are
 * asked for, label the text shown.
 */
public final class TaggedEntry {
    public final int type;
    public final int code;
    public final long timeMillis;
    public final String label;

    public TaggedEntry(int type, int code, long timeMillis, String label) {
        this.type = type;
        this.code = code;
        this.timeMillis = timeMillis;
        this.label = label;
    }
}
