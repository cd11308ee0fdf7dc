/*
 * Three sticker lists, each of whose nodes StickerRepository converts into CommonStickerDetails.
 */
package com.elvoria.messenger.network

data class StickerDetailResponse(
        var recently: List<StickerNode>,
        var friend: List<StickerNode>,
        var trending: List<StickerNode>
) : BaseResponse()
