/*
 * Holds one background's category, identity, image path and thumbnail path, and lets it be passed
 * between Android components as a Parcelable. writeToParcel writes the six strings in constructor
 * order, and BackgroundCreator reads them back in that same order, so the two must be changed
 * together.
 */
package com.elvoria.messenger.bgFilter

import android.os.Parcel
import android.os.Parcelable
import java.io.File

/**
 * POJO for Background
 */
data class Background(var catId: String = "-1"
                      , var catName: String? = null
                      , var id: String = "-1"
                      , var name: String? = null
                      , var path: String? = null
                      , var thumbPath: String? = null
                      ) : Parcelable {

    /**
     * Inserts "thumb_" before the file name, so "/bg/sea.jpg" gives "/bg/thumb_sea.jpg"; a null or
     * empty path gives "". It uses only its argument, not this object's path.
     */
    fun buildThumbPath(path: String?): String = when {
        (path?.length ?: 0) > 0 -> {
            val file = File(path!!)
            path!!.replace(file.name, "thumb_${file.name}")
        }
        else -> ""
    }

    companion object {
        @JvmField
        val CREATOR = BackgroundCreator()
    }


    class BackgroundCreator: Parcelable.Creator<Background?> {
        override fun createFromParcel(source: Parcel): Background? {
            return Background(
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString())
        }

        override fun newArray(size: Int): Array<Background?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(catId)
        parcel.writeString(catName)
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(path)
        parcel.writeString(thumbPath)
    }
}
