/*
 * Holds the settings that shape how text is measured and broken into lines: a TextPaint, a text
 * direction heuristic, a break strategy and a hyphenation frequency. Two instances are equal when
 * these settings match, and the paints are compared by their measuring attributes rather than by
 * identity. hashCode and toString read the same paint attributes.
 */
package unnamed;

import android.graphics.Paint;
import android.os.Build;
import android.text.PrecomputedText;
import android.text.TextDirectionHeuristic;
import android.text.TextPaint;
import android.text.TextUtils;

import java.util.Objects;

public final class TextMetricsParams {
    public final TextPaint paint;

    public final TextDirectionHeuristic textDirection;

    public final int breakStrategy;

    public final int hyphenationFrequency;

    /**
     * Copies the four settings out of a framework PrecomputedText.Params.
     */
    public TextMetricsParams(PrecomputedText.Params params) {
        paint = params.getTextPaint();
        textDirection = params.getTextDirection();
        breakStrategy = params.getBreakStrategy();
        hyphenationFrequency = params.getHyphenationFrequency();
    }

    public TextMetricsParams(TextPaint paint, TextDirectionHeuristic textDir, int breakStrategy, int hyphenationFrequency) {
        if (Build.VERSION.SDK_INT >= 29) {
            new PrecomputedText.Params.Builder(paint).setBreakStrategy(breakStrategy).setHyphenationFrequency(hyphenationFrequency).setTextDirection(textDir).build();
        }
        this.paint = paint;
        this.textDirection = textDir;
        this.breakStrategy = breakStrategy;
        this.hyphenationFrequency = hyphenationFrequency;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }

        if (!(o instanceof TextMetricsParams)) {
            return false;
        }
        TextMetricsParams other = (TextMetricsParams) o;

        // The two ints are compared first, as the cheapest test.
        if (breakStrategy != other.breakStrategy || hyphenationFrequency != other.hyphenationFrequency) {
            return false;
        }

        Paint paintA = paint;
        Paint paintB = other.paint;
        // Paints count as equal by size, scale, skew, letter spacing, elegant height, font feature
        // settings and flags. TextUtils.equals treats two null feature strings as equal.
        if (paintA.getTextSize() == paintB.getTextSize() && paintA.getTextScaleX() == paintB.getTextScaleX() && paintA.getTextSkewX() == paintB.getTextSkewX() && paintA.getLetterSpacing() == paintB.getLetterSpacing() && paintA.isElegantTextHeight() == paintB.isElegantTextHeight() && TextUtils.equals(paintA.getFontFeatureSettings(), paintB.getFontFeatureSettings()) && paintA.getFlags() == paintB.getFlags()) {

            // Direction heuristics are compared with ==, so equal instances must share the same
            // heuristic object. Typefaces match when both are null or when they are equal.
            if (paintA.getTextLocales().equals(paintB.getTextLocales()) && (((paintA.getTypeface() == null && paintB.getTypeface() == null) || (paintA.getTypeface() != null && paintA.getTypeface().equals(paintB.getTypeface()))) && textDirection == other.textDirection)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public int hashCode() {
        // Hashes a subset of what equals compares, leaving out font feature settings, so equal
        // instances always get equal hashes.
        return Objects.hash(new Object[]{Float.valueOf(paint.getTextSize()), Float.valueOf(paint.getTextScaleX()), Float.valueOf(paint.getTextSkewX()), Float.valueOf(paint.getLetterSpacing()), Integer.valueOf(paint.getFlags()), paint.getTextLocales(), paint.getTypeface(), Boolean.valueOf(paint.isElegantTextHeight()), textDirection, Integer.valueOf(breakStrategy), Integer.valueOf(hyphenationFrequency)});
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("{");
        builder.append("textSize=" + paint.getTextSize());
        builder.append(", textScaleX=" + paint.getTextScaleX());
        builder.append(", textSkewX=" + paint.getTextSkewX());
        builder.append(", letterSpacing=" + paint.getLetterSpacing());
        builder.append(", elegantTextHeight=" + paint.isElegantTextHeight());
        builder.append(", textLocale=" + paint.getTextLocales());
        builder.append(", typeface=" + paint.getTypeface());
        // Font variation settings are read only from API 26 on, where Paint first offers them.
        if (Build.VERSION.SDK_INT >= 26) {
            builder.append(", variationSettings=" + paint.getFontVariationSettings());
        }
        builder.append(", textDir=" + textDirection);
        builder.append(", breakStrategy=" + breakStrategy);
        builder.append(", hyphenationFrequency=" + hyphenationFrequency);
        builder.append("}");
        return builder.toString();
    }
}
