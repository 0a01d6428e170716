/*
 * An InputFilter that previews the edited text and rejects the edit unless the whole result parses
 * as an int no greater than the limit given at construction.
 */
package unnamed;

import android.text.InputFilter;
import android.text.Spanned;

public final class MaxNumberInputFilter implements InputFilter {
    public final byte max;
    private final int limit;

    public MaxNumberInputFilter(int max) {
        // The byte field keeps only the low eight bits of max; the check below uses the full int
        // held in limit.
        this.max = (byte) max;
        this.limit = max;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        try {
            String newValue = new StringBuilder(dest)
                    .replace(dstart, dend, source.subSequence(start, end).toString())
                    .toString();
            // 检查是否在有效范围内
            int value = Integer.parseInt(newValue);
            return value > limit ? "" : null; // null表示接受，空字符串表示拒绝
        } catch (NumberFormatException e) {
            // Text that is not numeric or overflows int fails to parse, and the inserted text is
            // replaced by nothing.
            return "";
        }
    }
}
