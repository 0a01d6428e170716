package unnamed;

/**
 * Tests a child's start and end against the parent's padded bounds. mode holds the accepted
 * relations in four 4-bit groups: child start vs bound start (bits 0-3), child start vs bound end
 * (4-7), child end vs bound start (8-11), child end vs bound end (12-15); in each group 1 = greater,
 * 2 = equal, 4 = less. A group left at 0 is not tested.
 */
public final class BoundsMatcher {
    public int mode;
    public int boundStart;
    public int boundEnd;
    public int childStart;
    public int childEnd;

    private static int compare(int x, int y) {
        if (x > y) {
            return 1;
        }
        if (x == y) {
            return 2;
        }
        return 4;
    }

    public boolean matches() {
        if ((mode & 0x7) != 0 && (mode & compare(childStart, boundStart)) == 0) {
            return false;
        }
        if ((mode & 0x70) != 0 && (mode & (compare(childStart, boundEnd) << 4)) == 0) {
            return false;
        }
        if ((mode & 0x700) != 0 && (mode & (compare(childEnd, boundStart) << 8)) == 0) {
            return false;
        }
        if ((mode & 0x7000) != 0 && (mode & (compare(childEnd, boundEnd) << 12)) == 0) {
            return false;
        }
        return true;
    }
}
