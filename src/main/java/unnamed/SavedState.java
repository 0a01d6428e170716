/*
 * Carries a nested Parcelable inside a view's saved state. The superclass state is written and
 * read first, then the nested value.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import androidx.customview.view.AbsSavedState;

public final class SavedState extends AbsSavedState {
    public Parcelable parcelable;

    public static final Parcelable.Creator<SavedState> CREATOR = new StateParcelableCreator((byte) 9);


    public SavedState(final Parcel parcel, final ClassLoader classLoader) {
        super(parcel, classLoader);
        ClassLoader classLoader2;
        // A null loader falls back to the loader of androidx.recyclerview.widget.RecyclerView.LayoutManager so the nested
        // parcelable can still be read.
        if (classLoader == null) {
            classLoader2 = androidx.recyclerview.widget.RecyclerView.LayoutManager.class.getClassLoader();
        } else {
            classLoader2 = classLoader;
        }
        // Read after the superclass part, in the same order writeToParcel uses; any other order
        // would misalign the parcel.
        this.parcelable = parcel.readParcelable(classLoader2);
    }

    @Override
    public final void writeToParcel(final Parcel parcel, final int n) {
        super.writeToParcel(parcel, n);
        parcel.writeParcelable(this.parcelable, 0);
    }

    /**
     * Leaves parcelable null until it is assigned. A null written to the parcel reads back as
     * null.
     */
    public SavedState(final Parcelable parcelable) {

        super(parcelable);
    }
}
