/*
 * Pairs a file type string with a MetaData and parcels both. The string goes first, then MetaData
 * writes its own fields straight after it, with no class marker.
 */
package com.elvoria.messenger.network

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

@SuppressLint("ParcelCreator")
data class MediaMetaData(
    val fileType: String,
    val mMetadata: MetaData) : Parcelable {

    /**
     * Gives an empty type and a zero-duration default MetaData.
     */
    constructor() : this("", MetaData())

    class MediaMetaDataCreator : Parcelable.Creator<MediaMetaData> {
        // Calls MetaData.CREATOR directly because writeToParcel wrote the nested fields inline
        // rather than through writeParcelable.
        override fun createFromParcel(parcel: Parcel): MediaMetaData =
            MediaMetaData(
                parcel.readString()!!,
                MetaData.CREATOR.createFromParcel(parcel),
            )

        override fun newArray(size: Int): Array<MediaMetaData?> {
            return arrayOfNulls(size)
        }
    }
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MediaMetaData> = MediaMetaDataCreator()
    }

    override fun describeContents(): Int = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(fileType)
            mMetadata.writeToParcel(parcel, 0)
        }
    }
}
