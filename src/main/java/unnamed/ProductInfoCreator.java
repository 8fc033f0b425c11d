/*
 * Parcelable creator for product info entities. It rebuilds an entity through the entity's parcel
 * constructor and makes typed arrays, and the raw-typed interface methods just forward to these
 * typed versions.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.appkefu.lib.ui.entity.KFProductInfoEntity;

public class ProductInfoCreator implements Parcelable.Creator {

    public KFProductInfoEntity createEntity(Parcel parcel) {
        return new KFProductInfoEntity(parcel, null);
    }

    public KFProductInfoEntity[] newEntityArray(int size) {
        return new KFProductInfoEntity[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return this.createEntity(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return this.newEntityArray(size);
    }
}
