/*
 * Verifies a one-time code for a mobile number by posting it along with the session UUID, then
 * maps the server's reply to the listener.
 */
package com.elvoria.messenger.network;

import android.util.Log;

import com.elvoria.messenger.core.UserSession;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OtpVerifier {
    private static final String TAG = "OTP_FEATURE";

    public void attemptOtpVerification(String mobileNo, String otp, final SimpleCallback<String, String> listener) {
        // A null code, or one shorter than four characters after trimming, ends the call quietly:
        // no request is sent and the listener is never called.
        if (otp == null || otp.trim().length() < 4) { return; }
        MessengerApi api = MessengerApiProvider.getClient().create(MessengerApi.class);
        AccountVerifyOtpBody body = new AccountVerifyOtpBody();
        body.setOtp(otp);
        body.mobileNo = mobileNo;
        body.uuid = UserSession.getUuid();
        Call<BaseResponse> call = api.verifyOtp(body);
        Log.i(TAG, "attemptOtpVerification() call executing, body = " + body);
        call.enqueue(new Callback<BaseResponse>() {
            @Override public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                Log.i(TAG, "attemptVerification() success, response: " + response.body());
                // A null body or null status gives "API error". Otherwise the status itself is
                // passed on, so the caller gets "success" on success or the server's own status
                // text on failure.
                if (response.body() != null && response.body().status != null) {
                    BaseResponse result = response.body();
                    Log.i(TAG, "status: " + result.status);
                    if ("success".equals(result.status)) {
                        listener.onSuccess(result.status);
                    } else {
                        listener.onFailure(result.status);
                    }
                } else {
                    listener.onFailure("API error");
                }
            }

            // Transport failures report the fixed text "Network error", which keeps them apart
            // from "API error".
            @Override public void onFailure(Call<BaseResponse> call, Throwable t) {
                Log.e(TAG, "Error: " + t.toString(), t);
                listener.onFailure("Network error");
            }
        });
    }

}
