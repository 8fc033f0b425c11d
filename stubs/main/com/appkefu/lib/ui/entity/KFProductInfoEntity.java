// Stand-in for the chat SDK's product entity (outside code no registry serves): the product that a
// chat started by KFAPIs.startECChat is about, handed to the chat screen as a parcel (ProductInfoCreator).
package com.appkefu.lib.ui.entity;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.ProductInfoCreator;

public class KFProductInfoEntity implements Parcelable {
    public static final Parcelable.Creator CREATOR = new ProductInfoCreator();
    private String title;
    private String price;
    private String imageUrl;
    private String url;

    public KFProductInfoEntity(String title, String price, String imageUrl, String url) {
        this.title = title;
        this.price = price;
        this.imageUrl = imageUrl;
        this.url = url;
    }

    public KFProductInfoEntity(Parcel parcel, Object unused) {
        this(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString());
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(price);
        dest.writeString(imageUrl);
        dest.writeString(url);
    }
}
