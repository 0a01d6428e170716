/*
 * Chainable sink for ints, longs and byte arrays; putString ends the chain by returning a
 * HashCode.
 */
package unnamed;

import com.google.common.hash.HashCode;

import java.nio.charset.Charset;

public interface PrimitiveSink {

    PrimitiveSink putInt(int value);

    PrimitiveSink putLong(long value);

    PrimitiveSink putBytes(byte[] value);

    HashCode putString(CharSequence value, Charset charset);
}
