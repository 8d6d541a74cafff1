/*
 * Reads VersionedParcelable values stored inside a nested Bundle under the key "a", unwrapping the
 * ParcelImpl that carries them.
 */
package app.parcel;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.versionedparcelable.ParcelImpl;

public class ParcelableBundles {

    private ParcelableBundles(){}

    public static <T extends  VersionedParcelable> T unwrap(Parcelable parcelable) {
        // Anything other than a ParcelImpl is rejected with IllegalArgumentException.
        if(!(parcelable instanceof ParcelImpl))
            throw new IllegalArgumentException("Invalid parcel");

        ParcelImpl parcelImpl = (ParcelImpl) parcelable;
        return (T)parcelImpl.getVersionedParcel();
    }

    public static <T extends VersionedParcelable> T readParcelable(Bundle bundle, String key) {
        try {
            Bundle parcellhibridbundle = (Bundle) bundle.getParcelable(key);
            if(parcellhibridbundle == null) return null;
            // The class loader is set so that the nested bundle can unparcel ParcelImpl.
            parcellhibridbundle.setClassLoader(ParcelableBundles.class.getClassLoader());
            Parcelable realparcellable = parcellhibridbundle.getParcelable("a");
            return unwrap(realparcellable);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
