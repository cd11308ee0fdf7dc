/*
 * Fetches selfie feeds, uploads selfies and thumbnails, and likes, deletes, counts views and loads
 * details and like lists. Each public method builds a body, usually through
 * RequestBodyFactory.INSTANCE, and enqueues an asynchronous Retrofit call. Some methods create a
 * fresh MessengerApi from MessengerApiProvider.getClient() and others use getInterface(). The
 * private converters turn the reply classes SelfiesResponse, SelfieLikesResponse and
 * SelfieDetailsResponse into the app models SelfieItem, SelfieLike and SelfieDetails before a
 * callback interface is invoked. Nothing is returned directly; every outcome reaches the caller
 * only through its listener.
 */
package com.elvoria.messenger.network;

import android.graphics.Bitmap;
import android.util.Log;

import com.elvoria.messenger.core.UserSession;
import com.elvoria.messenger.selfie.SelfieDetails;
import com.elvoria.messenger.selfie.SelfieItem;
import com.elvoria.messenger.selfie.SelfieLike;
import com.elvoria.messenger.util.CommonUtil;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public class SelfieApiClient {

	private static final String TAG = "cm";
	
  	/**
  	 * Loads one page of the feed, starting from the given selfieId. A reply with no body or no
  	 * data list is reported as onFailure, the same as a network error.
  	 */
  	public void getAllSelfies(String selfieId, final SelfiesCallback listener) {
  		SelfieIdBody body = RequestBodyFactory.INSTANCE.createPagedSelfieIdBody(selfieId);
  		MessengerApiProvider.getClient().create(MessengerApi.class).getAllSelfies(body).enqueue(new retrofit2.Callback<SelfiesResponse>() {
  			
  			@Override
  			public void onResponse(retrofit2.Call<SelfiesResponse> call, retrofit2.Response<SelfiesResponse> response) {
  	            if (response.body() == null || response.body().data == null) {
  	            	Log.e(TAG, "getAllSelfies() ERROR check API structure");
  	            	listener.onFailure();
  	            }
  	            else {
  	            	// Both converters read the same body. getMySelfiesFromResponse returns an
  	            	// empty SelfieItem when myselfie is absent, so the second argument is never
  	            	// null.
  	            	listener.onSuccess(getSelfiesFromResponse(response.body()), getMySelfiesFromResponse(response.body()));
  	            }
  			}
  			
  			@Override
  			public void onFailure(retrofit2.Call<SelfiesResponse> call, Throwable t) {
  				Log.e(TAG, "getAllSelfies() ERROR ", t);
  				listener.onFailure();
  			}
  		});
  	}

	  /**
	   * Uses the same body, checks and conversion as getAllSelfies, but calls the
	   * getAllPublicSelfies endpoint.
	   */
	  public void getAllPublicSelfies(String selfieId, final SelfiesCallback listener) {
		  SelfieIdBody body = RequestBodyFactory.INSTANCE.createPagedSelfieIdBody(selfieId);
		  MessengerApiProvider.getClient().create(MessengerApi.class).getAllPublicSelfies(body).enqueue(new retrofit2.Callback<SelfiesResponse>() {

			  @Override
			  public void onResponse(retrofit2.Call<SelfiesResponse> call, retrofit2.Response<SelfiesResponse> response) {
				  if (response.body() == null || response.body().data == null) {
					  Log.e(TAG, "getAllSelfies() ERROR check API structure");
					  listener.onFailure();
				  }
				  else {
					  listener.onSuccess(getSelfiesFromResponse(response.body()), getMySelfiesFromResponse(response.body()));
				  }
			  }

			  @Override
			  public void onFailure(retrofit2.Call<SelfiesResponse> call, Throwable t) {
				  Log.e(TAG, "getAllSelfies() ERROR ", t);
				  listener.onFailure();
			  }
		  });
	  }




	  /**
	   * The body carries the other user's number and the selfie id. The reply is checked and
	   * converted exactly as in getAllSelfies.
	   */
	  public void getSelfiesForNumber(String selfieId, String toMobileNo, final SelfiesCallback listener) {
		  SelfiesBody body = RequestBodyFactory.INSTANCE.createSelfieBody(toMobileNo, selfieId);
		  MessengerApiProvider.getClient().create(MessengerApi.class).getSelfeisForNumber(body).enqueue(new retrofit2.Callback<SelfiesResponse>() {
			  
			  @Override
			  public void onResponse(retrofit2.Call<SelfiesResponse> call, retrofit2.Response<SelfiesResponse> response) {
				  if (response.body() == null || response.body().data == null) {
					  Log.e(TAG, "getSelfiesForNumber() ERROR check API structure");
					  listener.onFailure();
				  }
				  else {
					  listener.onSuccess(getSelfiesFromResponse(response.body()), getMySelfiesFromResponse(response.body()));
				  }
			  }
			  
			  @Override
			  public void onFailure(retrofit2.Call<SelfiesResponse> call, Throwable t) {
				  Log.e(TAG, "getOwnSelfies() ERROR ", t);
				  listener.onFailure();
			  }
		  });
	  }


	  /**
	   * The request is built as a SelfieResponse. Any non-null body counts as success and passes
	   * its status string on unchecked; a missing body reports "no data found".
	   */
	  public void updateSelfieViewCount(String selfieId, final SimpleCallback<String, String> listener) {
		  SelfieResponse selfieResponse = RequestBodyFactory.INSTANCE.createSelfieViewCountBody(selfieId);
		  MessengerApiProvider.getClient().create(MessengerApi.class).updateViewCount(selfieResponse).enqueue(new retrofit2.Callback<BaseResponse>() {

			  @Override
			  public void onResponse(retrofit2.Call<BaseResponse> call, retrofit2.Response<BaseResponse> response) {
				  if (response.body() != null) {
					  listener.onSuccess(response.body().status);
				  } else {
					  listener.onFailure("no data found");
				  }
			  }

			  @Override
			  public void onFailure(retrofit2.Call<BaseResponse> call, Throwable t) {
				  listener.onFailure(t.getMessage());
			  }
		  });
	  }

	  /**
	   * Converts the caller's own selfie. When myselfie is null the result keeps default fields,
	   * and the int selfie_id is turned into a String to match SelfieItem.
	   */
	  private SelfieItem getMySelfiesFromResponse(SelfiesResponse response) {
  		SelfieItem result = new SelfieItem();
  		if (response.myselfie != null) {
  			result.setSelfieId(String.valueOf(response.myselfie.selfie_id));
  			result.setUserId(response.myselfie.fk_users_id);
  			result.setSelfiePath(response.myselfie.selfiepath);
  		}
  		return result;
  	}
  	
  	/**
  	 * Copies each feed node into a SelfieItem in server order. A likestatus of exactly 1 means
  	 * liked and any other value means not liked.
  	 */
  	private List<SelfieItem> getSelfiesFromResponse(SelfiesResponse response) {
  		List<SelfieItem> result = new ArrayList<SelfieItem>();
  		for (SelfiesResponse.SelfieNode selfie : response.data) {
  			SelfieItem selfieItem = new SelfieItem();
  			selfieItem.setFirstName(selfie.firstname);
  			selfieItem.setLastName(selfie.lastname);
			selfieItem.setProfilePicPath(selfie.profilepicpath);
			selfieItem.setLiked(selfie.likestatus == 1);
			selfieItem.setLikes(selfie.likes);
			selfieItem.setMobileNo(selfie.mobileno);
			selfieItem.setSelfieId(selfie.selfieId);
			selfieItem.setUserId(selfie.user_id);
			selfieItem.setSelfiePath(selfie.selfiepath);
			selfieItem.setCommentCount(selfie.commentcount);
			selfieItem.setViews(selfie.imageview);
			// The thumbnail sits beside the full image, its file name prefixed with "thumb_"
			String[] separated = selfie.selfiepath.split("/");
			String thumbPath = "/thumb_" + separated[separated.length - 1];
			// Only the first four segments are kept, so for ".../dir/sub/a.jpg" the result is
			// ".../dir/thumb_a.jpg". A path with fewer than four segments throws
			// ArrayIndexOutOfBoundsException, and a null selfiepath throws NullPointerException.
			String thumbUrl = separated[0] + "/" + separated[1] + "/" + separated[2] + "/" + separated[3] + thumbPath;
			selfieItem.setThumbnail(thumbUrl);
			result.add(selfieItem);
  		}
  		return result;
  	}

	/**
	 * Uploads the full image and an optional thumbnail as multipart parts, together with the
	 * session's number, uuid and selfieId. Any non-null reply body counts as success.
	 */
	public void uploadSelfie(final Bitmap bitmap, final String selfiePath, int selfieId, final UploadCallback listener, Bitmap thumbBitmap) {
		MultipartBody.Part[] parts = prepareImageUploadRequest(bitmap, selfiePath, thumbBitmap);
		MessengerApiProvider
				.getInterface()
				.uploadSelfie(
						UserSession.getMobileNumber(),
						UserSession.getUuid(),
							parts,selfieId)
				.enqueue(new retrofit2.Callback<ResponseBody>() {
			
			@Override
			public void onResponse(retrofit2.Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
				if (response.body() != null) {
					listener.onSuccess();
				} else {
					Log.e(TAG, "uploadSelfie() failure, error = response is null");
					listener.onFailure();
				}
			}
			
			@Override
			public void onFailure(retrofit2.Call<ResponseBody> call, Throwable t) {
				Log.e(TAG, "uploadSelfie() failure, error = " + t.toString(), t);
				listener.onFailure();
					
			}
		});
	}
	
	/**
	 * Reports only whether an upload worked; no reason is passed on failure.
	 */
	public interface UploadCallback {
		void onSuccess();
		void onFailure();
	}
	
	/**
	 * mySelfie is always non-null on success, but may be an empty item.
	 */
	public interface SelfiesCallback {
		void onSuccess(List<SelfieItem> selfies, SelfieItem mySelfie);
		void onFailure();
	}
	
	/**
	 * Puts the full image under the form field "file" and the thumbnail under "thumb". Both file
	 * names are built from the sanitized selfiePath with different prefixes. The array always has
	 * length 2, and slot 1 is filled only when thumbBitmap is non-null.
	 */
	private MultipartBody.Part[] prepareImageUploadRequest(final Bitmap bitmap, String selfiePath, Bitmap thumbBitmap) {
		RequestBody bitmapRequestBody = getBitmapRequestBody(bitmap);
		MultipartBody.Part bitmapPart = MultipartBody.Part.createFormData("file", "selfie_pic_" + CommonUtil.getInstance().sanitizeFileName(selfiePath), bitmapRequestBody);
		MultipartBody.Part[] parts = new MultipartBody.Part[2];
		parts[0] = bitmapPart;
		if (thumbBitmap != null) {
			RequestBody thumbRequestBody = getBitmapRequestBody(thumbBitmap);
			MultipartBody.Part thumbPart = MultipartBody.Part.createFormData("thumb",
					"selfie_pic_thumbnail_" + CommonUtil.getInstance().sanitizeFileName(selfiePath), thumbRequestBody);
			parts[1] = thumbPart;
		}
		return parts;
	}
	
	private RequestBody getBitmapRequestBody(final Bitmap bitmap) {
		return RequestBody.create(MediaType.parse("image/*"), getByteArray(bitmap));
	}
	
	private byte[] getByteArray(final Bitmap bitmap) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // Re-encodes as JPEG at quality 50 on the 0–100 scale and holds the whole image in memory
        // as one byte array.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, bos);
        return bos.toByteArray();
	}

    /**
     * Success requires the reply status to equal "success" exactly. Every outcome passes an empty
     * string, so the listener gets no detail either way.
     */
    public void likeSelfie(String selfieId, boolean like, final SimpleCallback<String, String> listener) {
        SelfieLikeBody body = RequestBodyFactory.INSTANCE.createSelfieLikeBody(selfieId, like);

        MessengerApiProvider.getClient().create(MessengerApi.class).likeSelfie(body).enqueue(new retrofit2.Callback<BaseResponse>() {

            @Override
            public void onResponse(retrofit2.Call<BaseResponse> call, retrofit2.Response<BaseResponse> response) {
                // The null checks on body and status come first, so equals is never called on a
                // null status.
                if (response.body() == null || response.body().status == null || !response.body().status.equals("success")) {
                    listener.onFailure("");
                    Log.e(TAG, "likeSelfie() NO SUCCESS, error = ");
                } else {
                    listener.onSuccess("");
                }
            }

            @Override
            public void onFailure(retrofit2.Call<BaseResponse> call, Throwable t) {
                Log.e(TAG, "uploadSelfie() failure, error = " + t.toString(), t);
                listener.onFailure("");

            }
        });
    }


    /**
     * The body names the selfie and leaves the fun media id empty. The status must be exactly
     * "success", as in likeSelfie.
     */
    public void deleteSelfie(String selfieId, final SimpleCallback<String, String> listener) {
        SelfieIdBody body = RequestBodyFactory.INSTANCE.createSelfieIdBody(selfieId, "");

        MessengerApiProvider.getClient().create(MessengerApi.class).deleteSelfie(body).enqueue(new retrofit2.Callback<BaseResponse>() {

            @Override
            public void onResponse(retrofit2.Call<BaseResponse> call, retrofit2.Response<BaseResponse> response) {
                if (response.body() == null || response.body().status == null || !response.body().status.equals("success")) {
                    listener.onFailure("");
                    Log.e(TAG, "deleteSelfie() NO SUCCESS, error ");
                } else {
                    listener.onSuccess("");
                }
            }

            @Override
            public void onFailure(retrofit2.Call<BaseResponse> call, Throwable t) {
                Log.e(TAG, "deleteSelfie() failure, error = " + t.toString(), t);
                listener.onFailure("");
            }
        });
    }

    /**
     * Reuses SelfieIdBody with the selfie id empty and the fun media id set, and converts the
     * reply with the same routine as getSelfieLikes.
     */
    public void getFunLikes(String funMediaId, final SimpleCallback<List<SelfieLike>, String> listener) {
        SelfieIdBody selfieIdBody = RequestBodyFactory.INSTANCE.createSelfieIdBody("", funMediaId);
        MessengerApiProvider.getInterface().getFunMediaLikes(selfieIdBody).enqueue(new retrofit2.Callback<SelfieLikesResponse>() {
            @Override
            public void onResponse(retrofit2.Call<SelfieLikesResponse> call, retrofit2.Response<SelfieLikesResponse> response) {
                if (response == null || response.body() == null || response.body().data == null) {
                    listener.onFailure("");
                } else {
                    listener.onSuccess(getSelfieLikesFromResponse(response.body()));
                }
            }

            @Override
            public void onFailure(retrofit2.Call<SelfieLikesResponse> call, Throwable t) {
                Log.e(TAG, "getSelfieLikes() failure, error = " + t.toString(), t);
                listener.onFailure("");
            }
        });
    }

    /**
     * The mirror of getFunLikes: the selfie id is set and the fun media id left empty. A reply
     * with no data list counts as failure.
     */
    public void getSelfieLikes(String selfieId, final SimpleCallback<List<SelfieLike>, String> listener) {
        SelfieIdBody selfieIdBody = RequestBodyFactory.INSTANCE.createSelfieIdBody(selfieId, "");
        MessengerApiProvider.getInterface().getSelfieLikes(selfieIdBody).enqueue(new retrofit2.Callback<SelfieLikesResponse>() {
            @Override
            public void onResponse(retrofit2.Call<SelfieLikesResponse> call, retrofit2.Response<SelfieLikesResponse> response) {
                if (response == null || response.body() == null || response.body().data == null) {
                    listener.onFailure("");
                } else {
                    listener.onSuccess(getSelfieLikesFromResponse(response.body()));
                }
            }

            @Override
            public void onFailure(retrofit2.Call<SelfieLikesResponse> call, Throwable t) {
                Log.e(TAG, "getSelfieLikes() failure, error = " + t.toString(), t);
                listener.onFailure("");
            }
        });
    }

    /**
     * Passes the session identity to the factory itself instead of leaving it to the factory.
     */
    public void getSelfieDetails(long selfieId, final SelfieDetailsCallback listener) {
      SelfieDetailsBody selfieDetailsBody =
          RequestBodyFactory.INSTANCE.createSelfieDetailsBody(
              UserSession.getMobileNumber(), UserSession.getUuid(), selfieId);

        MessengerApiProvider.getInterface().getSelfieDetails(selfieDetailsBody).enqueue(
            new retrofit2.Callback<SelfieDetailsResponse>() {

                @Override
                public void onResponse(
                    retrofit2.Call<SelfieDetailsResponse> call, retrofit2.Response<SelfieDetailsResponse> response) {
                    Log.d("Test", "response => " + response.body());
                    if (response.body() == null) {
                        listener.onFailure("no data found");
                        return;
                    }
                    // getSelfieDetailsModel reads getData() for every field, so a body without a
                    // data object throws NullPointerException in this callback instead of reaching
                    // onFailure.
                    listener.onSuccess(getSelfieDetailsModel(response.body()));

                }

                @Override
                public void onFailure(retrofit2.Call<SelfieDetailsResponse> call, Throwable t) {
                    listener.onFailure(t.getMessage());
                }
            });
    }

    /**
     * Copies the detail fields one by one. likestatus stays the server's raw number here, unlike
     * feed items, where it becomes a boolean.
     */
    private SelfieDetails getSelfieDetailsModel(
        SelfieDetailsResponse selfieDetailsResponse) {

        SelfieDetails selfieDetails = new SelfieDetails();
        selfieDetails.setCommentCount(selfieDetailsResponse.getData().commentcount);
        selfieDetails.setFirstName(selfieDetailsResponse.getData().firstname);
        selfieDetails.setLastName(selfieDetailsResponse.getData().lastname);
        selfieDetails.setLikes(selfieDetailsResponse.getData().likes);
        selfieDetails.setUserId(selfieDetailsResponse.getData().users_id);
        selfieDetails.setSelfiePath(selfieDetailsResponse.getData().selfiepath);
        selfieDetails.setSelfieId(selfieDetailsResponse.getData().selfieId);
        selfieDetails.setMobileNo(selfieDetailsResponse.getData().mobileno);
        selfieDetails.setLikeStatus(selfieDetailsResponse.getData().likestatus);

        return selfieDetails;
    }




    /**
     * Builds one SelfieLike per node in server order. createddt is passed through as a string,
     * unparsed.
     */
    private List<SelfieLike> getSelfieLikesFromResponse(SelfieLikesResponse selfieLikesResponse) {
        List<SelfieLike> result = new ArrayList<>();

        for (SelfieLikesResponse.SelfieLikeNode likeNode : selfieLikesResponse.data) {
            SelfieLike like = new SelfieLike();
            like.setFirstName(likeNode.firstname);
            like.setLastName(likeNode.lastname);
            like.setMobileNo(likeNode.mobileNo);
            like.setProfilePicPath(likeNode.profilepicpath);
            like.setCreatedDate(likeNode.createddt);
            result.add(like);
        }
        return result;
    }

    /**
     * The failure string is either "no data found" or the throwable's message, which can be null.
     */
    public interface SelfieDetailsCallback {

        void onSuccess(SelfieDetails selfieDetails);

        void onFailure(String failure);
    }

}
