/*
 * Wraps the fun-page server endpoints in asynchronous Retrofit calls. Each public method builds a
 * request body, either from UserSession's mobile number and uuid or through
 * RequestBodyFactory.INSTANCE, gets the API interface from MessengerApiProvider and enqueues the
 * call. The callback then turns the response into app models such as FunItem, Page, MediaDetail or
 * FunPageSections and hands them to a listener. A request's outcome reaches the caller only
 * through that listener, never as a return value. Failures come back as a string, as nothing, or
 * as an int, depending on the callback type. getUserPageDetails chains two requests, fetching a
 * user profile first and then that user's media list.
 */
package com.elvoria.messenger.network;

import android.graphics.Bitmap;
import android.util.Log;

import com.elvoria.messenger.core.UserSession;
import com.elvoria.messenger.fun.FunPageBrief;
import com.elvoria.messenger.fun.FunMediaLikeStatus;
import com.elvoria.messenger.fun.FunPageSections;
import com.elvoria.messenger.fun.MediaDetail;
import com.elvoria.messenger.fun.PageAdmin;
import com.elvoria.messenger.profile.Page;
import com.elvoria.messenger.util.CommonUtil;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public class FunPageApi extends UnusedPlaceholder {

    /**
     * Log tag for every Log call in this class except the one in fillPageDetailInfo, which logs
     * under its own literal tag.
     */
    public static final String TAG = "FUN_API";

    /**
     * Callback to return a list of posts of a page.
     */
    public interface FunItemsCallback {

        /**
         * getPageDetails puts a page-detail item first when the server sends details.
         * getUserPageDetails always puts the profile item first, followed by the media items.
         */
        void onSuccess(List<FunItem> items);

        /**
         * Carries no reason. getPageDetails calls it on a null body or a transport error, and
         * getUserPageDetails calls it only when the profile request fails.
         */
        void onFailure();
    }

    /**
     * Requests one batch of a page's images. The offset argument is sent in the body's
     * funpagesmedia_id field, not in a field of its own. The listener gets "wronguuid" when the
     * server answers with status "wronguuid." (with the trailing dot). Every other failure,
     * transport errors included, gives an empty string.
     */
    public void getAllPageImages(int funpage_id, int offset, final SimpleCallback<ArrayList<FunItem>, String> listener) {
        // Unlike most methods below, this body is filled in by hand from UserSession rather than
        // through RequestBodyFactory.
        final PageImagesBody body = new PageImagesBody();
        body.funPageId = funpage_id;
        body.funpagesmedia_id = offset;
        body.mobileNo = UserSession.getMobileNumber();
        body.uuid = UserSession.getUuid();

        Call<AllPageImagesResponse> call = MessengerApiProvider.getInterface().getAllPageImages(body);
        Log.i(TAG, "getAllPageImages() call executing, body = " + body);
        call.enqueue(new Callback<AllPageImagesResponse>() {
            @Override
            public void onResponse(Call<AllPageImagesResponse> call, Response<AllPageImagesResponse> response) {

                // A body with a null data list counts as failure. An empty data list passes this
                // check and reaches onSuccess with an empty list.
                if (response.body() == null || response.body().data == null) {
                    Log.e(TAG, "getAllPageImages() failure, error = " + response.body());
                    // The dotted server status is mapped to the undotted "wronguuid" that callers
                    // receive. The body is non-null here only when data was the null part.
                    if (response.body() != null && "wronguuid.".equals(response.body().status)) {
                        listener.onFailure("wronguuid");
                    } else {
                        listener.onFailure("");
                    }
                    return;
                }
                listener.onSuccess(getPageItemsFromResponse(response.body()));
            }

            @Override
            public void onFailure(Call<AllPageImagesResponse> call, Throwable t) {
                Log.e(TAG, "getAllPageImages() failure, error = ", t);
                listener.onFailure("");
            }
        });

    }

    /**
     * Builds one FunItem per node, in server order. The thumbnail path is derived from the file
     * path by getThumbnailPath on the new item. data is iterated without a null check;
     * getAllPageImages rejects null data before calling.
     */
    private ArrayList<FunItem> getPageItemsFromResponse(AllPageImagesResponse response) {
        ArrayList<FunItem> items = new ArrayList<>();
        for (AllPageImagesResponse.PageImageNode node : response.data) {
            FunItem item = new FunItem();
            item.setPageName(node.pagename);
            item.setFollows(node.follows);
            item.setFilePath(node.filepath);
            item.setThumbnail(item.getThumbnailPath(node.filepath));
            item.setFunPageMediaId(node.funpagesmedia_id);
            item.setFunPageId(node.funpages_id);
            item.setShareCount(node.sharecount);

            item.setMediatype(node.mediatype);
            // mediadata arrives as a JSON string and is parsed into MetaData with a fresh Gson
            // instance for each node. Gson returns null for a null string, so a node without
            // mediadata gets null metadata rather than an exception.
            item.setMediadata(new Gson().fromJson(node.mediadata, MetaData.class));
            items.add(item);
        }

        return items;
    }

    /**
     * Creates a page with no cover picture. The listener gets the server's funPageId on status
     * "success" and "PageNameSame" when the server returns that status. Any other status, a null
     * body or a null status, and transport errors all give an empty string.
     */
    public void createPage(String funPageName, String description, int languageId, int categoryId, final SimpleCallback<Long, String> listener) {
        CreatePageBody body = new CreatePageBody();
        body.pagename = funPageName;
        body.pagedesc = description;
        body.funlanguage_id = languageId;
        body.funcategory_id = categoryId;
        body.mobileNo = UserSession.getMobileNumber();
        body.uuid = UserSession.getUuid();

        Call<CreatePageResponse> call = MessengerApiProvider.getInterface().createPage(body);
        Log.i(TAG, "createPage() call executing, body = " + body);
        call.enqueue(new Callback<CreatePageResponse>() {
            @Override
            public void onResponse(Call<CreatePageResponse> call, Response<CreatePageResponse> response) {
                Log.i(TAG, "createPage() success, response = " + response.body());

                // Returning early here keeps the status branches below from running on a missing
                // body.
                if (response.body() == null || response.body().status == null) {
                    Log.e(TAG, "createPage() onResponse() resposne is null.");
                    listener.onFailure("");
                    return;
                }

                if ("success".equals(response.body().status)) {
                    listener.onSuccess(response.body().funPageId);
                } else if ("PageNameSame".equals(response.body().status)) {
                    listener.onFailure("PageNameSame");
                } else {
                    listener.onFailure("");
                }
            }

            @Override
            public void onFailure(Call<CreatePageResponse> call, Throwable t) {
                Log.e(TAG, "createPage() failure, error = ", t);
                listener.onFailure("");
            }
        });
    }

    /**
     * Uploads a cover image for an existing page as a multipart part named "file", with
     * "cover_pic_" put in front of fileName. A null bitmap returns at once without calling either
     * listener method, so a caller waiting on the listener never hears back. The image is sent as
     * JPEG at quality 50 through getBitmapRequestBody.
     */
    public void uploadCoverPic(int pageId, Bitmap bitmap, String fileName,  final SimpleCallback<String, String> listener) {
        if(bitmap == null) {
            return;
        }
        RequestBody requestBody = getBitmapRequestBody(bitmap);
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", "cover_pic_" + fileName, requestBody);
        // Because the request is multipart, mobile number, uuid and page id travel as separate
        // call arguments next to the file part rather than inside a body object.
        MessengerApiProvider.getInterface().uploadCoverPic(UserSession.getMobileNumber(), UserSession.getUuid(), pageId, body).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                Log.i(TAG, "createPage() success, response = " + response.body());
                // onSuccess fires for every successful HTTP response; the body is only logged.
                if (!response.isSuccessful()) {
                    listener.onFailure("");
                    return;
                }
                listener.onSuccess("");

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                listener.onFailure("");
                Log.e(TAG, "createPage() failure, error = ", t);
            }
        });
    }

    /**
     * Creates a page and uploads its cover in a single multipart call, with the same
     * status-to-listener mapping as createPage. bitmap must be non-null: there is no guard here,
     * and getByteArray calls compress on it directly.
     */
    public void createPageWithCoverPic(String funPageName, String description, int languageId, int categoryId, Bitmap bitmap, String name,  final SimpleCallback<Long, String> listener) {

        RequestBody requestBody = getBitmapRequestBody(bitmap);
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", "cover_pic_" + name, requestBody);
        String uuid = UserSession.getUuid();
        Call<CreatePageResponse> call = MessengerApiProvider.getInterface().createPageWithCoverPic(UserSession.getMobileNumber(), uuid, funPageName, description, languageId, categoryId, body);
        Log.i(TAG, "createPageWithCoverPic() call executing, body => " + call.toString());
        call.enqueue(new Callback<CreatePageResponse>() {
            @Override
            public void onResponse(Call<CreatePageResponse> call, Response<CreatePageResponse> response) {
                Log.i(TAG, "createPageWithCoverPic() success, response = " + response.body());

                if (response.body() == null || response.body().status == null) {
                    Log.e(TAG, "createPageWithCoverPic() onResponse() resposne is null.");
                    listener.onFailure("");
                    return;
                }

                if ("success".equals(response.body().status)) {
                    listener.onSuccess(response.body().funPageId);
                } else if ("PageNameSame".equals(response.body().status)) {
                    listener.onFailure("PageNameSame");
                } else {
                    listener.onFailure("");
                }
            }

            @Override
            public void onFailure(Call<CreatePageResponse> call, Throwable t) {
                Log.e(TAG, "createPageWithCoverPic() failure, error = ", t);
                listener.onFailure("");
            }
        });
    }

    /**
     * Uploads an image post to a page. The media type is sent as the fixed "i", and metaData is
     * serialised to JSON by Gson before sending. A null resized bitmap returns without any
     * listener call. The thumbnail is optional and becomes the second part.
     */
    public void uploadPicInPage(int pageid, Bitmap resized, String fileName, String pageTitle, MetaData metaData, SimpleCallback<String, String> listener, Bitmap thumbnail) {
        if(resized == null) {
            return;
        }

        // The array always has two slots. When thumbnail is null, the second slot is left null.
        MultipartBody.Part[] files = prepareImageUploadRequest(resized, fileName, thumbnail);

        String uuid = UserSession.getUuid();
        // The arguments go in this order: mobile number, uuid, page id, title, media type,
        // metadata JSON, then the parts.
        Call<ResponseBody> call = MessengerApiProvider.getInterface().uploadPicInPage(UserSession.getMobileNumber(),
                uuid, pageid, pageTitle, "i", new Gson().toJson(metaData), files);
        Log.i(TAG, "uploadPicInPage() call executing, body = " + fileName + ", funPageId = " + pageid);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Log.i(TAG, "uploadPicInPage() success, response = " + response.body());

                // Only a non-null response.body() counts as success; the body content is not
                // inspected.
                if(response.body() == null) {
                    Log.e(TAG, "uploadPicInPage() ERROR, response = " + null);
                    listener.onFailure("");
                } else {
                    listener.onSuccess("");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                listener.onFailure("");
                Log.e(TAG, "uploadPicInPage() failure, error ", t);
            }
        });

    }

    /**
     * Fills a fixed two-slot array: slot 0 holds the photo under form name "file", slot 1 the
     * thumbnail under "thumb", and slot 1 stays null when no thumbnail is given. Both names come
     * from the same sanitized fileName with different prefixes. For example, if sanitizeFileName
     * leaves "a.jpg" unchanged, the parts are named page_pic_a.jpg and page_pic_thumbnail_a.jpg.
     */
    private MultipartBody.Part[] prepareImageUploadRequest(Bitmap photo, String fileName, Bitmap thumbnail) {

        RequestBody requestBody = getBitmapRequestBody(photo);
        MultipartBody.Part[] files = new MultipartBody.Part[2];
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", "page_pic_" + CommonUtil.getInstance().sanitizeFileName(fileName), requestBody);
        files[0] = body;
        if(thumbnail != null) {
            requestBody = getBitmapRequestBody(thumbnail);
            body = MultipartBody.Part.createFormData("thumb", "page_pic_thumbnail_" + CommonUtil.getInstance().sanitizeFileName(fileName), requestBody);
            files[1] = body;
        }
        return files;
    }

    private MultipartBody.Part[] prepareVidUploadRequest(String path, String fileName, Bitmap thumbnail) {

        RequestBody requestBody = getVideoRequestBody(path);
        MultipartBody.Part[] files = new MultipartBody.Part[2];
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", "page_pic_" + CommonUtil.getInstance().sanitizeFileName(fileName), requestBody);
        files[0] = body;
        if(thumbnail != null) {
            requestBody = getBitmapRequestBody(thumbnail);
            body = MultipartBody.Part.createFormData("thumb", "video_thumb.jpg", requestBody);
            files[1] = body;
        }
        return files;
    }

    private RequestBody getBitmapRequestBody(Bitmap fileBitmap) {
        //convert Bitmap to byte array
        byte[] bitmapData = getByteArray(fileBitmap);

        return RequestBody.create(MediaType.parse("image/*"), bitmapData);
    }

    /**
     * OkHttp's file-based body reads the file while the request is being written, so the video is
     * not loaded into memory here. path is not checked for existence at this point.
     */
    private RequestBody getVideoRequestBody(String path) {

        File videoFile = new File(path);
        return RequestBody.create(MediaType.parse("video/*"), videoFile);
    }

    /**
     * Always encodes as JPEG at quality 50, whatever the bitmap's source format. JPEG has no alpha
     * channel, so any transparency is lost. The bitmap itself is only read and not recycled.
     */
    private byte[] getByteArray(Bitmap fileBitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        fileBitmap.compress(Bitmap.CompressFormat.JPEG, 50, stream);
        return stream.toByteArray();
    }

    /**
     * Fetches a page's details and its media in one call. On success the list starts with a
     * page-detail item when details are present, followed by one item per image. A null body or a
     * transport error calls onFailure, which carries no reason.
     */
    public void getPageDetails(final int funPageId, final FunItemsCallback listener) {
        Log.i(TAG, "getPageDetails() call executing. funPageId = " + funPageId);
        Call<PageDetailsResponse> call = MessengerApiProvider.getInterface().getPageDetails(RequestBodyFactory.INSTANCE.createPageDetailBody(funPageId));
        call.enqueue(new Callback<PageDetailsResponse>() {
            @Override
            public void onResponse(Call<PageDetailsResponse> call, Response<PageDetailsResponse> response) {
                Log.e(TAG, "getPageDetails() success, response = " + response.body());

                if (response.body() == null) {
                    listener.onFailure();
                    return;
                }

                listener.onSuccess(convertResponseToImages(response.body(), funPageId));
            }

            @Override
            public void onFailure(Call<PageDetailsResponse> call, Throwable t) {
                listener.onFailure();
                Log.e(TAG, "getPageDetails() ERROR " + t);

            }
        });
    }

    /**
     * Every image item copies page name, follows, language and category from response.details, so
     * details must be non-null whenever images is non-null. For example, with details present and
     * three images the result has four items: the detail item at index 0 and the images at indexes
     * 1 to 3.
     */
    private List<FunItem> convertResponseToImages(PageDetailsResponse response, int funPageId) {
        List<FunItem> list = new ArrayList<>();
        // A missing images array is allowed. The result then holds at most the detail item.
        if (response.images != null) {
            for (PageDetailsResponse.PageImageNode node : response.images) {
                FunItem item = new FunItem();
                item.setFilePath(node.filepath);
                item.setThumbnail(item.getThumbnailPath(node.filepath));
                item.setPageName(response.details.pagename);
                // The page id comes from the requested funPageId argument, not from the response,
                // so every image item carries the id the caller asked for.
                item.setFunPageId(funPageId);
                item.setFunPageMediaId(node.funpagesmedia_id);
                item.setFollows(response.details.follows);
                item.setFunlanguageId(response.details.funlanguage_id);
                item.setFuncategoryId(response.details.funcategory_id);
                item.setMediatype(node.mediatype);
                item.setMediadata(new Gson().fromJson(node.mediadata, MetaData.class));
                list.add(item);
            }
        }

        //set details to FunItem and add as the first item in list.
        FunItem item = fillPageDetailInfo(response);
        if(item != null && item.getFunPageDetail() != null) {
            // Inserting at index 0 after the loop shifts every image item down by one. When
            // details is null, nothing is inserted and the list holds only images.
            list.add(0, item);
        }
        return list;
    }

    /**
     * Returns a FunItem whose only populated field is its FunPageDetail, or null when details is
     * absent. The detail's page id is taken from response.details.funPageId, not from the
     * requested id.
     */
    private FunItem fillPageDetailInfo(PageDetailsResponse response) {
        if (response.details != null) {
            FunItem _funItem = new FunItem();

            FunItem.FunPageDetail detail = new FunItem.FunPageDetail();

            Log.e("respons", "response.details.follows" + response.details.follows);

            detail.setFunPageID(response.details.funPageId);
            detail.setVerified(response.details.verified);
            detail.setFollows(response.details.follows);
            detail.setFollowing(response.details.following);
            detail.setFuncategoryId(response.details.funcategory_id);
            detail.setFunlanguageId(response.details.funlanguage_id);
            detail.setCoverpicpath(response.details.coverpicpath);
            detail.setPagedesc(response.details.pagedesc);
            detail.setPagename(response.details.pagename);
            detail.setFirstname(response.details.firstname);
            detail.setLastname(response.details.lastname);
            detail.setFk_users_id(response.details.fk_users_id);

            _funItem.setFunPageDetail(detail);

            return _funItem;

        }
        return null;
    }


    /**
     * Chains two requests. getOtherUser runs first, and getMyFunPageList for the same user and
     * offset is started only after the profile arrives. A failing media list still reports
     * onSuccess with only the profile item. lisitener.onFailure therefore fires only when the
     * profile request fails, and that failure's error message is not passed on.
     */
    public void getUserPageDetails(final int userId, final int offset, final FunItemsCallback lisitener) {


        new ProfileApiClient().getOtherUser(userId, new SimpleCallback<OtherUserProfileDetails, String>() {
            @Override
            public void onSuccess(final OtherUserProfileDetails originalOtherUserProfileDetails) {

                getMyFunPageList(userId, offset, new SimpleCallback<List<MyFun>, String>() {
                    @Override
                    public void onSuccess(List<MyFun> myFuns) {

                        lisitener.onSuccess(convertResponseToUsePageList(originalOtherUserProfileDetails,myFuns));
                    }

                    @Override
                    public void onFailure(String errorMessage) {

                        // Passing an empty list gives a one-item result that holds only the
                        // profile item.
                        lisitener.onSuccess(convertResponseToUsePageList(originalOtherUserProfileDetails,new ArrayList<MyFun>()));

                    }
                });


            }

            @Override
            public void onFailure(String errorMessage) {
                lisitener.onFailure();
            }
        });
    }

    /**
     * Media items are added first, in server order, then the profile item is inserted at index 0.
     * Every media item takes its follows value from the profile's getMCFollowing, not from the
     * media node. No page id or page name is set on these items.
     */
    private List<FunItem> convertResponseToUsePageList(OtherUserProfileDetails originalOtherUserProfileDetails, List<MyFun> myfuns) {
        List<FunItem> list = new ArrayList<>();
        for (MyFun node : myfuns) {
            FunItem item = new FunItem();
            item.setFilePath(node.getMFilepath());
            item.setThumbnail(item.getThumbnailPath(node.getMFilepath()));
            item.setFunPageMediaId(node.getMFunPageMediaID());
            item.setFollows(originalOtherUserProfileDetails.getMCFollowing());
            item.setMediatype(node.getMMediatype());
            // This is already a parsed MetaData object, because getMyFunListFromResponse ran Gson
            // when it built each MyFun.
            item.setMediadata(node.getMMediadata());
            list.add(item);
        }

        FunItem item = new FunItem();
        item.setFunUserPageDetail(originalOtherUserProfileDetails);

        list.add(0,item);

        return list;
    }


    /**
     * A body or data list that is missing, or a false response.isSuccessful(), gives "No data available". Transport
     * failures pass t.getMessage(), which can be null.
     */
    public void getMyFunPageList(final int userId, final int offset, final SimpleCallback<List<MyFun>,String> listener) {
            // The factory takes offset first and then userId, the reverse of this method's
            // parameter order.
            MyFunListBody body = RequestBodyFactory.INSTANCE.createMyFunPageListBody(offset,userId);
            Call<MyFunListResponse> call = MessengerApiProvider.getInterface().getMyFunPageListAPI(body);
            call.enqueue(new Callback<MyFunListResponse>() {
                @Override
                public void onResponse(Call<MyFunListResponse> call, Response<MyFunListResponse> response) {
                    // An HTTP error, a null body and a null data list all give the same message.
                    // An empty data list succeeds with an empty list.
                    if (!response.isSuccessful() || response.body() == null || response.body().getData() == null) {
                        listener.onFailure("No data available");
                        return;
                    }

                    List<MyFun> followingFuns = getMyFunListFromResponse(response.body().getData());
                    listener.onSuccess(followingFuns);
                }

                @Override
                public void onFailure(Call<MyFunListResponse> call, Throwable t) {
                    listener.onFailure(t.getMessage());

                }
            });
    }

    /**
     * Parses each node's mediadata JSON into MetaData here, so every MyFun holds the parsed
     * object. The other values go to the constructor in the order media id, path, media type,
     * metadata.
     */
    private List<MyFun> getMyFunListFromResponse(List<FunNode2> data) {

        List<MyFun> funList = new ArrayList<>();
        for(FunNode2 funNode: data){
            funList.add(new MyFun(
                            funNode.getFunpagesmedia_id(),
                            funNode.getFilepath(),
                            funNode.getMediatype(),
                            new Gson().fromJson(funNode.getMediadata(), MetaData.class)

                    )
            );
        }

        return funList;
    }


    /**
     * Loads one media item together with its page, uploader and counters. A null body or null data
     * is reported as the item no longer being available, with user-facing text in both branches.
     */
    public void getMediaDetails(int mediaId, final MediaDetailCallback listener) {
        FunMediaBody body = RequestBodyFactory.INSTANCE.createMediaDetailBody(mediaId);
        Call<MediaDetailResponse> call =
                MessengerApiProvider.getInterface().getMediaDetails(body);
        Log.i(TAG, "getMediaDetails() call executing. body = " + body);
        call.enqueue(new Callback<MediaDetailResponse>() {
            @Override
            public void onResponse(Call<MediaDetailResponse> call, Response<MediaDetailResponse> response) {
                Log.i(TAG, "getMediaDetails() success, response = " + response.body());

                if (response.body() == null || response.body().data == null) {
                    listener.onFailure("This item is no longer available");
                    return;
                }

                listener.onSuccess(convertResponseToMediaDetail(response.body()));
            }

            @Override
            public void onFailure(Call<MediaDetailResponse> call, Throwable t) {
                Log.i(TAG, "getMediaDetails() ERROR", t.getCause());
                // A transport failure whose cause is an IllegalStateException gets the same "no
                // longer available" text as a missing item. Any other cause, including a null
                // cause (instanceof is false for null), is reported as a network issue.
                if (t.getCause() instanceof IllegalStateException) {
                    listener.onFailure("This item is no longer available");
                } else {
                    listener.onFailure("Network issue, please try again.");
                }
            }
        });
    }

    /**
     * Copies fields one to one. washare feeds WhatsApp shares, download feeds downloads and
     * imageview feeds the view count. mediadata is passed to setMediaData as received, with no
     * Gson call, unlike the FunItem converters. data is read without a null check; getMediaDetails
     * rejects null data first.
     */
    private MediaDetail convertResponseToMediaDetail(MediaDetailResponse response) {
        MediaDetail detail = new MediaDetail();
        detail.setFunPageId(response.data.funpages_id);

        detail.setVerified(response.data.verified);
        detail.setPageName(response.data.pagename);
        detail.setPageDescription(response.data.pagedesc);
        detail.setCoverPicPath(response.data.coverpicpath);

        detail.setFollows(response.data.follows);
        detail.setFollowing(response.data.following);

        detail.setFilepath(response.data.filepath);
        detail.setLikeStatus(response.data.likestatus);
        detail.setLikeCount(response.data.likecount);

        detail.setMediaType(response.data.mediatype);
        detail.setMediaData(response.data.mediadata);
        detail.setHashtag(response.data.hashtag);
        detail.setHashtagId(response.data.hashtag_id);

        detail.setShareCount(response.data.sharecount);
        detail.setWhatsAppShares(response.data.washare);
        detail.setDownloads(response.data.download);

        detail.setUserId(response.data.users_id);
        detail.setLastName(response.data.lastname);
        detail.setFirstName(response.data.firstname);
        detail.setUserProfilePicPath(response.data.profilepicpath);

        detail.setViewCount(response.data.imageview);

        return detail;

    }

    /**
     * Sends a search query and reports the matches as Page objects. A null body reports the HTTP
     * status code, for example 500, while a transport error reports 0, so callers can tell the two
     * cases apart by the number alone.
     */
    public void searchPages(String query, final PageSearchCallback listener) {
        SearchPagesBody body = RequestBodyFactory.INSTANCE.createSearchPagesBody(query);
        // Creates a service from MessengerApiProvider.getClient() on each call instead of using
        // getInterface(). The methods that follow do the same.
        Call<SearchPageNewResponse> call = MessengerApiProvider.getClient().create(MessengerApi.class).getSearchPagesNew(body);
        Log.i(TAG, "searchPages() call executing. body = " + body);
        call.enqueue(new Callback<SearchPageNewResponse>() {
            @Override
            public void onResponse(Call<SearchPageNewResponse> call, Response<SearchPageNewResponse> response) {
                Log.i(TAG, "searchPages() success, response = " + response.body());

                if (response.body() == null) {
                    listener.onFailure(response.code());
                    return;
                }

                List<Page> pages = getPagesFromResponse(response.body());
                listener.onSuccess(pages);


            }

            @Override
            public void onFailure(Call<SearchPageNewResponse> call, Throwable t) {
                Log.i(TAG, "searchPages() ERROR", t);
                listener.onFailure(0);
            }
        });
    }

    /**
     * Merges two kinds of result into one list, pages first and then users. Page entries carry
     * page id, name and cover. User entries carry user id, user name and profile picture but no
     * page id. Both getPage() and getUsers() are iterated without null checks, so the response
     * must contain both lists. For example, two pages and one user give three entries, with the
     * user at index 2.
     */
    private List<Page> getPagesFromResponse(SearchPageNewResponse pageResponse) {
        List<Page> pages = new ArrayList<Page>();

        for (FunPage response : pageResponse.getPage()) {
            Page page = new Page();
            page.setPageName(response.getPagename());
            page.setFunPageId(response.getFunPageId());
            page.setVerified(response.getVerified());
            page.setPageDescription(response.getPagedesc());
            page.setFirstName(response.getFirstname());
            page.setLastName(response.getLastname());
            page.setFollows(response.getFollows());
            page.setFollowing(response.getFollowing());
            page.setCoverPicPath(response.getCoverpicpath());
            pages.add(page);
        }
        for(UserPage userPage: pageResponse.getUsers()){
            Page page = new Page();
            page.setFirstName(userPage.getFirstname());
            page.setLastName(userPage.getLastname());
            page.setFollowing(userPage.getFollowing());
            page.setUserId(userPage.getUsers_id());
            page.setUserName(userPage.getUsername());
            page.setProfilePicPath(userPage.getProfilepicpath());
            pages.add(page);
        }
        Log.i(TAG, "size of pages list: " + pages.size());

        return pages;
    }

    /**
     * Maps a flat list of page search results with the same fields as the page half of the
     * overload above. It produces no user entries.
     */
    private List<Page> getPagesFromResponse(List<SearchPagesResponse> response) {
        List<Page> pages = new ArrayList<Page>();
        for (SearchPagesResponse response1 : response) {
            Page page = new Page();
            page.setPageName(response1.pagename);
            page.setFunPageId(response1.funPageId);
            page.setVerified(response1.verified);
            page.setPageDescription(response1.pagedesc);
            page.setFirstName(response1.firstname);
            page.setLastName(response1.lastname);
            page.setFollows(response1.follows);
            page.setFollowing(response1.following);
            page.setCoverPicPath(response1.coverpicpath);
            pages.add(page);
        }
        Log.i(TAG, "size of pages list: " + pages.size());

        return pages;
    }

    /**
     * Records a share metric for a media item, with type passed through to RequestBodyFactory.
     * Only status "success" reaches onSuccess. A null body, a null or empty status, any other
     * status and transport errors all call onFailure with an empty string.
     */
    public void sharFunCountMetricsData(int funPageMediaId,String type, final SimpleCallback<String,String> funResponse){
        ShareFunCountBody body = RequestBodyFactory.INSTANCE.createShareFunCountBody(funPageMediaId,type);
        Call<BaseResponse> call = MessengerApiProvider.getClient().create(MessengerApi.class).sharFunCountMatrix(body);
        Log.i(TAG, "share count call executing. body = " + body);
        call.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if(response.body() ==null || response.body().status == null || response.body().status.length()<=0){
                    funResponse.onFailure("");
                    return;
                }

                Log.i(TAG, "searchPages() success, response = " + response.body());

                if ("success".equals(response.body().status)) {
                    funResponse.onSuccess("");
                } else {
                    funResponse.onFailure("");
                }

            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                funResponse.onFailure("");
                Log.i(TAG, "searchPages() ERROR", t);
            }
        });
    }

    /**
     * Follows or unfollows a page depending on follow. Both "success" and "alreadyfollowed" count
     * as success. onSuccess echoes the requested flag rather than a value read from the server, so
     * an unfollow answered with "alreadyfollowed" still reports onSuccess(false).
     */
    public void followFunPage(int funPageId, final boolean follow, final FollowCallback funResponse) {
        FollowFunPageBody body = RequestBodyFactory.INSTANCE.createFollowFunPageBody(funPageId, follow);
        Call<BaseResponse> call = MessengerApiProvider.getClient().create(MessengerApi.class).followFunPage(body);
        Log.i(TAG, "followFunPage() call executing. body = " + body);
        call.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // Checking for an empty status first means an empty string goes to onFailure
                // without reaching the status comparisons.
                if(response.body() == null || response.body().status == null || response.body().status.length() <= 0) {
                    funResponse.onFailure();
                    return;
                }
                Log.i(TAG, "searchPages() success, response = " + response.body());
                if ("success".equals(response.body().status) || "alreadyfollowed".equals(response.body().status)) {
                    funResponse.onSuccess(follow);
                } else {
                    funResponse.onFailure();
                }

            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                funResponse.onFailure();
                Log.i(TAG, "searchPages() ERROR", t);
            }
        });
    }

    /**
     * Same status handling as followFunPage, but for a user. The body comes from the static
     * RequestBodyFactory.getfollowUserBody instead of through INSTANCE, and no log line is written
     * before the call.
     */
    public void followUser(int userId, final boolean follow, final FollowCallback funResponse) {
        FollowUserBody body = RequestBodyFactory.getfollowUserBody(userId, follow);
        Call<BaseResponse> call = MessengerApiProvider.getClient().create(MessengerApi.class).followUserApi(body);
        call.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if(response.body() == null || response.body().status == null || response.body().status.length() <= 0) {
                    funResponse.onFailure();
                    return;
                }
                Log.i(TAG, "searchPages() success, response = " + response.body());
                if ("success".equals(response.body().status) || "alreadyfollowed".equals(response.body().status)) {
                    funResponse.onSuccess(follow);
                } else {
                    funResponse.onFailure();
                }

            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                funResponse.onFailure();
                Log.i(TAG, "searchPages() ERROR", t);
            }
        });
    }

    /**
     * Any non-empty status counts as success here, not only "success". Failure comes only from a
     * null body, a null or empty status, or a transport error.
     */
    public void deletePage(int pageId, final SimpleCallback<String,String> listener) {
        GenericPageBody body = RequestBodyFactory.INSTANCE.createGenericPageBody(pageId);
        Call<BaseResponse> call = MessengerApiProvider.getClient().create(MessengerApi.class).deletePage(body);
        Log.i(TAG, "deletePage() call executing. body = " + body);
        call.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                Log.i(TAG, "deletePage() success, response = " + response.body());

                if(response.body() != null  && response.body().status != null && response.body().status.length()>0) {
                    listener.onSuccess("");
                } else {
                    listener.onFailure("");
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                Log.i(TAG, "deletePage() ERROR", t);
                listener.onFailure("");
            }
        });
    }

    /**
     * Deletes one post through the deletePagePost endpoint, using a body that
     * createDeletePagePostBody builds from postId.
     */
    public void deletePagePost(int postId, final SimpleCallback<String,String> listener) {
        DeletePostBody b = RequestBodyFactory.INSTANCE.createDeletePagePostBody(postId);
        Call<BaseResponse> call = MessengerApiProvider.getClient().create(MessengerApi.class).deletePagePost(b);
        Log.i(TAG, "deletePagePost() call executing. body = " + b);
        call.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                Log.i(TAG, "deletePagePost() success, response = " + response.body());

                // A null response.body() reports onFailure. Only the exact status "success" reaches
                // onSuccess.
                if(response.body() != null && (response.body().status != null) && ("success".equals(response.body().status))) {
                    listener.onSuccess("");
                } else {
                    listener.onFailure("");
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                Log.i(TAG, "deletePagePost() ERROR", t);
                listener.onFailure("");
            }
        });
    }

    /**
     * Uses the same body and response handling as deletePagePost but calls the deletePagePostOwn
     * endpoint. Its log lines carry the deletePagePost() label, so in the log the two calls look
     * alike.
     */
    public void deletePagePostOwn(int postId, final SimpleCallback<String,String> listener) {
        DeletePostBody b = RequestBodyFactory.INSTANCE.createDeletePagePostBody(postId);
        Call<BaseResponse> call = MessengerApiProvider.getClient().create(MessengerApi.class).deletePagePostOwn(b);
        Log.i(TAG, "deletePagePost() call executing. body = " + b);
        call.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                Log.i(TAG, "deletePagePost() success, response = " + response.body());

                // Same handling as in deletePagePost: a null response.body() reports onFailure.
                    if(response.body() != null && (response.body().status != null) && ("success".equals(response.body().status))) {
                        listener.onSuccess("");
                    } else {
                        listener.onFailure("");
                    }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                Log.i(TAG, "deletePagePost() ERROR", t);
                listener.onFailure("");
            }
        });
    }

    /**
     * Sends the common session body with no extra fields. A null body or null data calls onFailure
     * with an empty string, and an empty data list succeeds with no pages.
     */
    public void getTrendingPages(final  SimpleCallback<List<Page>, String> listener) {
        BaseBody body = RequestBodyFactory.INSTANCE.getCommonBody();
        Call<PageListResponse> call = MessengerApiProvider.getInterface().getTrendingPages(body);
        Log.i(TAG, "getTrendingPages() call executing. body = " + body);
        call.enqueue(new Callback<PageListResponse>() {
            @Override
            public void onResponse(Call<PageListResponse> call, Response<PageListResponse> response) {
                Log.i(TAG, "getTrendingPages() success, response = " + response.body());

                if(response.body() == null || response.body().data == null) {
                    Log.e(TAG, "getTrendingPages() no response.");
                    listener.onFailure("");
                    return;
                }
                listener.onSuccess(getPagesFromResponse(response.body()));

            }

            @Override
            public void onFailure(Call<PageListResponse> call, Throwable t) {
                Log.e(TAG, "getTrendingPages() ERROR", t);
                listener.onFailure("");

            }
        });
    }

    private List<Page> getPagesFromResponse(PageListResponse response) {
        List<Page> pages = new ArrayList<>();
        // Returns an empty, non-null list instead of throwing when data is null.
        if(response.data == null) {
            return pages;
        }
        for(PageListResponse.PageNode node : response.data) {
            Page page = new Page();
            page.setCoverPicPath(node.coverpicpath);
            page.setCreatedDate(node.createddt);
            page.setFollows(node.follows);
            page.setFunPageId(node.funPageId);
            // The images value from the node is stored on the Page as received.
            page.setImages(node.images);
            page.setPageName(node.pagename);
            pages.add(page);
        }
        return pages;
    }

    /**
     * Sends the new name, description, language and category through createEditPageBody; no page
     * id is passed from this method. On success the listener receives the literal "success", and
     * every failure gives an empty string.
     */
    public void editPage(String pageName, String description, int languageId, int categoryId, final SimpleCallback<String, String> listener) {
        EditPageBody body = RequestBodyFactory.INSTANCE.createEditPageBody(pageName, description, languageId, categoryId);
        Call<BaseResponse> call = MessengerApiProvider.getInterface().editFunPage(body);
        Log.i(TAG, "editPage() call executing. body = " + body);
        call.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                Log.i(TAG, "editPage() success, response = " + response.body());

                if (response.body() == null || response.body().status == null) {
                    Log.e(TAG, "editPage() no response.");
                    listener.onFailure("");
                    return;
                }
                if ("success".equals(response.body().status)) {
                    listener.onSuccess("success");
                } else {
                    listener.onFailure("");
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                Log.e(TAG, "editPage() ERROR", t);
                listener.onFailure("");
            }
        });
    }

    /**
     * Sends the same body as getMediaDetails and converts the reply into a FunMediaLikeStatus
     * holding the like count, the liked flag, the share count and the comment count. A null body
     * or null data calls onFailure with an empty string.
     */
    public void updateMediaCount(int mediaId, final SimpleCallback<FunMediaLikeStatus, String> listener) {
        FunMediaBody body = RequestBodyFactory.INSTANCE.createMediaDetailBody(mediaId);
        Call<UpdateMediaCountResponse> call = MessengerApiProvider.getInterface().updateMediaCount(body);
        Log.i(TAG, "updateMediaCount() call executing. body = " + body);
        call.enqueue(new Callback<UpdateMediaCountResponse>() {
            @Override
            public void onResponse(Call<UpdateMediaCountResponse> call, Response<UpdateMediaCountResponse> response) {
                Log.i(TAG, "updateMediaCount() success, response = " + response.body());

                if(response.body() == null || response.body().data == null) {
                    listener.onFailure("");
                    return;
                }
                listener.onSuccess(getMediaLikeStatusFromResponse(response.body()));
            }

            @Override
            public void onFailure(Call<UpdateMediaCountResponse> call, Throwable t) {
                Log.i(TAG, "updateMediaCount() ERROR", t);
                listener.onFailure("");
            }
        });
    }

    private FunMediaLikeStatus getMediaLikeStatusFromResponse(UpdateMediaCountResponse response) {
        FunMediaLikeStatus status = new FunMediaLikeStatus();
        status.setLikeCount(response.data.likes);
        // likestatus is a string, and it counts as liked unless it is null, "false" or "0". For
        // example, "1" and "true" give true, "0" gives false, and an empty string gives true
        // because it matches neither excluded value.
        status.setLiked(response.data.likestatus != null && !"false".equals(response.data.likestatus) && !"0".equals(response.data.likestatus));
        status.setShareCount(response.data.sharecount);
        status.setCommentCount(response.data.commentcount);
        return status;
    }

    /**
     * Likes or unlikes according to doLike. Unlike followFunPage, the flag is not echoed back; the
     * listener receives "success".
     */
    public void mediaLike(int mediaId, boolean doLike, final SimpleCallback<String, String> listener) {
        MediaLikeBody body = RequestBodyFactory.INSTANCE.createMediaLikeBody(mediaId, doLike);
        Call<BaseResponse> call = MessengerApiProvider.getInterface().mediaLike(body);
        Log.i(TAG, "mediaLike() call executing. body = " + body);
        call.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                Log.i(TAG, "mediaLike() success, response = " + response.body());

                // The short-circuit on the null check ensures status.equals is never called on a
                // null status.
                if(response.body() == null || response.body().status == null || !response.body().status.equals("success")) {
                    listener.onFailure("");
                    return;
                }
                listener.onSuccess("success");
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                Log.i(TAG, "mediaLike() ERROR", t);
                listener.onFailure("");
            }
        });
    }

    /**
     * Adds an admin by mobile number. Failure text here is meant for the user: "limitExceed" maps
     * to the admin-limit message, a transport error to a retry message, and a missing body or any
     * other status to a generic message.
     */
    public void addAdmin(int funPageId, String mobileNumber, final SimpleCallback<String, String> listener) {
        // The factory takes mobileNumber first and then funPageId, the reverse of this method's
        // parameter order.
        AddPageAdminBody body = RequestBodyFactory.INSTANCE.createAddAdminBody(mobileNumber, funPageId);
        Call<BaseResponse> call = MessengerApiProvider.getInterface().addPageAdmin(body);
        Log.i(TAG, "addAdmin() call executing. body = " + body);
        call.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                Log.i(TAG, "addAdmin() success. Response " + response.body());

                if(response.body() == null || response.body().status == null) {
                    listener.onFailure("Could not perform action.");
                    return;
                }
                if("success".equals(response.body().status)) {
                    listener.onSuccess("success");
                } else if("limitExceed".equals(response.body().status)) {
                    listener.onFailure("Can not assign more admins as the limit is exceeded.");
                } else {
                    listener.onFailure( "Could not perform action.");
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                listener.onFailure("Could not add admin, please try again.");
            }
        });
    }

    public void removeAdmin(int funPageId, int userId, final SimpleCallback<String, String> listener) {
        // The factory takes userId first and then funPageId, the reverse of this method's
        // parameter order.
        RemovePageAdminBody body = RequestBodyFactory.INSTANCE.createRemoveAdminBody(userId, funPageId);
        Call<BaseResponse> call = MessengerApiProvider.getInterface().removePageAdmin(body);
        Log.i(TAG, "removeAdmin() call executing. body = " + body);
        call.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                Log.i(TAG, "removeAdmin() success. Response " + response.body());

                if(response.body() == null || response.body().status == null) {
                    listener.onFailure("");
                    return;
                }
                // Only "success" reports onSuccess; any other status reports onFailure.
                if("success".equals(response.body().status)) {
                    listener.onSuccess("success");
                } else {
                    listener.onFailure("");
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                listener.onFailure("");
            }
        });
    }

    /**
     * Reuses the same generic page body as deletePage. A null data list fails, while an empty list
     * succeeds with no admins. Transport errors are not logged.
     */
    public void getAdminsList(int pageId, final SimpleCallback<List<PageAdmin>, String> listener) {
        GenericPageBody body = RequestBodyFactory.INSTANCE.createGenericPageBody(pageId);
        Call<AdminListResponse> call = MessengerApiProvider.getInterface().getPageAdmins(body);
        Log.i(TAG, "getAdminsList() call executing. body = " + body);
        call.enqueue(new Callback<AdminListResponse>() {
            @Override
            public void onResponse(Call<AdminListResponse> call, Response<AdminListResponse> response) {
                Log.i(TAG, "getAdminsList() success. Response " + response.body());

                if(response.body() == null || response.body().data == null) {
                    listener.onFailure("");
                    return;
                }
                listener.onSuccess(getAdminsListFromResponse(response.body()));
            }

            @Override
            public void onFailure(Call<AdminListResponse> call, Throwable t) {
                listener.onFailure("");
            }
        });
    }

    /**
     * Loads the page categories using the common body. On success the list always starts with a
     * placeholder entry, so its size is one more than the number of server categories.
     */
    public void getFunCategories(final SimpleCallback<List<Category>, String> listener) {
        Call<CategoryResponse> call = MessengerApiProvider.getInterface().getCategory(RequestBodyFactory.INSTANCE.getCommonBody());
        call.enqueue(new Callback<CategoryResponse>() {
            @Override
            public void onResponse(Call<CategoryResponse> call, Response<CategoryResponse> response) {
                Log.i(TAG, "getFunCategories() success. Response " + response.body());

                if(response.body() == null || response.body().data == null) {
                    listener.onFailure("");
                    return;
                }
                listener.onSuccess(getCategoriesFromResponse(response.body().data));
            }

            @Override
            public void onFailure(Call<CategoryResponse> call, Throwable t) {
                listener.onFailure("");
            }
        });
    }

    /**
     * Same flow as getFunCategories but with no placeholder entry. Its success log reuses the
     * getFunCategories label.
     */
    public void getLanguages(final SimpleCallback<List<Language>, String> listener) {
        Call<LanguageResponse> call = MessengerApiProvider.getInterface().getLanguage(RequestBodyFactory.INSTANCE.getCommonBody());
        call.enqueue(new Callback<LanguageResponse>() {
            @Override
            public void onResponse(Call<LanguageResponse> call, Response<LanguageResponse> response) {
                Log.i(TAG, "getFunCategories() success. Response " + response.body());

                if(response.body() == null || response.body().data == null) {
                    listener.onFailure("");
                    return;
                }
                listener.onSuccess(getLanguagesFromResponse(response.body().data));
            }

            @Override
            public void onFailure(Call<LanguageResponse> call, Throwable t) {
                listener.onFailure("");
            }
        });
    }

    /**
     * Maps each node's language name and id into a Language, in server order. data is known to be
     * non-null because the caller checks it first.
     */
    private List<Language> getLanguagesFromResponse(List<LanguageResponse.LanguageNode> data) {
        List<Language> list = new ArrayList<>();
        for(LanguageResponse.LanguageNode node : data) {
            Language lang = new Language();
            lang.setLanguage(node.language);
            lang.setFunlanguage_id(node.funlanguage_id);
            list.add(lang);
        }
        return list;
    }

    private List<Category> getCategoriesFromResponse(List<CategoryResponse.CategoryNode> categoryList) {
        List<Category> list = new ArrayList<>();
        // The placeholder has id 0 and takes index 0, so server categories start at index 1. For
        // example, two categories from the server give three entries, with the second server
        // category at index 2.
        list.add(new Category(0, "Select a Category"));
        for (CategoryResponse.CategoryNode node : categoryList) {
            Category category = new Category();
            category.setCategory(node.category);
            category.setFuncategory_id(node.funcategory_id);
            list.add(category);
        }
        return list;
    }

    /**
     * Package-private, unlike the other converters. It iterates response.data without a null
     * check, which getAdminsList guarantees before calling.
     */
    List<PageAdmin> getAdminsListFromResponse (AdminListResponse response) {
        List<PageAdmin> list = new ArrayList<>();
        for(AdminListResponse.AdminNode node : response.data) {
            PageAdmin admin = new PageAdmin();
            admin.setFirstName(node.firstname);
            admin.setLastName(node.lastname);
            admin.setUserId(node.users_id);
            list.add(admin);
        }
        return list;
    }

    /**
     * Loads the three home sections, filtered by searchText. Only a null body or a transport error
     * fails. Missing section arrays become empty lists rather than failures.
     */
    public void getFunHomeData(String searchText, final  SimpleCallback<FunPageSections, String> listener) {
        FunHomeBody body = RequestBodyFactory.INSTANCE.createFunHomeBody(searchText);
        Call<FunHomeResponse> call = MessengerApiProvider.getInterface().getFunHomeData(body);
        Log.i(TAG, "getFunHomeData() call executing. body = " + body);
        call.enqueue(new Callback<FunHomeResponse>() {
            @Override
            public void onResponse(Call<FunHomeResponse> call, Response<FunHomeResponse> response) {
                Log.i(TAG, "getFunHomeData() success. Response " + response.body());

                if(response.body() == null) {
                    listener.onFailure("");
                    return;
                }

                listener.onSuccess(getFunHomeItemsFromResponse(response.body()));
            }

            @Override
            public void onFailure(Call<FunHomeResponse> call, Throwable t) {
                listener.onFailure("");
            }
        });
    }

    /**
     * Maps server arrays to sections by position: top becomes suggested, friend becomes following
     * and trending becomes popular. Each section list is non-null even when its array is absent,
     * so callers can iterate all three without checks.
     */
    private FunPageSections getFunHomeItemsFromResponse(FunHomeResponse response) {
        List<FunPageBrief> suggestedPages = new ArrayList<>();
        List<FunPageBrief> followingPages = new ArrayList<>();
        List<FunPageBrief> popularPages = new ArrayList<>();

        if (response.top != null) {
            for (FunHomeResponse.FunPageNode node : response.top) {
                suggestedPages.add(extractNode(node));
            }
        }
        if (response.friend != null) {
            for (FunHomeResponse.FunPageNode node : response.friend) {
                followingPages.add(extractNode(node));
            }
        }
        if (response.trending != null) {
            for (FunHomeResponse.FunPageNode node : response.trending) {
                popularPages.add(extractNode(node));
            }
        }
        FunPageSections pageSection = new FunPageSections();
        pageSection.setSuggestedPages(suggestedPages);
        pageSection.setFollowingPages(followingPages);
        pageSection.setPopularPages(popularPages);

        return pageSection;
    }

    /**
     * Copies the brief fields of one home node. The node's own following and follows values are
     * used for each page.
     */
    private FunPageBrief extractNode(FunHomeResponse.FunPageNode node) {
        FunPageBrief pageBrief = new FunPageBrief();
        pageBrief.setCoverPicPath(node.coverpicpath);
        pageBrief.setCreatedDate(node.createddt);
        pageBrief.setFollowing(node.following);
        pageBrief.setFollows(node.follows);
        pageBrief.setFunPageId(node.funPageId);
        pageBrief.setPageName(node.pagename);
        pageBrief.setPageDescription(node.pagedesc);

        // is_admin is an int flag, and only the exact value 1 sets admin to true. Both 0 and 2
        // give false.
        pageBrief.setAdmin(node.is_admin == 1);
        pageBrief.setImagesCount(node.imagescount);

        return pageBrief;
    }

    /**
     * Loads the prime media list for searchText. Response failures give "No Data Available".
     * Transport failures pass t.getMessage(), which can be null.
     */
    public void getFunPrimePageDetails(String searchText,final SimpleCallback<List<FunPrimeItem>, String> listernr) {
        FunPrimeBody body = RequestBodyFactory.INSTANCE.createFunPrimeBody(searchText);

        Call<FunPrimeResponse> call = MessengerApiProvider.getInterface().getFunPrimeData(body);
        call.enqueue(new Callback<FunPrimeResponse>() {
            @Override
            public void onResponse(Call<FunPrimeResponse> call, Response<FunPrimeResponse> response) {
                Log.i(TAG, "getFunPrimeData() success. Response " + response.body());

                if(!response.isSuccessful() || response.body() == null || response.body().getData() == null) {
                    listernr.onFailure("No Data Available");
                    return;
                }

                listernr.onSuccess(extractFunPrimeResponse(response.body()));
            }

            @Override
            public void onFailure(Call<FunPrimeResponse> call, Throwable t) {
                Log.e(TAG, "onFailure: ", t.getCause());
                listernr.onFailure(t.getMessage());

            }
        });
    }



    /**
     * Passes eleven values from each FunNode to FunPrimeItem's constructor in the order shown.
     * mediadata is passed as received, with no Gson parsing. getData() is known to be non-null
     * because the caller checks it first.
     */
    private List<FunPrimeItem> extractFunPrimeResponse(FunPrimeResponse funPrimeResponse) {
        List<FunPrimeItem> funPrimeItems  = new ArrayList<>();
        for(FunNode funNode : funPrimeResponse.getData()){
            funPrimeItems.add(new FunPrimeItem(
                            funNode.getFunpagesmedia_id(),
                            funNode.getFk_users_id(),
                            funNode.getFunPageId(),
                            funNode.getPagename(),
                            funNode.getFilepath(),
                            funNode.getLikestatus(),
                            funNode.getLikecount(),
                            funNode.getPoints(),
                            funNode.getSharecount(),
                            funNode.getMediatype(),
                            funNode.getMediadata()
                    )
            );
        }

        return funPrimeItems;
    }

    /**
     * Records a download for a media item, using the body from createFunShareUpdateBody. Any
     * successful HTTP response with a body counts as success, and the server's status string,
     * which may be null, is passed through as the result. Transport errors pass t.getMessage().
     */
    public void updateFunDownload(int funpagemediaID,final SimpleCallback<String, String> listener) {
        DeletePostBody2 deletePostBody2 = RequestBodyFactory.INSTANCE.createFunShareUpdateBody(funpagemediaID);
        Call<BaseResponse> call = MessengerApiProvider.getInterface().updateDowloadsApi(deletePostBody2);

        call.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {

                if (!response.isSuccessful() || response.body() == null) {
                    listener.onFailure("failed to update");
                    return;
                }

                listener.onSuccess(response.body().status);

            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                listener.onFailure(t.getMessage());

            }
        });
    }

    /**
     * Same as updateFunDownload but against the WhatsApp-share endpoint. Transport errors give the
     * fixed "failed to update" text instead of t.getMessage().
     */
    public void updateFunWhatsAppShare(int funpagemediaID,final SimpleCallback<String, String> listener) {
        DeletePostBody2 deletePostBody2 = RequestBodyFactory.INSTANCE.createFunShareUpdateBody(funpagemediaID);
        Call<BaseResponse> call = MessengerApiProvider.getInterface().updateWhatsShareApi(deletePostBody2);

        call.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {

                if (!response.isSuccessful() || response.body() == null) {
                    listener.onFailure("failed to update");
                    return;
                }

                listener.onSuccess(response.body().status);

            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                listener.onFailure("failed to update");

            }
        });
    }

    /**
     * Loads the media items for userId. When the response has a body whose status is "wronguuid.",
     * the failure is reported as "wronguuid"; otherwise it is "No data found". Transport errors
     * pass t.getMessage().
     */
    public void getFunFollowing(int userId, final SimpleCallback<List<FunItem>,String> listener) {

        FunPageFollowingBody body = RequestBodyFactory.INSTANCE.createFunPageFollowingBody(userId);
        Call<FunFollowingResponse> call =  MessengerApiProvider.getInterface().followingFunApi(body);
        call.enqueue(new Callback<FunFollowingResponse>() {
            @Override
            public void onResponse(Call<FunFollowingResponse> call, Response<FunFollowingResponse> response) {

                if (!response.isSuccessful() || response.body() == null || response.body().getData() == null) {
                    // Retrofit leaves body() null for unsuccessful HTTP responses. An HTTP error
                    // therefore always gives "No data found"; "wronguuid" appears only on a
                    // successful response whose data is null.
                    listener.onFailure(response.body() != null && "wronguuid.".equals(response.body().getStatus()) ? "wronguuid" : "No data found");
                    return;
                }

                List<FunItem> followingFuns = getFunItemFromFollowingFunResponse(response.body().getData());
                listener.onSuccess(followingFuns);
            }

            @Override
            public void onFailure(Call<FunFollowingResponse> call, Throwable t) {
                listener.onFailure(t.getMessage());

            }
        });

    }

    /**
     * Public converter that builds items with only the media id, path, thumbnail, media type and
     * parsed metadata set. No page id, page name or follow count is set. data must be non-null.
     */
    public List<FunItem> getFunItemFromFollowingFunResponse(List<FollowingFunNode> data) {
        List<FunItem> funItems = new ArrayList<>();

        for(FollowingFunNode followingFunNode : data){
            FunItem item = new FunItem();
            item.setFunPageMediaId(followingFunNode.getFunpagesmedia_id());
            item.setFilePath(followingFunNode.getFilepath());
            item.setThumbnail(item.getThumbnailPath(followingFunNode.getFilepath()));
            item.setMediatype(followingFunNode.getMediatype());
            item.setMediadata(new Gson().fromJson(followingFunNode.getMediadata(), MetaData.class));
            funItems.add(item);
        }

        return funItems;
    }

    /**
     * timeStamp and userMobile go into the body exactly as given. Failures are mapped as in
     * getFunFollowing, except that the fallback text is "No Data Found".
     */
    public void getPopularFunPages(long timeStamp,String userMobile,final SimpleCallback<List<FunItem>, String> listener){
        PopularFunBody body = RequestBodyFactory.INSTANCE.createPopularFunRequest(timeStamp,userMobile);
        Call<PopularFunResponse> call =  MessengerApiProvider.getInterface().popularFunApi(body);
        call.enqueue(new Callback<PopularFunResponse>() {
            @Override
            public void onResponse(Call<PopularFunResponse> call, Response<PopularFunResponse> response) {

                if(!response.isSuccessful() || response.body()==null || response.body().getData() == null){
                    listener.onFailure(response.body() != null && "wronguuid.".equals(response.body().getStatus()) ? "wronguuid" : "No Data Found");
                    return;
                }

                List<FunItem> funItems = getFunItemFromPopularResponse(response.body().getData());
                listener.onSuccess(funItems);
            }

            @Override
            public void onFailure(Call<PopularFunResponse> call, Throwable t) {
                listener.onFailure(t.getMessage());

            }
        });
    }

    /**
     * Same mapping as getFunItemFromFollowingFunResponse, applied to PopularFunNode entries.
     * mediadata is parsed per item with Gson.
     */
    private List<FunItem> getFunItemFromPopularResponse(List<PopularFunNode> data) {
        List<FunItem> funItems = new ArrayList<>();

        for(PopularFunNode followingFunNode : data){
            FunItem item = new FunItem();
            item.setFunPageMediaId(followingFunNode.getFunpagesmedia_id());
            item.setFilePath(followingFunNode.getFilepath());
            item.setThumbnail(item.getThumbnailPath(followingFunNode.getFilepath()));
            item.setMediatype(followingFunNode.getMediatype());
            item.setMediadata(new Gson().fromJson(followingFunNode.getMediadata(), MetaData.class));
            funItems.add(item);
        }

        return funItems;
    }

    /**
     * Callback to return media details of the media.
     */
    public interface MediaDetailCallback {

        /**
         * Receives the fully copied MediaDetail built by convertResponseToMediaDetail.
         */
        void onSuccess(MediaDetail mediaDetail);

        /**
         * errorMsg is user-facing text from getMediaDetails: either the "no longer available"
         * message or the network message.
         */
        void onFailure(String errorMsg);

    }

    /**
     * Callback to return follow page response.
     */
    public interface FollowCallback {

        /**
         * followed echoes the follow flag the caller passed in, not a value read from the server.
         */
        void onSuccess(boolean followed);

        /**
         * Carries no reason. It covers a missing or empty status, any other status, and transport
         * errors alike.
         */
        void onFailure();
    }

    /**
     * Callback to return the search result for pages
     */
    public interface PageSearchCallback {

        /**
         * The list mixes page entries and user entries, with pages first.
         */
        void onSuccess(List<Page> pageList);

        /**
         * statusCode is the HTTP code when the body is null, or 0 for a transport failure.
         */
        void onFailure(int statusCode);
    }
}
