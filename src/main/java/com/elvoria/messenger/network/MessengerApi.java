/*
 * Retrofit declaration of the messenger back end, in which every endpoint is a POST relative to
 * the base URL chosen by MessengerApiProvider, and paths fall under account, notification,
 * contact, funpage, selfie, funmedia, logo, chatmedia and bgfilter prefixes. Plain endpoints send
 * a body object that Gson writes as JSON. Multipart endpoints take mobileNo and uuid as headers
 * instead of a JSON body. Each method returns an unstarted Call that the caller enqueues or
 * executes.
 */
package com.elvoria.messenger.network;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

public interface MessengerApi {

  /**
   * Both account verification steps reply with only the base status and error fields.
   */
  @POST("account/verifymobile")
  Call<BaseResponse> verifyMobile(@Body AccountVerifyMobileBody map);

  @POST("account/verifyotp")
  Call<BaseResponse> verifyOtp(@Body AccountVerifyOtpBody map);

  /**
   * Typed as Object, so Gson yields generic maps, lists, strings and doubles rather than a fixed
   * reply class.
   */
  @POST("account/updateuserinfo")
  Call<Object> updateUserInfo(@Body UpdateUserBody body);

  @POST("account/getprofiledetails")
  Call<ProfileDetailsResponse> getProfileDetails(@Body ProfileDetailsBody body);

  /**
   * The picture is the single file part, and identity travels in the mobileNo and uuid headers.
   */
  @Multipart
  @POST("account/profilepicupload")
  Call<UploadProfilePicResponse> profilePicUpload(
          @Header("mobileNo") String mobileNo,
          @Header("uuid") String uuid,
          @Part MultipartBody.Part file
  );

  @POST("account/details")
  Call<BriefProfileResponse> getBriefProfiles(@Body BriefProfileBody body);

  /**
   * Shares GetNotificationsResponse2 with getPageNotifications, while getNotificationCount uses a
   * different reply class.
   */
  @POST("notification/get")
  Call<GetNotificationsResponse2> getNotifications(@Body GetNotificationsBody body);

  /**
   * The four shout-out actions below (request, cancel, accept and unfriend) all take a
   * ShoutOutBody and return a ShoutOutResponse.
   */
  @POST("contact/sync")
  Call<ContactSyncResponse> syncLocalContacts(@Body ContactSyncBody body);

  /**
   * Replies with pending, friend and request sent lists together in one ShoutOutsResponse.
   */
  @POST("contact/getshouts")
  Call<ShoutOutsResponse> getShoutOuts(@Body BaseBody body);

  @POST("contact/request")
  Call<ShoutOutResponse> sendShoutOut(@Body ShoutOutBody body);

  @POST("contact/cancel")
  Call<ShoutOutResponse> sendCancelRequest(@Body ShoutOutBody body);

  @POST("contact/accept")
  Call<ShoutOutResponse> acceptShoutout(@Body ShoutOutBody body);

  @POST("contact/unfriend")
  Call<ShoutOutResponse> unfriend(@Body ShoutOutBody body);

  @POST("funpage/createpage")
  Call<CreatePageResponse> createPage(@Body CreatePageBody body);

  /**
   * Text parts go through the scalars converter, which is registered first, so the page name,
   * description and long ids are sent as plain text rather than as JSON strings.
   */
  @Multipart
  @POST("funpage/createpagewithcoverpic")
  Call<CreatePageResponse> createPageWithCoverPic(@Header("mobileNo") String mobileNo,
                                                  @Header("uuid") String uuid,
                                                  @Part("pagename") String pageName,
                                                  @Part("pagedesc") String pageDesc,
                                                  @Part("funlanguage_id") long languageId,
                                                  @Part("funcategory_id") long categoryId,
                                                  @Part MultipartBody.Part file);

  @POST("funpage/pagelist")
  Call<PageListResponse> pageList(@Body PageListBody body);

  @POST("funpage/trending")
  Call<PageListResponse> getTrendingPages(@Body BaseBody body);

  @POST("funpage/editpage")
  Call<BaseResponse> editFunPage(@Body EditPageBody body);

  /**
   * Returns a raw ResponseBody and leaves parsing to the caller, and the int page id is written
   * into its header with toString.
   */
  @Multipart
  @POST("funpage/uploadcoverpic")
  Call<ResponseBody> uploadCoverPic(@Header("mobileNo") String mobileNo,
                                    @Header("uuid") String uuid,
                                    @Header("funPageId") int funPageId,
                                    @Part MultipartBody.Part file);

  /**
   * Takes an array of file parts so one request can carry several images, and languageId is a
   * String part here but a long in createPageWithCoverPic.
   */
  @Multipart
  @POST("funpage/addpicpage")
  Call<ResponseBody> uploadPicInPage(@Header("mobileNo") String mobileNo,
                                     @Header("uuid") String uuid,
                                     @Header("funPageId") int funPageId,
                                     @Part("funlanguage_id") String languageId,
                                     @Part("mediatype") String mediaType,
                                     @Part("mediadata") String mediaData,
                                     @Part MultipartBody.Part[] file);

