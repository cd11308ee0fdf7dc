/*
 * Immutable profile record that is written to and rebuilt from an Android Parcel. writeToParcel
 * writes the eleven fields in constructor order, and createFromParcel reads them back in that same
 * order, so the two methods must change together.
 */
package com.elvoria.messenger.network

import android.os.Parcel
import android.os.Parcelable

data class OtherUserProfileDetails(val mUserId: Int, val mFirstName: String, val mLastName: String, val mProfilePicPath: String, val mSelfieCount: Int, val mFirebaseObjectId: String, val mCFollowing: Int, val mUserName: String, val mFollow: Int, val mShoutCount: Int, val mPendingShoutout: Int):Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * This order is the parcel layout: ints and strings interleave, so adding or moving a field on
     * only one side shifts every later read.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(mUserId)
        dest.writeString(mFirstName)
        dest.writeString(mLastName)
        dest.writeString(mProfilePicPath)
        dest.writeInt(mSelfieCount)
        dest.writeString(mFirebaseObjectId)
        dest.writeInt(mCFollowing)
        dest.writeString(mUserName)
        dest.writeInt(mFollow)
        dest.writeInt(mShoutCount)
        dest.writeInt(mPendingShoutout)
    }
    companion object CREATOR : Parcelable.Creator<OtherUserProfileDetails> {
        override fun createFromParcel(parcel: Parcel): OtherUserProfileDetails {
            // Each string read is forced non-null with !!, so a null string in any of the five
            // string positions throws here.
            return OtherUserProfileDetails(parcel.readInt(),parcel.readString()!!, parcel.readString()!!,parcel.readString()!!, parcel.readInt(),parcel.readString()!!, parcel.readInt(),parcel.readString()!!, parcel.readInt(),parcel.readInt(),parcel.readInt())
        }

        override fun newArray(size: Int): Array<OtherUserProfileDetails?> {
            return arrayOfNulls(size)
        }
    }
}
