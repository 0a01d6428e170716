/*
 * Carries one checked flag alongside a view's parent saved state through a Parcel round trip.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

public final class BooleanSavedState extends View.BaseSavedState {

    public final boolean checked;

    /**
     * Android rebuilds parcelled instances through this public static CREATOR field.
     */
    public static final Parcelable.Creator<BooleanSavedState> CREATOR =
            new ParcelableCreator((byte) 9);

    public BooleanSavedState(Parcelable parcelable, boolean checked) {
        super(parcelable);

        this.checked = checked;
    }

    public BooleanSavedState(Parcel source) {
        super(source);


        // This read must follow super, matching the order writeToParcel writes in. Any nonzero
        // byte restores as true.
        this.checked = source.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        dest.writeByte((byte) (checked ? 1 : 0));
    }

}