  /**
   * getpagedetails and getallpageimages take the same PageImagesBody but map to different reply
   * classes.
   */
  @POST("funpage/getpagedetails")
  Call<PageDetailsResponse> getPageDetails(@Body PageImagesBody body);

  /**
   * Adding and removing admins use their own bodies, while listing admins and deleting a page
   * share GenericPageBody.
   */
  @POST("funpage/addadmin")
  Call<BaseResponse> addPageAdmin(@Body AddPageAdminBody body);

  @POST("funpage/adminlist")
  Call<AdminListResponse> getPageAdmins(@Body GenericPageBody body);

  @POST("funpage/removeadmin")
  Call<BaseResponse> removePageAdmin(@Body RemovePageAdminBody body);

  @POST("funpage/deletepage")
  Call<BaseResponse> deletePage(@Body GenericPageBody body);

  /**
   * deletepicpage and deletepicpageown take the same body and differ only in path.
   */
  @POST("funpage/deletepicpage")
  Call<BaseResponse> deletePagePost(@Body DeletePostBody body);

  @POST("funpage/deletepicpageown")
  Call<BaseResponse> deletePagePostOwn(@Body DeletePostBody body);

  @POST("funpage/getallpageimages")
  Call<AllPageImagesResponse> getAllPageImages(@Body PageImagesBody body);

  @POST("funpage/mylist")
  Call<MyFunListResponse> getMyFunPageListAPI(@Body MyFunListBody body);

  @POST("funpage/following")
  Call<FunFollowingResponse> followingFunApi(@Body FunPageFollowingBody body);

  @POST("funpage/trendinghome")
  Call<FunHomeResponse> getFunHomeData(@Body FunHomeBody body);

  @POST("funpage/top100")
  Call<FunPrimeResponse> getFunPrimeData(@Body FunPrimeBody body);

  @POST("funpage/followpage")
  Call<BaseResponse> followFunPage(@Body FollowFunPageBody body);

  /**
   * Replies with updated like, share and comment counts in an UpdateMediaCountResponse.
   */
  @POST("funpage/updatemediacount")
  Call<UpdateMediaCountResponse> updateMediaCount(@Body FunMediaBody body);

  @POST("account/following")
  Call<BaseResponse> followUserApi(@Body FollowUserBody body);

  @POST("funpage/medialike")
  Call<BaseResponse> mediaLike(@Body MediaLikeBody body);

  @POST("funpage/medialikelist")
  Call<SelfieLikesResponse> getFunMediaLikes(@Body SelfieIdBody body);

  /**
   * Several selfie files go in one request, with is_public sent as an int text part through the
   * scalars converter.
   */
  @Multipart
  @POST("selfie/selfieupload")
  Call<ResponseBody> uploadSelfie(@Header("mobileNo") String mobileNo,
                                  @Header("uuid") String uuid,
                                  @Part MultipartBody.Part[] file,
                                  @Part("is_public") int isPublic);

  /**
   * Three selfie listing calls share SelfiesResponse, and only this one takes a SelfiesBody, while
   * the two getall calls take SelfieIdBody.
   */
  @POST("selfie/getselfie")
  Call<SelfiesResponse> getSelfeisForNumber(@Body SelfiesBody body);

  @POST("selfie/getallselfie")
  Call<SelfiesResponse> getAllSelfies(@Body SelfieIdBody body);

  @POST("selfie/getallselfiepublic")
  Call<SelfiesResponse> getAllPublicSelfies(@Body SelfieIdBody body);

  @POST("selfie/getselfiedetails")
  Call<SelfieDetailsResponse> getSelfieDetails(@Body SelfieDetailsBody body);

  @POST("selfie/like")
  Call<BaseResponse> likeSelfie(@Body SelfieLikeBody body);

  @POST("selfie/likelist")
  Call<SelfieLikesResponse> getSelfieLikes(@Body SelfieIdBody body);

  /**
   * The selfie comment calls mirror the funmedia comment calls below with the same reply classes;
   * only the list and add bodies differ, CommentListBody2 and CommentBody here against
   * CommentListBody and PostCommentBody there.
   */
  @POST("selfie/comment")
  Call<CommentsListResponse> getSelfieCommentInfo(@Body CommentInfoBody body);

  @POST("selfie/commentlikelist")
  Call<CommentsLikeListResponse> getSelfieCommentLikeList(@Body CommentLikeListBody body);

  @POST("selfie/commentlist")
  Call<CommentsListResponse> getSelfieCommentList(@Body CommentListBody2 body);

  @POST("selfie/commentadd")
  Call<CommentPostResponse> postSelfieComment(@Body CommentBody body);

  @POST("selfie/commentlike")
  Call<BaseResponse> likeSelfieComment(@Body CommentLikeBody body);

