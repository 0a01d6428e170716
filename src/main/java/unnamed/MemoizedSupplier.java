/*
 * Calls the wrapped supplier until one call succeeds, caches that result, then swaps the supplier
 * for the shared ABSENT sentinel.
 */
package unnamed;

import com.google.common.base.Supplier;

public final class MemoizedSupplier implements Supplier {
    public static final SupplierStub ABSENT = new SupplierStub((byte) 3);
    public volatile Supplier supplier;
    public Object value;

    /**
     * Double-checked: the volatile supplier is read without the lock, then checked again inside
     * it. Value is written before the volatile store of ABSENT, so a thread that sees ABSENT also
     * sees value. A throwing supplier leaves both fields unchanged for a retry.
     */
    @Override
    public final Object get() {
        Supplier asyncSupplier = this.supplier;
        SupplierStub absent = ABSENT;
        if (asyncSupplier != absent) {
            synchronized (this) {
                if (this.supplier != absent) {
                    Object obj = this.supplier.get();
                    this.value = obj;
                    this.supplier = absent;
                    return obj;
                }
            }
        }
        return this.value;
    }

    @Override
    public final String toString() {
        Object obj = this.supplier;
        if (obj == ABSENT) {
            obj = "<supplier that returned " + this.value + ">";
        }
        return "Suppliers.memoize(" + obj + ")";
    }
}
