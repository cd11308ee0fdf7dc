/*
 * Width and height pair that travels through an Android Parcel as two ints, width first; the
 * no-argument constructor gives 0 by 0.
 */
package com.elvoria.messenger.network

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

@SuppressLint("ParcelCreator")
data class Resolution(val w: Int, val h: Int):Parcelable {
    constructor() : this(0,0) {

    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(w)
        parcel.writeInt(h)
    }

    companion object CREATOR : Parcelable.Creator<Resolution> {
        override fun createFromParcel(parcel: Parcel): Resolution {
            // Reads must follow the write order in writeToParcel, w then h.
            val w = parcel.readInt()
            val h = parcel.readInt()
            return Resolution(w, h)
        }

        override fun newArray(size: Int): Array<Resolution?> {
            return arrayOfNulls(size)
        }
    }
}
