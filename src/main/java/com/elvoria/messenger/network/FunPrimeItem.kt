/*
 * Holds one fun-page media entry, with its owner and page ids, file path, like, point and share
 * counters, and media type and data, and carries it between Android components as a Parcel.
 * writeToParcel and FunPrimeItemCreator must agree on one fixed order: three ints, two strings,
 * four ints, two strings. The CREATOR field exposes that creator to the framework.
 */
package com.elvoria.messenger.network

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

@SuppressLint("ParcelCreator")
data class FunPrimeItem(
    var funPagesMediaId: Int,
    var fkUsersId: Int,
    var funPageId: Int,
    var funPageName: String,
    var filePath: String,
    var likeStatus: Int,
    var likeCount: Int,
    var points: Int,
    var shareCount: Int,
    var mediatype: String,
    var mediadata: String
) : Parcelable {

    class FunPrimeItemCreator : Parcelable.Creator<FunPrimeItem> {
        /**
         * Reads fields in exactly the order writeToParcel wrote them, so reordering either side
         * shifts every later value. Each !! throws NullPointerException if a null string sits at
         * that slot.
         */
        override fun createFromParcel(parcel: Parcel): FunPrimeItem =
            FunPrimeItem(
                parcel.readInt(),//funPagesMediaId
                parcel.readInt(),//FkUsersId
                parcel.readInt(),//FunPageId
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!

            )

        override fun newArray(size: Int): Array<FunPrimeItem?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FunPrimeItem> = FunPrimeItemCreator()
    }

    /**
     * Returning 0 declares that no file descriptors are written.
     */
    override fun describeContents(): Int = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeInt(funPagesMediaId)
            writeInt(fkUsersId)
            writeInt(funPageId)
            writeString(funPageName)
            writeString(filePath)
            writeInt(likeStatus)
            writeInt(likeCount)
            writeInt(points)
            writeInt(shareCount)
            writeString(mediatype)
            writeString(mediadata)
        }
    }
}
