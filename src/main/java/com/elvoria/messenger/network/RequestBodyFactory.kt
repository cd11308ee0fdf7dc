/*
 * Builds the request bodies sent to the messenger API, stamping each with the user's mobile number
 * and uuid read from UserSession at the moment of the call. Most builders create an empty body,
 * pass it to fillCommonBody to set those two fields plus the fixed system value, then set their
 * request-specific fields. A few builders set mobileNo and uuid by hand or through a constructor,
 * and these do not write system. Nothing is cached, so a body built before the session changes
 * keeps the old identity.
 */
package com.elvoria.messenger.network

import com.elvoria.messenger.core.Contact
import com.elvoria.messenger.core.UserSession

object RequestBodyFactory {
    /**
     * Builds a bare identity body with no system value; StickerRepository sends it for the sticker
     * details call.
     */
    fun getCommonBody() : BaseBody {
        return BaseBody(UserSession.getMobileNumber(), UserSession.getUuid())
    }

    /**
     * Returns a ProfileDetailsBody typed as BaseBody, so callers that need otherNo must cast. The
     * check compares against the session number written just above: with session 98765, otherNo
     * 98765 is sent as null while 12345 is copied through.
     */
    fun createProfileDetailsBody(otherNo : String) : BaseBody {
        val body = ProfileDetailsBody()

        body.mobileNo = UserSession.getMobileNumber()
        body.uuid = UserSession.getUuid()
        // Asking for one's own profile sends no otherNo
        if (body.mobileNo.equals(otherNo, ignoreCase = true)) {
            body.otherNo = null
        }else{
            body.otherNo = otherNo
        }
        return body
    }

    /**
     * Unlike its neighbours, this takes the mobile number and uuid from the caller rather than
     * from UserSession, so it can build a body for any identity; system is not written.
     */
    fun createSelfieDetailsBody(mobileNo : String,uuid: String,selfieId : Long) : SelfieDetailsBody {
        val body = SelfieDetailsBody()
        body.mobileNo = mobileNo
        body.uuid = uuid
        body.selfieId = selfieId

        return body
    }

    /**
     * Here and in the next two builders, identity is filled by hand rather than through
     * fillCommonBody, so system keeps whatever value the body class starts with.
     */
    fun createPageDetailBody(funPageId : Int) : PageImagesBody {
        val body = PageImagesBody()
        body.mobileNo = UserSession.getMobileNumber()
        body.uuid = UserSession.getUuid()
        body.funPageId = funPageId
        return body
    }

    fun createMediaDetailBody(funpagesmedia_id : Int) : FunMediaBody {
        val body = FunMediaBody()
        body.mobileNo = UserSession.getMobileNumber()
        body.uuid = UserSession.getUuid()
        body.funpagesmedia_id = funpagesmedia_id
        return body
    }

    fun createSearchPagesBody(keyword : String) : SearchPagesBody {
        val body = SearchPagesBody()
        body.mobileNo = UserSession.getMobileNumber()
        body.uuid = UserSession.getUuid()
        body.keyword = keyword
        return body
    }

    fun createFollowFunPageBody(funPageId: Int, follow : Boolean) : FollowFunPageBody {
        val body = FollowFunPageBody()
        fillCommonBody(body)
        body.funPageId = funPageId
        body.follow = follow
        return body
    }

    /**
     * The media id is sent as text, so 42 becomes "42". The count is fixed at "1", so each body
     * reports a count of one toward users_to.
     */
    fun createShareFunCountBody(funpagesmedia_id: Int, users_to: String) : ShareFunCountBody {
        val body = ShareFunCountBody()
        fillCommonBody(body)
        body.funpagesmedia_id = funpagesmedia_id.toString()
        body.count = "1"
        body.users_id_to = users_to
        return body
    }

