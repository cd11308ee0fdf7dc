/*
 * Fetches sticker lists, runs sticker search and reports used stickers through the
 * MessengerApiProvider interface, passing each outcome to a SimpleCallback. Request bodies come
 * from RequestBodyFactory. Replies are converted from StickerNode or SearchStickerResponse into
 * CommonStickerDetails before they reach the listener. Every call is enqueued, so each method
 * returns at once and the listener hears back later.
 */
package com.elvoria.messenger.network

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * If MessengerApiProvider.getInterface() is null, no call is made and the listener is never invoked.
 */
class StickerRepository {
    /**
     * An HTTP error and a null body both map to the same fixed message. A transport error passes
     * on the throwable's message, which can be null.
     */
    fun callStickerDetailsApi(listner: SimpleCallback<Sticker, String>){
        val stickerApi = MessengerApiProvider.getInterface()?.getStickerDetails(RequestBodyFactory.getCommonBody())

        stickerApi?.enqueue(object : Callback<StickerDetailResponse>{
            override fun onResponse(call: Call<StickerDetailResponse>, response: Response<StickerDetailResponse>) {
                if (response.isSuccessful && response.body() != null){
                    listner.onSuccess(getStickersFromResponse(response.body()!!))
                }else{
                    listner.onFailure("No Sticker Available.")
                }
            }

            override fun onFailure(call: Call<StickerDetailResponse>, t: Throwable) {
                listner.onFailure(t.message)
            }

        })
    }

    /**
     * The Sticker is built with the empty lists first. Because += on a read-only List creates a
     * new list, its fields still hold the empty lists until they are reassigned at the end, so
     * those three assignments are required. Node order is kept: two recent nodes give a two-item
     * recentlyUsedList.
     */
    private fun getStickersFromResponse(response: StickerDetailResponse): Sticker {
        var recentlyUsedList = emptyList<CommonStickerDetails>()
        var usedByfriendList = emptyList<CommonStickerDetails>()
        var inTrendingList = emptyList<CommonStickerDetails>()

        val sticker = Sticker(recentlyUsedList, usedByfriendList, inTrendingList)

        for (node in response.recently){
            recentlyUsedList += CommonStickerDetails(node.logo_id, node.logopath)
        }

        for (node in response.friend){
            usedByfriendList += CommonStickerDetails(node.logo_id, node.logopath)
        }

        for (node in response.trending){
            inTrendingList += CommonStickerDetails(node.logo_id, node.logopath)
        }

        sticker.recentlyUsedList = recentlyUsedList
        sticker.usedByfriendList = usedByfriendList
        sticker.inTrendingList = inTrendingList

        return sticker
    }

    /**
     * Success is decided by UpdateStickersCallback, which requires a 2xx reply whose body status
     * is "success".
     */
    fun callUpdateUsedStickersApi(arrayOfStickerIds: Array<Int>, listner: SimpleCallback<Boolean, String>){
        val stickerRequestBody = RequestBodyFactory.createUpdateStickerBody(arrayOfStickerIds)
        MessengerApiProvider.getInterface()?.updateUsedStickers(stickerRequestBody)?.enqueue(UpdateStickersCallback(listner))
    }

    /**
     * An empty result list still counts as success and reaches onSuccess as an empty list. Only an
     * HTTP error or a missing body produces the fixed failure message.
     */
    fun callSearchStickerAPI(
            keyword: String,
            offset: Int,
            listner: SimpleCallback<List<CommonStickerDetails>, String>){
        val searchStickerRequest = RequestBodyFactory.createGetSearchStickerBody(keyword, offset)

        MessengerApiProvider.getInterface()?.searchSticker(searchStickerRequest)?.enqueue(
                object: Callback<List<SearchStickerResponse>>{
                    override fun onResponse(call: Call<List<SearchStickerResponse>>, response: Response<List<SearchStickerResponse>>) {
                        if (response.isSuccessful && response.body() != null){
                            listner.onSuccess(getSearchedLodoListFromResponse(response.body()!!))
                        }else {
                            listner.onFailure("No stickers found for the keyword")
                        }
                    }

                    override fun onFailure(call: Call<List<SearchStickerResponse>>?, t: Throwable) {
                        listner.onFailure(t.message)
                    }

                }
        )
    }

    /**
     * Maps each hit to CommonStickerDetails in response order; an empty input returns an empty
     * list.
     */
    private fun getSearchedLodoListFromResponse(list: List<SearchStickerResponse>): List<CommonStickerDetails> {
        var stickerList = emptyList<CommonStickerDetails>()

        for (stickerResponse in list){
            stickerList += CommonStickerDetails(stickerResponse.logo_id, stickerResponse.logopath)
        }

        return stickerList
    }


}
