/*
 * One sticker entry inside StickerDetailResponse, with a logo id and its path.
 */
package com.elvoria.messenger.network

data class StickerNode(var logo_id: Int, var logopath : String)
