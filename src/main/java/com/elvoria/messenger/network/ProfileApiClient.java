/*
 * Wraps the profile, page and user-lookup calls of the Retrofit API so that screens get plain
 * model objects through listeners. Each public method builds a request body, mostly from the
 * mobile number and uuid held in UserSession, then enqueues the call asynchronously and returns at
 * once. The Retrofit callback then maps the reply through a private converter (Page, UserProfile,
 * BriefProfile or OtherUserProfileDetails) and reports it to the caller's ActionListener,
 * PagesListener or SimpleCallback. The class keeps no state of its own, so the calls may be made
 * in any order.
 */
package com.elvoria.messenger.network;

import android.graphics.Bitmap;
import android.util.Log;

import com.elvoria.messenger.core.AppPreferences;
import com.elvoria.messenger.core.UserSession;
import com.elvoria.messenger.profile.BriefProfile;
import com.elvoria.messenger.profile.Page;
import com.elvoria.messenger.profile.UserProfile;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfileApiClient {

    /**
     * Log tag shared by every callback here; updateUserFirebaseObjectId also writes the same "cb"
     * tag as a literal.
     */
    private static final String TAG = "cb";

    /**
     * Result listener for calls whose reply carries nothing the caller needs, so only the outcome
     * is reported.
     */
    public interface ActionListener {
        void onSuccess();

        void onFailure();
    }

    /**
     * Receives the mapped page list. The list may be empty, but it is never null.
     */
    public interface PagesListener {
        void onSuccess(List<Page> pages);
        void onFailure();
    }

    /**
     * The file is sent as "profile_pic_" + fileNameSuffix, so a fileNameSuffix of "42" gives
     * "profile_pic_42". Success needs a body with a non-null profilePath. Otherwise the failure
     * message is "Could not upload", or an empty string on a transport error. apiListener must
     * not be null.
     */
    public void uploadProfilePic(Bitmap bitmap, String fileNameSuffix, final SimpleCallback<String, String> apiListener) {
        // The whole bitmap is encoded to PNG in memory before upload, so a large bitmap costs a
        // byte array of its full encoded size.
        final RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), getByteArray(bitmap));
        // The server receives the image in the multipart form field "file".
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", "profile_pic_" + fileNameSuffix, requestFile);
        MessengerApiProvider.getClient()
                .create(MessengerApi.class)
                .profilePicUpload(UserSession.getMobileNumber(), UserSession.getUuid(), body)
                .enqueue(new Callback<UploadProfilePicResponse>() {
                    @Override
                    public void onResponse(Call<UploadProfilePicResponse> call, Response<UploadProfilePicResponse> response) {
                        Log.i(TAG, "uploadProfilePic() success, response = " + response.body());
                        // Retrofit gives a null body() for non-2xx replies, so HTTP errors also
                        // end in the "Could not upload" branch.
                        if (response.body() != null && response.body().profilePath != null) {
                            apiListener.onSuccess(response.body().profilePath);
                        } else {
                            apiListener.onFailure("Could not upload");
                        }
                    }

                    @Override
                    public void onFailure(Call<UploadProfilePicResponse> call, Throwable t) {
                        Log.e(TAG, "uploadProfilePic", t);
                        apiListener.onFailure("");
                    }
                });
    }


    /**
     * Encodes the bitmap as PNG. PNG is lossless, so Android ignores the quality value of 100, and
     * the output size depends only on the image.
     */
    private byte[] getByteArray(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        return stream.toByteArray();
    }

    /**
     * Sends the edited profile fields together with the session's mobile number and uuid, the
     * fixed os "A" and appversion "1", and the Firebase object id stored in AppPreferences. Every
     * profile edit therefore resends the stored id. The listener must not be null.
     */
    public void updateUserInfo(String fname, String lname, String gender, String dob, String location, final ActionListener listener) {
        UpdateUserBody updateUserBody = new UpdateUserBody();
        updateUserBody.mobileNo = UserSession.getMobileNumber();
        updateUserBody.uuid = UserSession.getUuid();
        updateUserBody.setFirstName(fname);
        updateUserBody.setLastName(lname);
        updateUserBody.setDob(dob);
        updateUserBody.setGender(gender);
        updateUserBody.setLocation(location);
        updateUserBody.setOs("A");
        updateUserBody.setFirebaseobjectid(AppPreferences.getInstance().getFirebaseObjectId());
        updateUserBody.setAppversion("1");

        MessengerApiProvider.getClient().create(MessengerApi.class)
                .updateUserInfo(updateUserBody).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                Log.i(TAG, "updateUserInfo() success, response = " + response.body());
                // onResponse runs for any HTTP reply, whatever its status code, so onSuccess here
                // means only that the server answered. Only a transport error reaches onFailure.
                listener.onSuccess();
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                listener.onFailure();
                Log.e(TAG, "updateUserInfo() failed " + t.toString(), t);
            }
        });
    }

    /**
     * Uses the same updateUserInfo endpoint as updateUserInfo, but fills in only the session ids,
     * os, appversion and the given id. Name, gender, dob and location stay unset in this body.
     * Unlike the other methods, this one accepts a null listener.
     */
    public void updateUserFirebaseObjectId(String id, final ActionListener listener) {
        Log.e("cb", "updateUserFirebaseObjectId() ");
        UpdateUserBody updateUserBody = new UpdateUserBody();
        updateUserBody.mobileNo = UserSession.getMobileNumber();
        updateUserBody.uuid = UserSession.getUuid();
        updateUserBody.setOs("A");
        updateUserBody.setAppversion("1");
        updateUserBody.setFirebaseobjectid(id);
        Call<Object> updateUserInfo = MessengerApiProvider
                .getClient()
                .create(MessengerApi.class)
                .updateUserInfo(updateUserBody);
        Log.i("cb", "updateUserFirebaseObjectId() call executing: " + updateUserBody);
        updateUserInfo.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                Log.i(TAG, "updateUserInfo() success, response = " + response.body());
                if (listener != null) listener.onSuccess();
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                if (listener != null) listener.onFailure();
                Log.e(TAG, "updateUserInfo() failed " + t.toString(), t);
            }
        });
    }


    /**
     * Requests the page list with type code "o". Its callback and mapping are shared with
     * getFollowedPages.
     */
    public void getOwnedPages(PagesListener listener) {
        getPagesList(listener, "o");
    }

    /**
     * Same request as getOwnedPages, differing only in the type code "f".
     */
    public void getFollowedPages(PagesListener listener) {
        getPagesList(listener, "f");
    }

    /**
     * Builds the PageListBody from the session ids and the given type code, then maps any reply
     * with getPagesFromResponse. An HTTP error reply therefore reaches onSuccess with an empty
     * list, not onFailure.
     */
    private void getPagesList(final PagesListener listener, String type) {
        PageListBody body = new PageListBody();
        body.setMobileNo(UserSession.getMobileNumber());
        body.setUuid(UserSession.getUuid());
        body.setType(type);
        Call<PageListResponse> call = MessengerApiProvider
                .getClient()
                .create(MessengerApi.class)
                .pageList(body);
        Log.i(TAG, "getPagesList() call executing, body = " + body.toString());
        call.enqueue(new Callback<PageListResponse>() {
            @Override
            public void onResponse(Call<PageListResponse> call, Response<PageListResponse> response) {
                Log.i(TAG, "getOwnedPages() success, response = " + response.body());
                List<Page> ownedPages = getPagesFromResponse(response.body());
                listener.onSuccess(ownedPages);
            }

            @Override
            public void onFailure(Call<PageListResponse> call, Throwable t) {
                Log.e(TAG, "getOwnedPages() failure, error = " + t.toString(), t);
                listener.onFailure();
            }
        });
    }

    /**
     * Copies each PageNode into a new Page, keeping the server's order. A null response or null
     * data gives an empty list, so callers never receive null. For example, two nodes in data give
     * a list of two Pages.
     */
    private List<Page> getPagesFromResponse(PageListResponse response) {
        List<Page> ownedPages = new ArrayList<>();
        if (response != null && response.data != null) {
            for (PageListResponse.PageNode pageNode : response.data) {
                Page page = new Page();
                page.setCoverPicPath(pageNode.coverpicpath);
                page.setPageDescription(pageNode.pagedesc);
                page.setCreatedDate(pageNode.createddt);
                page.setFollows(pageNode.follows);
                page.setFunPageId(pageNode.funPageId);
                page.setImages(pageNode.images);
                page.setPageName(pageNode.pagename);
                page.setAdmin(pageNode.is_admin);
                ownedPages.add(page);
            }
            return ownedPages;
        }
        return ownedPages;
    }

    /**
     * Builds the request through RequestBodyFactory for the other user's number, then splits the
     * reply three ways. A usable profile goes to onSuccess. A server-reported error goes to
     * onFailure with the server's status text. A non-2xx reply, an empty body or a transport error
     * goes to onFailure with "Network failure".
     */
    public void getProfileDetails(String otherMobileNo, final SimpleCallback<UserProfile, String> listener) {
        BaseBody profileDetailsBody = RequestBodyFactory.INSTANCE.createProfileDetailsBody(otherMobileNo);
        // The cast relies on createProfileDetailsBody returning a ProfileDetailsBody instance.
        Call<ProfileDetailsResponse> profileDetailsCall = MessengerApiProvider.getInterface().getProfileDetails((ProfileDetailsBody) profileDetailsBody);
        Log.i(TAG, "getProfileDetails() call executing, body = " + profileDetailsBody.toString());
        profileDetailsCall.enqueue(
                new Callback<ProfileDetailsResponse>() {
                    @Override
                    public void onResponse(Call<ProfileDetailsResponse> call, Response<ProfileDetailsResponse> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            Log.i(TAG, "getProfileDetails() success, response = " + response.body());
                            // A zero user id together with a status means the server reported an error
                            if (response.body().users_id == 0 && response.body().status != null) {
                                Log.i(TAG, "getProfileDetails() success, but response.status != null" + response.body());
                                listener.onFailure(response.body().status);
                            } else {
                                listener.onSuccess(getUserProfileFromResponse(response.body()));
                            }
                        } else {
                            Log.i(TAG, "getProfileDetails() problem, response is null");
                            listener.onFailure("Network failure");
                        }
                    }

                    @Override
                    public void onFailure(Call<ProfileDetailsResponse> call, Throwable t) {
                        Log.e(TAG, "getProfileDetails() failure, ERROR", t);
                        listener.onFailure("Network failure");
                    }
                });
    }

    /**
     * Copies the reply fields into a UserProfile one by one. The numeric fields arrive as
     * primitives, so any field missing from the JSON becomes 0.
     */
    private UserProfile getUserProfileFromResponse(ProfileDetailsResponse response) {
        UserProfile userProfile = new UserProfile();
        userProfile.setFirstName(response.firstname);
        userProfile.setLastName(response.lastname);
        userProfile.setUserId(response.users_id);
        userProfile.setMaxSelfieCount(response.maxselfiecount);
        userProfile.setShoutCount(response.shoutcount);
        userProfile.setSelfiePath(response.selfiepath);
        userProfile.setSelfieLikeCount(response.selfielikecount);
        userProfile.setProfilePicPath(response.profilepicpath);
        userProfile.setSelfieCount(response.selfiecount);
        userProfile.setPendingShoutoutCount(response.pendingshoutout);
        userProfile.setSelfieId(response.fk_selfie_id);
        // Only the value 1 means liked. A likestatus of 0 or 2 both give false.
        userProfile.setLikeStatus(response.likestatus == 1);
        userProfile.setFollowing(response.following);
        return userProfile;
    }

    /**
     * Looks up several users at once and hands back their brief profiles keyed by mobile number.
     * An empty data list still counts as success and yields an empty map. A missing body or
     * missing data yields "No data available".
     */
    public void getBriefProfiles(String[] otherNo, final SimpleCallback<Map<String, BriefProfile>, String> listener) {
        BriefProfileBody briefProfileBody = RequestBodyFactory.INSTANCE.createBriefProfileBody(otherNo);
        Log.i(TAG, "getBriefProfiles() call executing, body= " + briefProfileBody);
        MessengerApiProvider
                .getInterface()
                .getBriefProfiles(briefProfileBody)
                .enqueue(new Callback<BriefProfileResponse>() {
                    @Override
                    public void onResponse(Call<BriefProfileResponse> call, Response<BriefProfileResponse> response) {
                        if (response.body() != null && response.body().data != null) {
                            Map<String, BriefProfile> resultMap = convertBriefProfileFromResponse(response.body().data);
                            listener.onSuccess(resultMap);
                        } else {
                            listener.onFailure("No data available");
                            Log.e(TAG, "getBriefProfiles() failure, response = " + response.body());
                        }
                    }

                    @Override
                    public void onFailure(Call<BriefProfileResponse> call, Throwable t) {
                        listener.onFailure("Could not perform action");
                        Log.e(TAG, "getBriefProfiles() failure, error", t);
                    }
                });
    }

    /**
     * Skips nodes whose mobileno is null or empty, since the mobile number is the map key. For
     * example, nodes with the numbers "a", "" and "a" give a map with one entry.
     */
    private Map<String, BriefProfile> convertBriefProfileFromResponse(List<BriefProfileResponse.BriefProfileNode> data) {
        Map<String, BriefProfile> resultMap = new HashMap<>();
        for (BriefProfileResponse.BriefProfileNode node : data) {
            if (node.mobileno != null && node.mobileno.length() > 0) {
                BriefProfile briefProfile = new BriefProfile();
                briefProfile.setMobileNo(node.mobileno);
                briefProfile.setFirstName(node.firstname);
                briefProfile.setLastName(node.lastname);
                briefProfile.setProfilePicPath(node.profilepicpath);
                // When a mobile number repeats, the later node overwrites the earlier one in the
                // map.
                resultMap.put(briefProfile.getMobileNo(), briefProfile);
            }
        }
        return resultMap;
    }

    /**
     * Fetches another user's details by numeric id. A non-2xx reply or an empty body reports "No
     * Data Available".
     */
    public void getOtherUser(int userId, final SimpleCallback<OtherUserProfileDetails, String> stringSimpleCallback) {
        OtherUserProfileBody otherUserProfileBody = RequestBodyFactory.INSTANCE.getOtherUserProfileBody(userId);
        MessengerApiProvider.getInterface().getOtherUsersDetailAPI(otherUserProfileBody).enqueue(new Callback<OtherUserResponse>() {
            @Override
            public void onResponse(Call<OtherUserResponse> call, Response<OtherUserResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    OtherUserProfileDetails userDetailsFromResponse = getUserDetailsFromResponse(response.body());
                    stringSimpleCallback.onSuccess(userDetailsFromResponse);
                } else
                    stringSimpleCallback.onFailure("No Data Available");
            }

            @Override
            public void onFailure(Call<OtherUserResponse> call, Throwable t) {
                // Throwable.getMessage() can return null, so the failure text passed to the
                // callback may be null.
                stringSimpleCallback.onFailure(t.getMessage());
            }
        });
    }

    /**
     * The constructor arguments are positional, and several share a type. Their order must match
     * the parameter order of OtherUserProfileDetails, or values land in the wrong fields without
     * any compile error.
     */
    private OtherUserProfileDetails getUserDetailsFromResponse(OtherUserResponse response) {
        return new OtherUserProfileDetails(
                response.getUsers_id(),
                response.getFirstname(),
                response.getLastname(),
                response.getProfilepicpath(),
                response.getSelfiecount(),
                response.getFirebaseobjectid(),
                response.getCfollowing(),
                response.getUsername(),
                response.getFollow(),
                response.getShoutcount(),
                response.getPendingshoutout());
    }

}
