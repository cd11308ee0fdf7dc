/*
 * Parcelable holder for something to share: a FunItem, a bitmap, free text and a type string given
 * at construction. writeToParcel and the parcel constructor must handle the four fields in the
 * same order (funItem, bitmap, type, text), or values land in the wrong fields.
 */
package com.elvoria.messenger.share;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.elvoria.messenger.network.FunItem;

public class ShareItem implements Parcelable {

    private FunItem funItem;
    private String type;
    private Bitmap bitmap;
    /**
     * Within this class it is filled only from a parcel; otherwise it stays null.
     */
    private String text;

    public ShareItem(String type){
        this.type=type;
    }

    public String getType() {
        return type;
    }

    public ShareItem(Parcel in) {
        // Reads back in exactly the order writeToParcel writes.
        funItem = in.readParcelable(FunItem.class.getClassLoader());;
        bitmap = in.readParcelable(Bitmap.class.getClassLoader());
        type=in.readString();
        text=in.readString();
    }

    public static final Creator<ShareItem> CREATOR = new Creator<ShareItem>() {
        @Override
        public ShareItem createFromParcel(Parcel in) {
            return new ShareItem(in);
        }

        @Override
        public ShareItem[] newArray(int size) {
            return new ShareItem[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are flagged in the parcel contents.
        return 0;
    }

    public FunItem getFunItem() {
        return funItem;
    }

    public void setFunItem(FunItem funItem) {
        this.funItem = funItem;
    }

    @Override
    public String toString() {
        return "ShareItem{" +
                "mType='" + type + '\'' +
                ", mFunItem=" + funItem +
                ", mText='" + text + '\'' +
                ", sBitmap=" + bitmap +
                '}';
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeParcelable(funItem,i);
        parcel.writeParcelable(bitmap,i);
        parcel.writeString(type);
        parcel.writeString(text);
    }
}
