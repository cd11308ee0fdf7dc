/*
 * Holds a fun-page media id, file path, media type and a MetaData, and parcels them as an int, two
 * strings, then MetaData's fields inline.
 */
package com.elvoria.messenger.network

import android.os.Parcel
import android.os.Parcelable

data class MyFun(val mFunPageMediaID: Int,
                 val mFilepath: String,
                 val mMediatype: String,
                 val mMediadata: MetaData): Parcelable {

    class MyFunCreator: Parcelable.Creator<MyFun> {
        /**
         * Mirrors writeToParcel's order. Each !! throws if a null string was read.
         */
        override fun createFromParcel(parcel: Parcel): MyFun = MyFun(
           parcel.readInt(),
            parcel.readString()!!,
            parcel.readString()!!,
            MetaData.CREATOR.createFromParcel(parcel),
            )

        override fun newArray(size: Int): Array<MyFun?> {
           return arrayOfNulls(size)
        }
    }
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MyFun> = MyFunCreator()
    }

    override fun describeContents(): Int = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeInt(mFunPageMediaID)
            writeString(mFilepath)
            writeString(mMediatype)
            // Passes 0 rather than the caller's flags, writing the nested fields directly after
            // the strings.
            mMediadata.writeToParcel(parcel, 0)

        }
    }

}
