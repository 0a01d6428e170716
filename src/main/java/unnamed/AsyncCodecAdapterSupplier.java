/*
 * Hands out an AsynchronousMediaCodecAdapter factory value on demand, choosing one of two static
 * factory methods by the kind byte and passing the stored queue size to it.
 */
package unnamed;

import androidx.media3.exoplayer.mediacodec.AsynchronousMediaCodecAdapter;

public final class AsyncCodecAdapterSupplier implements AsyncSupplier {
    public final byte kind;
    public final int queueSize;

    public AsyncCodecAdapterSupplier(int queueSize, byte kind){
        this.kind = kind;
        this.queueSize = queueSize;
    }

    @Override
    public final Object get() {
        switch (kind) {
            case 0:
                return AsynchronousMediaCodecAdapter.Factory.b(queueSize);
            // Any kind other than 0 reaches this branch.
            default:
                return AsynchronousMediaCodecAdapter.Factory.a(queueSize);
        }

    }
}
