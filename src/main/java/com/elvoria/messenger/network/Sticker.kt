/*
 * Groups three lists of sticker details and flattens them into a Parcel. Each list is written as
 * its size followed by that many entries, in the order recently used, used by friends, trending.
 * createFromParcel reads back that same sequence, so both sides must keep matching order.
 */
package com.elvoria.messenger.network

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

@SuppressLint("ParcelCreator")
data class Sticker(var recentlyUsedList : List<CommonStickerDetails>, var usedByfriendList : List<CommonStickerDetails>,var inTrendingList : List<CommonStickerDetails>):Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, p1: Int) {
        parcel.writeInt(recentlyUsedList.size)
        for (item in recentlyUsedList){
            // Each item writes itself with flags 0, so its layout is whatever CommonStickerDetails
            // writes, and its CREATOR must read that layout back.
            item.writeToParcel(parcel,0)
        }
        parcel.writeInt(usedByfriendList.size)
        for (item in usedByfriendList){
            item.writeToParcel(parcel,0)
        }
        parcel.writeInt(inTrendingList.size)
        for (item in inTrendingList){
            item.writeToParcel(parcel,0)
        }
    }
    companion object CREATOR : Parcelable.Creator<Sticker> {
        override fun createFromParcel(parcel: Parcel): Sticker {
            val recentlyUsedListSize = parcel.readInt()
            var recentlyUsedList = ArrayList<CommonStickerDetails>(recentlyUsedListSize)
            // 0..size - 1 is empty when size is 0, so an empty list reads no entries; with size 2
            // it reads indices 0 and 1.
            for (index in 0..recentlyUsedListSize - 1) {
                recentlyUsedList.add(CommonStickerDetails.CREATOR.createFromParcel(parcel))
            }
            val usedByfriendListSize = parcel.readInt()
            var usedByfriendList = ArrayList<CommonStickerDetails>(usedByfriendListSize)
            for (index in 0..usedByfriendListSize - 1) {
                usedByfriendList.add(CommonStickerDetails.CREATOR.createFromParcel(parcel))
            }
            val inTrendingListListSize = parcel.readInt()
            var inTrendingList = ArrayList<CommonStickerDetails>(inTrendingListListSize)
            for (index in 0..inTrendingListListSize - 1) {
                inTrendingList.add(CommonStickerDetails.CREATOR.createFromParcel(parcel))
            }
            return Sticker(recentlyUsedList, usedByfriendList,inTrendingList)
        }

        override fun newArray(size: Int): Array<Sticker?> {
            return arrayOfNulls(size)
        }
    }


}
