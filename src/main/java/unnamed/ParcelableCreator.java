package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator of BooleanSavedState (kind 9): rebuilds the state from its parcel.
 */
public final class ParcelableCreator implements Parcelable.Creator {
    public final byte kind;

    public ParcelableCreator(byte kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel source) {
        return new BooleanSavedState(source);
    }

    @Override
    public Object[] newArray(int size) {
        return new BooleanSavedState[size];
    }
}
