/*
 * Holds a long whose 64 bits are read as an unsigned value from 0 to 2^64−1. Ordering and decimal
 * text follow that unsigned reading, while equals and hashCode use the raw bits.
 */
package unnamed;

/**
 * Represents an unsigned 64-bit long.
 */
public final class UnsignedLong implements Comparable {
    public final long value ;
    
    public UnsignedLong(long value) {
        this.value = value;
    }
    
    @Override
    public final int compareTo(Object o) {
        final long lhs = value, rhs = ((UnsignedLong) o).value;
        // Flipping the sign bit maps 0 to Long.MIN_VALUE and -1 (2^64−1) to Long.MAX_VALUE, so a
        // signed compare yields the unsigned order.
        long toCompare_ = ((lhs) ^ Long.MIN_VALUE);
        long toCompare1   = ((rhs) ^ Long.MIN_VALUE);
        return kotlin.jvm.internal.Intrinsics.compare(toCompare_, toCompare1);
    }
    
    @Override
    public final boolean equals(Object o) {
        return ((o)instanceof UnsignedLong) && value == ((UnsignedLong) o).value;
    }
    
    @Override
    public final int hashCode() {
        return Long.hashCode(value);
    }
    
    @Override
    public final String toString() {
        final long value = this.value;
        if (value >= 0) {kotlin.text.CharsKt.checkRadix(10);return Long.toString(value,10);}
        // Unsigned division by 10: shift out the sign bit first so the division fits,
        // then correct the quotient when the remainder overflows.
        
        long quotient = ((value >>> 1) / 10L) << 1,
        rem = value - (quotient * 10L);
        // For -1: quotient = 1844674407370955160, rem = 15, which is at least 10, so rem becomes 5
        // and quotient 1844674407370955161, printing 18446744073709551615.
        if (rem >= 10L) {
            rem -= 10L;
            quotient += 1L;
        }
        
        kotlin.text.CharsKt.checkRadix(10);String s1 = Long.toString(quotient,10);
        kotlin.text.CharsKt.checkRadix(10);String s2 = Long.toString(rem,10);
        
        return (s1).concat(s2);
    }
}
