/*
 * Holds a media duration in milliseconds, a name and a Resolution, and parcels them as an int, a
 * string and then Resolution's fields inline. getMediaDuration turns the duration into a
 * clock-style string through stringForTime.
 */
package com.elvoria.messenger.network

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import java.util.Formatter

@SuppressLint("ParcelCreator")
data class MetaData(
    private val dur: Int,
    val name: String,
    private val res: Resolution) : Parcelable {

    constructor() : this(0, "", Resolution())

    /**
     * The %s wrapper passes the stringForTime result through unchanged.
     */
    fun getMediaDuration(): String = String.format("%s", stringForTime(dur))

    fun getDur(): Int = dur

    fun getRes(): Resolution = res

    // Formats milliseconds as mm:ss, or h:mm:ss when at least an hour long
    private fun stringForTime(timeMs: Int): String {
        // Integer division drops leftover milliseconds. For example, 3725000 gives 3725 seconds,
        // so seconds 5, minutes 62 % 60 = 2 and hours 1, which prints "1:02:05". 65000 gives
        // "01:05".
        val totalSeconds = timeMs / 1000
        val seconds = totalSeconds % 60
        val minutes = totalSeconds / 60 % 60
        val hours = totalSeconds / 3600
        // A new Formatter is made on every call, so no text carries over between calls.
        val formatter = Formatter()
        return if (hours > 0) {
            formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
        } else {
            formatter.format("%02d:%02d", minutes, seconds).toString()
        }
    }

    class MetaDataCreator : Parcelable.Creator<MetaData> {
        /**
         * The read order of int, string, Resolution must mirror writeToParcel.
         */
        override fun createFromParcel(parcel: Parcel): MetaData =
            MetaData(
                parcel.readInt(),
                parcel.readString()!!,
                Resolution.CREATOR.createFromParcel(parcel),
            )

        override fun newArray(size: Int): Array<MetaData?> {
            return arrayOfNulls(size)
        }
    }
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MetaData> = MetaDataCreator()
    }

    override fun describeContents(): Int = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeInt(dur)
            writeString(name)
            res.writeToParcel(parcel, 0)
        }
    }
}
