/*
 * A SparseArray of Parcelable values that can be written to and rebuilt from a Parcel. The parcel
 * layout is the entry count, then all keys as an int array, then all values as a Parcelable array,
 * kept in the same order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

public final class ParcelableSparseArray extends SparseArray implements Parcelable {
    public static final Parcelable.Creator<ParcelableSparseArray> CREATOR = new StateParcelableCreator((byte) 8);

    /**
     * Reads in exactly the order writeToParcel writes. For example, {3→A, 7→B} is stored as 2, [3,
     * 7], [A, B], and put restores each key with its value.
     */
    public ParcelableSparseArray(Parcel parcel, ClassLoader classLoader) {
        int len = parcel.readInt();
        int[] keys = new int[len];
        // The key array is sized from the count just read, which readIntArray expects to match the
        // stored array length.
        parcel.readIntArray(keys);
        Parcelable[] elements = parcel.readParcelableArray(classLoader);
        for (int i = 0; i < len; i++) {
            put(keys[i], elements[i]);
        }
    }

    @Override // android.os.Parcelable
    public final int describeContents() {
        return 0;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int flags) {
        int size = size();
        int[] keys = new int[size];
        Parcelable[] values = new Parcelable[size];
        for (int i = 0; i < size; i++) {
            keys[i] = keyAt(i);
            // Every stored value must be Parcelable, otherwise writing fails here with
            // ClassCastException.
            values[i] = (Parcelable) valueAt(i);
        }
        parcel.writeInt(size);
        parcel.writeIntArray(keys);
        parcel.writeParcelableArray(values, flags);
    }

    public ParcelableSparseArray() {}
}
