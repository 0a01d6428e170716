package unnamed;

import com.google.common.base.Supplier;

/**
 * Stand-in supplier; kind 3 marks MemoizedSupplier's value as computed (ABSENT), and get() is never
 * meant to run on it.
 */
public final class SupplierStub implements Supplier {
    public final byte kind;

    public SupplierStub(byte kind) {
        this.kind = kind;
    }

    @Override
    public final Object get() {
        throw new IllegalStateException();
    }
}