  @POST("selfie/commentdelete")
  Call<BaseResponse> deleteSelfieComment(@Body CommentDeleteBody body);

  @POST("selfie/delete")
  Call<BaseResponse> deleteSelfie(@Body SelfieIdBody body);

  /**
   * Sends a SelfieResponse as the request body, so that class's fields are what Gson writes into
   * the JSON.
   */
  @POST("selfie/view")
  Call<BaseResponse> updateViewCount(@Body SelfieResponse body);

  /**
   * Share and save counters both take DeletePostBody2 and return only the base status.
   */
  @POST("funmedia/whatsapp")
  Call<BaseResponse> updateWhatsShareApi(@Body DeletePostBody2 body);

  @POST("funmedia/save")
  Call<BaseResponse> updateDowloadsApi(@Body DeletePostBody2 body);

  @POST("funmedia/comment")
  Call<CommentsListResponse> getFunMediaCommentInfo(@Body CommentInfoBody body);

  @POST("funmedia/commentlikelist")
  Call<CommentsLikeListResponse> getFunMediaCommentLikeList(@Body CommentLikeListBody body);

  @POST("funmedia/commentlist")
  Call<CommentsListResponse> getFunMediaCommentList(@Body CommentListBody body);

  @POST("funmedia/commentadd")
  Call<CommentPostResponse> postFunMediaComment(@Body PostCommentBody body);

  @POST("funmedia/commentlike")
  Call<BaseResponse> likeFunMediaComment(@Body CommentLikeBody body);

  @POST("funmedia/commentdelete")
  Call<BaseResponse> deleteFunMediaComment(@Body CommentDeleteBody body);

  @POST("notification/deleteall")
  Call<BaseResponse> deleteAllNotifications(@Body GetNotificationsBody body);

  /**
   * Expects a top-level JSON array rather than a single object, as getSearchPages does too.
   */
  @POST("logo/get")
  Call<List<SearchStickerResponse>> searchSticker(@Body SearchStickerBody body);

  /**
   * Called by ChatMediaUploader, which reads mediapath from the reply.
   */
  @Multipart
  @POST("chatmedia/mediaupload")
  Call<MediaUploadResponse> uploadChatMedia(
          @Header("mobileNo") String mobileNo,
          @Header("uuid") String uuid,
          @Part MultipartBody.Part file
  );

  @POST("notification/chat")
  Call<BaseResponse> sendChatNotification(@Body ChatNotificationBody body);

  /**
   * Reads sticker details with a plain BaseBody, while logo/save below sends a LogoResponse object
   * as its body.
   */
  @POST("logo/getdetails")
  Call<StickerDetailResponse> getStickerDetails(@Body BaseBody body);

  @POST("logo/save")
  Call<BaseResponse> updateUsedStickers(@Body LogoResponse body);

  @POST("funpage/popular")
  Call<PopularFunResponse> popularFunApi(@Body PopularFunBody body);

  @POST("account/getprofiledetailsother")
  Call<OtherUserResponse> getOtherUsersDetailAPI(@Body OtherUserProfileBody body);

  @POST("funpage/searchpage")
  Call<List<SearchPagesResponse>> getSearchPages(@Body SearchPagesBody body);

  /**
   * Takes the same body as searchpage but replies with one SearchPageNewResponse object rather
   * than a list.
   */
  @POST("funpage/searchpagenew")
  Call<SearchPageNewResponse> getSearchPagesNew(@Body SearchPagesBody body);

  @POST("funpage/sharecount")
  Call<BaseResponse> sharFunCountMatrix(@Body ShareFunCountBody body);

  /**
   * Sends an UpdateTokenBody, whose token field travels with the common BaseBody fields.
   */
  @POST("account/updatetoken")
  Call<BaseResponse> updateFcmToken(@Body UpdateTokenBody body);

  @POST("notification/count")
  Call<GetNotificationsResponse> getNotificationCount(@Body GetNotificationsBody body);

  @POST("notification/read")
  Call<BaseResponse> readNotificationCount(@Body GetNotificationsBody body);

  /**
   * Category and language lookups need only the common BaseBody.
   */
  @POST("funpage/getcategory")
  Call<CategoryResponse> getCategory(@Body BaseBody body);

  @POST("funpage/getlanguage")
  Call<LanguageResponse> getLanguage(@Body BaseBody body);

  @POST("funpage/getmediadetails")
  Call<MediaDetailResponse> getMediaDetails(@Body FunMediaBody body);

  @POST("notification/funget")
  Call<GetNotificationsResponse2> getPageNotifications(@Body GetNotificationsBody body);

  /**
   * Both background filter calls are wrapped by BgFilterRepository, which maps the replies into
   * app models.
   */
  @POST("bgfilter/getbgfilter")
  Call<BgFilterResponse> getBgFilters(@Body BaseBody body);

  @POST("bgfilter/getcategory")
  Call<BgFilterCategoryResponse> getBgFilterCategories(@Body BaseBody body);
}
