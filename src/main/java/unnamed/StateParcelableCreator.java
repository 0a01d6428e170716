/*
 * Serves as the Parcelable creator for fifteen saved-state types. type chooses which one an
 * instance rebuilds from a Parcel and which array newArray returns. Both createFromParcel
 * overloads share one type mapping: the one-argument form passes a null class loader, the other
 * the loader it is given. Type 0 builds no object and returns the shared
 * AbsViewSavedState.emptyState. Any value above 13 builds a PagerSavedState and reads its extra
 * fields here.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class StateParcelableCreator
        implements Parcelable.ClassLoaderCreator {
    /**
     * Chooses the class: 0 to 13 explicitly, any other value PagerSavedState; createFromParcel and
     * newArray read it the same way, so one creator always yields one class.
     */
    public final byte type;

    public StateParcelableCreator(byte b) {
        this.type = b;
    }

    public final Object createFromParcel(Parcel source) {
        byte b = this.type;
        switch (b) {
            case 0:
                // Type 0 expects the parcel to hold a null superState; a non-null one is reported
                // as illegal state, since emptyState has nowhere to keep it.
                Parcelable readParcelable = source.readParcelable((ClassLoader) null);
                if (readParcelable != null) {
                    AppLog.throwIllegalState("superState must be null");
                    return null;
                }
                // The shared empty instance is returned instead of a new object, so every type-0
                // read yields the same reference.
                return AbsViewSavedState.emptyState;
            case 1:
                // This overload passes null as the loader to every constructor that takes one.
                return new BottomSheetSavedState(source, (ClassLoader) null);
            case 2:
                return new ButtonGroupSavedState(source, (ClassLoader) null);
            case 3:
                return new CoordinatorSavedState(source, (ClassLoader) null);
            case 4:
                return new DrawerSavedState(source, (ClassLoader) null);
            case 5:
                return new SearchBarSavedState(source, (ClassLoader) null);
            case 6:
                return new NavigationSavedState(source, (ClassLoader) null);
            case 7:
                return new NavigationBarSavedState(source, (ClassLoader) null);
            case 8:
                return new ParcelableSparseArray(source, (ClassLoader) null);
            case 9:
                return new SavedState(source, (ClassLoader) null);
            case 10:
                return new SideSheetSavedState(source, (ClassLoader) null);
            case 11:
                // SliderSavedState takes only the parcel, so neither overload passes it a loader.
                return new SliderSavedState(source);
            case 12:
                return new TextInputSavedState(source, (ClassLoader) null);
            case 13:
                return new ToolbarSavedState(source, (ClassLoader) null);
            default:
                PagerSavedState state =
                        new PagerSavedState(source, (ClassLoader) null);
                // viewId, currentItem and adapterState are read after the constructor's own reads
                // and in this order, which must match the order they were written or the values
                // shift.
                state.viewId = source.readInt();
                state.currentItem = source.readInt();
                state.adapterState = source.readParcelable((ClassLoader) null);
                return state;
        }
    }

    /**
     * Returns an array of length i of the class type selects, typed as Object[]; the default again
     * means PagerSavedState.
     */
    public final Object[] newArray(int i) {
        byte b = this.type;
        switch (b) {
            case 0:
                return new AbsViewSavedState[i];
            case 1:
                return new BottomSheetSavedState[i];
            case 2:
                return new ButtonGroupSavedState[i];
            case 3:
                return new CoordinatorSavedState[i];
            case 4:
                return new DrawerSavedState[i];
            case 5:
                return new SearchBarSavedState[i];
            case 6:
                return new NavigationSavedState[i];
            case 7:
                return new NavigationBarSavedState[i];
            case 8:
                return new ParcelableSparseArray[i];
            case 9:
                return new SavedState[i];
            case 10:
                return new SideSheetSavedState[i];
            case 11:
                return new SliderSavedState[i];
            case 12:
                return new TextInputSavedState[i];
            case 13:
                return new ToolbarSavedState[i];
            default:
                return new PagerSavedState[i];
        }
    }

    /**
     * Same mapping as the one-argument form, but the given loader reaches every constructor that
     * accepts one and each readParcelable here.
     */
    public final Object createFromParcel(Parcel source, ClassLoader loader) {
        byte b = this.type;
        switch (b) {
            case 0:
                // As in the other overload, type 0 accepts only a null superState.
                Parcelable readParcelable = source.readParcelable(loader);
                if (readParcelable != null) {
                    AppLog.throwIllegalState("superState must be null");
                    return null;
                }
                return AbsViewSavedState.emptyState;
            case 1:
                return new BottomSheetSavedState(source, loader);
            case 2:
                return new ButtonGroupSavedState(source, loader);
            case 3:
                return new CoordinatorSavedState(source, loader);
            case 4:
                return new DrawerSavedState(source, loader);
            case 5:
                return new SearchBarSavedState(source, loader);
            case 6:
                return new NavigationSavedState(source, loader);
            case 7:
                return new NavigationBarSavedState(source, loader);
            case 8:
                return new ParcelableSparseArray(source, loader);
            case 9:
                return new SavedState(source, loader);
            case 10:
                return new SideSheetSavedState(source, loader);
            case 11:
                return new SliderSavedState(source);
            case 12:
                return new TextInputSavedState(source, loader);
            case 13:
                return new ToolbarSavedState(source, loader);
            default:
                PagerSavedState state =
                        new PagerSavedState(source, loader);
                state.viewId = source.readInt();
                state.currentItem = source.readInt();
                // adapterState is read with the given loader rather than null.
                state.adapterState = source.readParcelable(loader);
                return state;
        }
    }
}
