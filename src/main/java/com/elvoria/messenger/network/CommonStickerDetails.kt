/*
 * Carries a sticker's id and path between screens through a hand-written Parcelable: writeToParcel
 * puts the int, then the string, and createFromParcel must read them back in that order. A null
 * string read back becomes an empty path, because stickerpath cannot be null.
 */
package com.elvoria.messenger.network

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

@SuppressLint("ParcelCreator")
data class CommonStickerDetails(var stickerId: Int, var stickerpath: String) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, p1: Int) {
        parcel.writeInt(stickerId)
        parcel.writeString(stickerpath)
    }

    companion object CREATOR : Parcelable.Creator<CommonStickerDetails> {
        override fun createFromParcel(parcel: Parcel): CommonStickerDetails {
            return CommonStickerDetails(parcel.readInt(), parcel.readString() ?: "")
        }

        override fun newArray(size: Int): Array<CommonStickerDetails?> {
            return arrayOfNulls(size)
        }
    }
}
