/*
 * A single Parcelable.Creator serves many parcelable types, chosen by the kind byte given at
 * construction. createFromParcel reads that type's fields in a fixed order and builds the
 * instance, and newArray allocates an array of the same type, so one kind must name the same type
 * in both switches. Kinds 0 to 28 each map to one type, and any other value, negatives included,
 * falls to the default branch and yields ObservableInt. Each read order here must mirror the order
 * in which the matching type writes its fields, or later fields are read from the wrong offsets.
 */
package unnamed;

import android.content.Intent;
import android.content.IntentSender;
import android.media.MediaDescription;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.media.MediaBrowserCompat$MediaItem;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat$QueueItem;
import android.support.v4.media.session.MediaSessionCompat$Token;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableByte;
import androidx.databinding.ObservableChar;
import androidx.databinding.ObservableDouble;
import androidx.databinding.ObservableFloat;
import androidx.databinding.ObservableInt;
import androidx.databinding.ObservableParcelable;

import java.util.Locale;

public final class ParcelableCreators implements Parcelable.Creator {

    /**
     * Selects the parcelable type and is fixed per instance, so each type needs its own creator
     * instance holding its kind.
     */
    public final byte kind;

    public ParcelableCreators(byte kind) {
        this.kind = kind;
    }

    @Override
    public Object[] newArray(int size) {
        // Allocates an empty array of the type selected by kind; a size of 0 gives an empty array
        // and a negative size throws NegativeArraySizeException.
        switch (kind) {
            case 0:
                return new ObservableParcelable[size];

            case 1:
                return new IntHolder[size];

            case 2:
                return new IntentHolder[size];

            case 3:
                return new FlagHolder[size];

            case 4:
                return new androidx.fragment.app.b[size];

            case 5:
                return new ParcelModel[size];

            case 6:
                return new SettingsState[size];

            case 7:
                return new QuadHolder[size];

            case 8:
                return new TimeHolder[size];

            case 9:
                return new NamedCount[size];

            case 10:
                return new ListHolder[size];

            case 11:
                return new androidx.fragment.app.p[size];

            case 12:
                return new SenderHolder[size];

            case 13:
                return new PairHolder[size];

            case 14:
                return new ValueHolder[size];

            case 15:
                return new MediaBrowserCompat$MediaItem[size];

            case 16:
                return new MediaDescriptionCompat[size];

            case 17:
                return new MediaMetadataCompat[size];

            case 18:
                return new MediaSessionCompat$QueueItem[size];

            case 19:
                return new MediaSessionCompat$Token[size];

            case 20:
                return new RouteRecord[size];

            case 21:
                return new NavBackStackEntryState[size];

            case 22:
                return new SparseHolder[size];

            case 23:
                return new StringHolder[size];

            case 24:
                return new ObservableBoolean[size];

            case 25:
                return new ObservableByte[size];

            case 26:
                return new ObservableChar[size];

            case 27:
                return new ObservableDouble[size];

            case 28:
                return new ObservableFloat[size];

            // Any kind above 28 or below 0 lands here, matching the default of createFromParcel.
            default:
                return new ObservableInt[size];
        }
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        // Each branch consumes the parcel from its current position, so a wrong kind reads another
        // type's layout and yields garbage or an exception.
        switch(kind) {
            case 0:
                // The nested value is resolved with this class's class loader, so its class must
                // be visible to that loader.
                Parcelable parcelable = parcel.readParcelable(ParcelableCreators.class.getClassLoader());
                return new ObservableParcelable(parcelable);

            case 1:
                IntHolder holder = new IntHolder();
                holder.value = parcel.readInt();
                return holder;

            case 2:
                // Called only to dereference parcel, so a null parcel fails here with
                // NullPointerException before any read.
                parcel.getClass();
                int id = parcel.readInt();
                Intent intent = null;
                // A presence marker precedes the Intent: zero means none was written and the
                // holder gets a null Intent, while any other value, such as 1, means an Intent
                // follows.
                if (parcel.readInt() != 0) {
                    intent = android.content.Intent.CREATOR.createFromParcel(parcel);
                }
                return new IntentHolder(id, intent);

            case 3:
                // The constructor consumes its own fields first, and the flag byte comes after
                // them; any nonzero byte, such as 2, reads as true.
                FlagHolder holder3 = new FlagHolder(parcel);
                holder3.flag = parcel.readByte() != 0 ? true : false;
                return holder3;

            case 4:
                return new androidx.fragment.app.b(parcel);

            case 5:
                return new ParcelModel(parcel);

            case 6:
                // Fields are read one by one in writer order; boxed values come from
                // readSerializable, so each may be null when the writer stored null.
                SettingsState state = new SettingsState(0);
                state.resId = parcel.readInt();
                state.backgroundColor = (Integer) parcel.readSerializable();
                state.textColor = (Integer) parcel.readSerializable();
                state.textAppearanceResId = (Integer) parcel.readSerializable();
                state.shapeAppearanceResId = (Integer) parcel.readSerializable();
                state.shapeAppearanceOverlayResId = (Integer) parcel.readSerializable();
                state.textShapeAppearanceResId = (Integer) parcel.readSerializable();
                state.textShapeAppearanceOverlayResId = (Integer) parcel.readSerializable();
                state.alpha = parcel.readInt();
                state.text = parcel.readString();
                state.number = parcel.readInt();
                state.maxCharacterCount = parcel.readInt();
                state.maxNumber = parcel.readInt();
                state.contentDescription = parcel.readString();
                state.numberlessContentDescription = parcel.readString();
                state.quantityStringsResId = parcel.readInt();
                state.gravity = (Integer) parcel.readSerializable();
                state.horizontalPadding = (Integer) parcel.readSerializable();
                state.verticalPadding = (Integer) parcel.readSerializable();
                state.horizontalOffset = (Integer) parcel.readSerializable();
                state.verticalOffset = (Integer) parcel.readSerializable();
                state.textHorizontalOffset = (Integer) parcel.readSerializable();
                state.textVerticalOffset = (Integer) parcel.readSerializable();
                state.largeFontVerticalOffset = (Integer) parcel.readSerializable();
                state.additionalHorizontalOffset = (Integer) parcel.readSerializable();
                state.additionalVerticalOffset = (Integer) parcel.readSerializable();
                // Serialized Boolean and Locale values are cast directly, so a value of another
                // type throws ClassCastException.
                state.visible = (Boolean) parcel.readSerializable();
                state.locale = (Locale) parcel.readSerializable();
                state.autoAdjust = (Boolean) parcel.readSerializable();
                return state;

            case 7:
                // Three RouteRecords are read, then a TimeHolder and an int. The constructor takes
                // first, second, TimeHolder, third, id, so the third record read is passed as the
                // fourth argument.
                Parcelable parcelable8 = parcel.readParcelable(RouteRecord.class.getClassLoader());
                Parcelable parcelable9 = parcel.readParcelable(RouteRecord.class.getClassLoader());
                Parcelable parcelable10 = parcel.readParcelable(RouteRecord.class.getClassLoader());
                Parcelable parcelable11 = parcel.readParcelable(TimeHolder.class.getClassLoader());
                int id2 = parcel.readInt();
                return new QuadHolder((RouteRecord) parcelable8, (RouteRecord) parcelable9, (TimeHolder) parcelable11, (RouteRecord) parcelable10, id2);

            case 8:
                long time = parcel.readLong();
                return new TimeHolder(time);

            case 9:
                NamedCount observable = new NamedCount();
                observable.name = parcel.readString();
                observable.count = parcel.readInt();
                return observable;

            case 10:
                // Lists and arrays are created fresh from the parcel; a list written as null comes
                // back as null rather than empty.
                ListHolder holder4 = new ListHolder();
                holder4.activeKeys = parcel.createStringArrayList();
                holder4.addedKeys = parcel.createStringArrayList();
                holder4.records = (androidx.fragment.app.b[]) parcel.createTypedArray(androidx.fragment.app.b.CREATOR);
                holder4.index = parcel.readInt();
                holder4.name = parcel.readString();
                holder4.stateKeys = parcel.createStringArrayList();
                holder4.models = parcel.createTypedArrayList(ParcelModel.CREATOR);
                holder4.counts = parcel.createTypedArrayList(NamedCount.CREATOR);
                return holder4;

            case 11:
                return new androidx.fragment.app.p(parcel);

            case 12:
                // Same null check on parcel as in kind 2.
                parcel.getClass();
                Parcelable parcelable4 = parcel.readParcelable(IntentSender.class.getClassLoader());
                // Dereferences the IntentSender so a missing one fails with NullPointerException;
                // the Intent read next may stay null.
                parcelable4.getClass();
                Parcelable parcelable5 = parcel.readParcelable(Intent.class.getClassLoader());
                // Two ints follow the parcelables, first the flag and then the model id, passed in
                // that order.
                int flag = parcel.readInt();
                int modelId = parcel.readInt();
                return new SenderHolder((IntentSender) parcelable4, (Intent) parcelable5, flag, modelId);

            case 13:
                PairHolder holder5 = new PairHolder();
                holder5.first = parcel.readInt();
                holder5.second = parcel.readInt();
                // Only an exact 1 gives true; 0, 2 or -1 all give false.
                holder5.flag = parcel.readInt() == 1 ? true : false;
                return holder5;

            case 14:
                ValueHolder holder6 = new ValueHolder(parcel);
                // readValue returns a type-tagged value that is cast to Integer; a stored null
                // stays null and a non-Integer throws ClassCastException.
                holder6.value = (Integer) parcel.readValue(ValueHolder.class.getClassLoader());
                return holder6;

            case 15:
                return new MediaBrowserCompat$MediaItem(parcel);

            case 16:
                // Builds the compat description from a framework MediaDescription read from the
                // parcel; when that read gives null, this branch returns null.
                Object parcelable2 = MediaDescription.CREATOR.createFromParcel(parcel);
                MediaDescriptionCompat descriptionCompat = null;
                if (parcelable2 != null) {
                    MediaDescription description = (MediaDescription) parcelable2;

                    String id3 = DescriptionReader.getMediaId(description);
                    CharSequence title = DescriptionReader.getTitle(description);
                    CharSequence subtitle = DescriptionReader.getSubtitle(description);
                    CharSequence desc = DescriptionReader.getDescriptionText(description);
                    android.graphics.Bitmap icon = DescriptionReader.getIcon(description);
                    android.net.Uri iconUri = DescriptionReader.getIconUri(description);
                    Bundle extras = DescriptionReader.getExtras(description);

                    if (extras != null) {
                        extras = BundleCompat.copyBundle(extras);
                    }
                    android.net.Uri mediaUri = null;
                    // The media URI may travel inside the extras. If it is there and the bundle
                    // holds nothing but that URI and the null-bundle flag (size 2), the extras
                    // become null; otherwise both keys are removed so only the caller's own extras
                    // remain.
                    if (extras != null) {
                        mediaUri = extras.getParcelable("android.support.v4.media.description.MEDIA_URI");
                        if (mediaUri != null) {
                            if (extras.containsKey("android.support.v4.media.description.NULL_BUNDLE_FLAG") && extras.size() == 2) {
                                extras = null;
                            }
                            else {
                                extras.remove("android.support.v4.media.description.MEDIA_URI");
                                extras.remove("android.support.v4.media.description.NULL_BUNDLE_FLAG");
                            }
                        }
                    }
                    // With no URI in the extras, the URI is taken from the description itself.
                    if (mediaUri == null) {
                        mediaUri = UriReader.getMediaUri(description);
                    }
                    descriptionCompat = new MediaDescriptionCompat(id3, title, subtitle, desc, icon, iconUri, extras, mediaUri);
                    descriptionCompat.i = description;
                }
                return descriptionCompat;

            case 17:
                return new MediaMetadataCompat(parcel);

            case 18:
                return new MediaSessionCompat$QueueItem(parcel);

            case 19:
                // The token wraps one parcelable read with a null class loader; the second
                // constructor argument is always null here.
                Parcelable parcelable3 = parcel.readParcelable(null);
                return new MediaSessionCompat$Token(parcelable3, null);

            case 20:
                // Two ints are read in order and passed to the factory as its first and second
                // arguments.
                int minVer = parcel.readInt();
                int maxVer = parcel.readInt();
                return RouteRecord.of(minVer, maxVer);

            case 21:
                // Null check on parcel, as in kind 2, before the state reads its own fields.
                parcel.getClass();
                return new NavBackStackEntryState(parcel);

            case 22:
                SparseHolder holder7 = new SparseHolder();
                // The id precedes the nested parcelable, which is loaded with SparseHolder's class
                // loader.
                holder7.id = parcel.readInt();
                holder7.item = parcel.readParcelable(SparseHolder.class.getClassLoader());
                return holder7;

            case 23:
                StringHolder observable2 = new StringHolder(parcel);
                observable2.value = parcel.readInt();
                return observable2;

            case 24:
                // Booleans travel as ints, and only 1 reads as true.
                boolean state2 = parcel.readInt() == 1 ? true : false;
                return new ObservableBoolean(state2);

            case 25:
                byte byteValue = parcel.readByte();
                return new ObservableByte(byteValue);

            case 26:
                // Chars travel as ints and are narrowed to 16 bits: 65 gives 'A', and 0x10041 also
                // gives 'A' because the upper bits are dropped.
                char ch = (char) parcel.readInt();
                return new ObservableChar(ch);

            case 27:
                double doubleValue = parcel.readDouble();
                return new ObservableDouble(doubleValue);

            case 28:
                float floatValue = parcel.readFloat();
                return new ObservableFloat(floatValue);

            default:
                int intValue = parcel.readInt();
                return new ObservableInt(intValue);
        }
    }
}
