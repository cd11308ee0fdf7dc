/*
 * One sticker search hit, with a logo id, a logo path and BaseResponse fields.
 */
package com.elvoria.messenger.network

data class SearchStickerResponse(var logo_id: Int, var logopath : String) : BaseResponse()