    fun createSelfieLikeBody(selfieId : String, like : Boolean) : SelfieLikeBody {
        val body = SelfieLikeBody()
        fillCommonBody(body)

        body.selfieId = selfieId
        body.like = like
        return body
    }

    /**
     * Writes only mobileNo, uuid and system. Because of that, builders may call it before or after
     * setting their own fields without either step overwriting the other. It accepts any BaseBody,
     * so every body type passed to it must extend BaseBody.
     */
    private fun fillCommonBody(body : BaseBody){
        body.mobileNo = UserSession.getMobileNumber()
        body.uuid = UserSession.getUuid()
        body.system = "1|A"
    }

    fun createSelfieIdBody(selfieId: String, funmediaId : String) : SelfieIdBody{
        val body = SelfieIdBody()
        fillCommonBody(body)

        body.selfieId = selfieId
        body.funpagesmedia_id = funmediaId
        return body
    }

    fun createPagedSelfieIdBody(selfieId: String) : SelfieIdBody{
        val body = SelfieIdBody()
        fillCommonBody(body)

        body.selfieId = selfieId
        return body
    }

    fun createSelfieBody(number : String, selfieId: String) : SelfiesBody {
        val body = SelfiesBody()
        fillCommonBody(body)

        body.friendNo = number
        body.selfieId = selfieId
        return body
    }

    fun createGenericPageBody(funPageId : Int) : GenericPageBody{
        val body = GenericPageBody()
        fillCommonBody(body)

        body.funPageId = funPageId
        return body
    }

    fun createShoutOutBody(friendNumber : String) : ShoutOutBody {
        val body = ShoutOutBody()
        fillCommonBody(body)

        body.friendMobileNo = friendNumber
        return body
    }

    fun createDeletePagePostBody(funpagesmedia_id : Int) : DeletePostBody {
        val body = DeletePostBody()
        fillCommonBody(body)

        body.funpagesmedia_id = funpagesmedia_id
        return body
    }

    fun createUpdateTokenBody(token : String) : UpdateTokenBody {
        val body = UpdateTokenBody()
        fillCommonBody(body)

        body.token = token
        return body
    }

    /**
     * Uses GetNotificationsBody's constructor that takes paging values. Offset and limit pass
     * through with no range checks, and no system value is written.
     */
    fun createGetNotificationBody(offset : Int, limit : Int) : GetNotificationsBody{
        return GetNotificationsBody(UserSession.getMobileNumber(), UserSession.getUuid(),offset, limit)
    }

    /**
     * Reuses GetNotificationsBody through its other constructor, which takes a notification id in
     * place of paging values.
     */
    fun createReadNotificationBody(notificationId : String) : GetNotificationsBody{
        return GetNotificationsBody(UserSession.getMobileNumber(), UserSession.getUuid(), notificationId)
    }

    /**
     * The target number list is passed as given, so an empty list still builds a body; no system
     * value is written.
     */
    fun createChatNotificationBody(targetNumbers : List<String>, content: String, additionalParam: String) : ChatNotificationBody {
        return ChatNotificationBody(UserSession.getMobileNumber(),UserSession.getUuid(), targetNumbers, content, additionalParam)
    }

    /**
     * pageId arrives as a String and is stored in funPageId unchanged, whereas
     * createGenericPageBody takes an Int for the same field.
     */
    fun createEditPageBody(pageId : String,
                           pageDesc : String,
                           funlanguage_id: Int,
                           funcategory_id : Int) : EditPageBody {

        val body = EditPageBody()
        fillCommonBody(body)

        body.pagedesc = pageDesc
        body.funPageId = pageId
        body.funlanguage_id = funlanguage_id
        body.funcategory_id = funcategory_id
        return body
    }

    /**
     * Only the map keys are sent and the Contact values are ignored. Key order follows the map's
     * iteration order, and an empty map yields an empty array.
     */
    fun getContactsSyncBody(contacts: Map<String, Contact>) : ContactSyncBody {
        val body = ContactSyncBody()
        body.contactList = contacts.keys.toTypedArray()
        fillCommonBody(body)
        return body
    }

