/*
 * Static helpers over a packed long duration in which the value is shifted left one bit and the
 * low bit marks the unit: 0 for nanoseconds, 1 for milliseconds. Two sentinels built with the
 * Kotlin duration factory stand for positive and negative infinity, and isInfinite and toLongUnit
 * test for them before decoding. Other helpers add a millisecond and a nanosecond part, read the
 * sub-second nanoseconds, compare against zero and format a number with a trimmed fraction.
 */
package unnamed;

import kotlin.time.DurationUnit;

public abstract class DurationValue implements Comparable {
    public static final int ZERO = 0;
    public static final long infinite = kotlin.time.DurationKt.toDuration(4611686018427387903L, DurationUnit.MILLISECONDS);
    public static final long negInfinite = kotlin.time.DurationKt.toDuration(-4611686018427387903L, DurationUnit.MILLISECONDS);

    // 毫秒值与纳秒值相加；超出纳秒范围时截断后按毫秒编码
    public static final long addMixedRanges(long millis, long nanos) {
        // Splits nanos into whole milliseconds so the sum can be range-checked; for example millis
        // 5 and nanos 2,500,000 give nanosAsMillis 2 and sumMillis 7.
        long nanosAsMillis = nanos / 1000000L;
        long sumMillis = millis + nanosAsMillis;
        // Sums inside roughly plus or minus 4.6e12 ms are built from nanoseconds; otherwise the
        // sum is clamped to the millisecond range and encoded by the Kotlin factory.
        if (-4611686018426L <= sumMillis && sumMillis < 4611686018427L) {
            return sumMillis * 1000000L + (nanos - nanosAsMillis * 1000000L) << 1;
        }
        return kotlin.time.DurationKt.toDuration(kotlin.ranges.RangesKt.coerceIn(sumMillis, -4611686018427387903L, 4611686018427387903L), DurationUnit.MILLISECONDS);
    }

    public static final void appendFraction(StringBuilder sb, int integer, int fraction, int fractionDigits, String unitName) {
        sb.append(integer);
        if (fraction != 0) {
            sb.append('.');
            // Left-pads with zeros to fractionDigits, so fraction 5 with 9 digits becomes
            // 000000005 before trailing zeros are trimmed.
            String fracStr = kotlin.text.StringsKt.padStart(String.valueOf(fraction), fractionDigits, '0');
            // 去除尾部零
            int endIndex = fracStr.length();
            while (endIndex > 0 && fracStr.charAt(endIndex - 1) == '0') {
                endIndex--;
            }
            // 按三位一组输出
            if (endIndex < 3) {
                sb.append(fracStr, 0, endIndex);
            } else {
                // Rounds the kept length up to a multiple of three: 120000000 trims to length 2
                // and prints 12, while 123400000 trims to length 4 and prints six characters,
                // 123400.
                sb.append(fracStr, 0, ((endIndex + 2) / 3) * 3);
            }
        }
        sb.append(unitName);
    }

    // 与零比较，返回符号
    public static int compareToZero(long rawValue) {
        // Non-negative values tagged as milliseconds return 1 at once; every other value falls
        // through to a plain signed comparison with zero.
        if (rawValue >= 0L && (((int) rawValue) & 1) != 0) {
            int unitBit = ((int) rawValue) & 1;
            if (rawValue < 0L) {
                return -unitBit;
            }
            return unitBit;
        }
        return kotlin.jvm.internal.Intrinsics.compare(rawValue, 0L);
    }

    /**
     * Infinite values give 0. Millisecond-tagged values give the leftover milliseconds within a
     * second times 1,000,000, so a payload of 2500 gives 500,000,000. Nanosecond-tagged values
     * give the leftover nanoseconds within a second.
     */
    public static final int getNanosecondsComponent(long rawValue) {
        return isInfinite(rawValue) ? 0 :
                ((int) ((((int) rawValue) & 1) == 1 ? (rawValue >> 1) % 1000 * 1000000 : (rawValue >> 1) % 1000000000));
    }

    public static final boolean isInfinite(long rawValue) {
        return rawValue == infinite || rawValue == negInfinite;
    }

    // 转换为目标单位的 long 值
    public static final long toLongUnit(long storageValue, DurationUnit unit) {
        if (storageValue == infinite)  return Long.MAX_VALUE;
        if (storageValue == negInfinite) return Long.MIN_VALUE;

        // Drops the unit tag bit. The sentinel checks above must come first so that the infinities
        // map to the Long extremes instead of being converted.
        long value = storageValue >> 1;
        DurationUnit storageUnit = (((int) storageValue) & 1) == 0 ? DurationUnit.NANOSECONDS : DurationUnit.MILLISECONDS;

        // 转换到目标单位
        return unit.getTimeUnit$kotlin_stdlib().convert(value, storageUnit.getTimeUnit$kotlin_stdlib());
    }
}