    fun createMediaLikeBody(funpagesmedia_id: Int, like : Boolean) : MediaLikeBody {
        val body = MediaLikeBody()
        body.like = like
        body.funpagesmedia_id = funpagesmedia_id
        fillCommonBody(body)
        return body
    }

    fun createAddAdminBody(friendNo : String, funPageId: Int) : AddPageAdminBody {
        val body = AddPageAdminBody()
        body.friendNo = friendNo
        body.funPageId = funPageId
        fillCommonBody(body)
        return body
    }

    fun createRemoveAdminBody(users_id: Int, funPageId: Int) : RemovePageAdminBody {
        val body = RemovePageAdminBody()
        body.users_id = users_id
        body.funPageId = funPageId
        fillCommonBody(body)
        return body
    }

    fun createBriefProfileBody(numbers: Array<String>) : BriefProfileBody {
        val body = BriefProfileBody()
        body.details = numbers
        fillCommonBody(body)
        return body
    }

    /**
     * The request is built as a LogoResponse whose logo_id carries the used sticker ids;
     * StickerRepository.callUpdateUsedStickersApi sends it.
     */
    fun createUpdateStickerBody(stickerIds: Array<Int>): LogoResponse {
        val body = LogoResponse()
        body.logo_id = stickerIds
        fillCommonBody(body)
        return body
    }

    fun createGetSearchStickerBody(keyword : String, offset : Int) : SearchStickerBody{
        val body = SearchStickerBody()
        body.keyword = keyword
        body.offset = offset
        fillCommonBody(body)
        return body
    }

    fun createFunHomeBody(language : String) : FunHomeBody {
        val body = FunHomeBody()
        body.language = language
        fillCommonBody(body)
        return body
    }

    fun createFunPrimeBody(language : String) : FunPrimeBody {
        val body = FunPrimeBody()
        body.language = language
        fillCommonBody(body)
        return body
    }

    /**
     * Uses a SelfieResponse as the request, carrying only the selfie id plus the common identity
     * fields.
     */
    fun createSelfieViewCountBody(selfieId: String) : SelfieResponse{
        val body = SelfieResponse()
        body.selfie_id = selfieId
        fillCommonBody(body)
        return body
    }

    /**
     * Same shape as createDeletePagePostBody, but built on DeletePostBody2.
     */
    fun createFunShareUpdateBody(funpagesmedia_id: Int) : DeletePostBody2{
        val body = DeletePostBody2()
        fillCommonBody(body)
        body.funpagesmedia_id = funpagesmedia_id
        return body
    }

    @JvmStatic
    fun getfollowUserBody(users_id: Int, follow: Boolean): FollowUserBody {
        val body = FollowUserBody()
        fillCommonBody(body)
        body.follow = follow
        body.users_id = users_id.toInt()
        return body
    }

    fun getOtherUserProfileBody(users_id: Int) : OtherUserProfileBody {
        val body = OtherUserProfileBody()
        body.users_id = users_id
        fillCommonBody(body)
        return body
    }

    fun createMyFunPageListBody(funpagemedia_id: Int, users_id: Int): MyFunListBody {
        val body = MyFunListBody()
        fillCommonBody(body)
        body.users_id = users_id
        body.funpagesmedia_id = funpagemedia_id
        return body
    }

    fun createPopularFunRequest(duration :Long, mLanguages : String) : PopularFunBody {
        val body = PopularFunBody()
        body.duration = duration
        body.language = mLanguages
        fillCommonBody(body)
        return body
    }

    fun createFunPageFollowingBody(funpagesMediaId: Int): FunPageFollowingBody {
        val body = FunPageFollowingBody()
        body.funpagesmedia_id = funpagesMediaId
        fillCommonBody(body)
        return body
    }
}
