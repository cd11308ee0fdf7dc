/*
 * Starts phone-number verification and turns the server's status text into a success or a numeric
 * error code for the caller. attemptVerification sends the country code, the number and the device
 * uuid, and generateUuid supplies the device's Android ID.
 */
package com.elvoria.messenger.network;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegistrationManager {

    private static final String TAG = "REGISTRATION_FEATURE";
    /**
     * Reported when the server answers "registered".
     */
    public static final int ERROR_CODE_FORCEFULLY = 3;
    /**
     * Reported for any status this class does not recognise.
     */
    public static final int ERROR_CODE_REGISTERATION_EXCEEDED = 4;

    /**
     * Results arrive through the errorListener. On success it gets the full number, which is
     * countryCode followed by cellno. On failure it gets code 1 for a missing reply or a transport
     * error, ERROR_CODE_FORCEFULLY for "registered", or ERROR_CODE_REGISTERATION_EXCEEDED for any
     * other status.
     */
    public void attemptVerification(
            String cellno,
            String countryCode,
            String uuid,
            final SimpleCallback<String, Integer> errorListener,
            boolean forcefully) {

        String newMobileNo = cellno;
        // A number shorter than 7 characters after trimming makes the method return without
        // calling the listener at all. For example, "123456" is dropped, while "1234567" is sent.
        if (newMobileNo == null || newMobileNo.trim().length() < 7) return;

        final MessengerApi registrationApi = MessengerApiProvider.getClient().create(MessengerApi.class);

        AccountVerifyMobileBody body = new AccountVerifyMobileBody();
        // The number is sent untrimmed, so surrounding spaces in cellno stay in mobileNo. For
        // example, "44" and "1234567" give "441234567".
        body.mobileNo = countryCode + cellno;
        body.uuid = uuid;
        body.setCellno(cellno);
        body.setCountrycode(countryCode);
        body.setForcefully(forcefully);
        Log.i(TAG, "attemptVerification() call executing" + body);
        Call<BaseResponse> map = registrationApi.verifyMobile(body);
        map.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                Log.i(TAG, "attemptVerification() success, response: " + response.body());
                if (response.body() == null || response.body().status == null)  {
                    errorListener.onFailure(1);
                    return;
                }
                BaseResponse responseObject = response.body();
                Log.i(TAG, "status: " + responseObject.status);
                // Both "otpSent" and "newOtp" mean a code is on its way, so both count as success.
                if ("otpSent".equals(responseObject.status) || "newOtp".equals(responseObject.status)) {
                    errorListener.onSuccess(body.mobileNo);
                } else if ("registered".equals(responseObject.status)) {
                    errorListener.onFailure(ERROR_CODE_FORCEFULLY);
                } else {
                    errorListener.onFailure(ERROR_CODE_REGISTERATION_EXCEEDED);
                    Log.e(TAG, "attemptVerification() unable to handle response. Status is  " + responseObject.status);
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                Log.e(TAG, "Error: " + t.toString(), t);
                errorListener.onFailure(1);
            }
        });
    }

    /**
     * Returns the Settings.Secure.ANDROID_ID string for this device. It is not a randomly
     * generated UUID.
     */
    public String generateUuid(Context context) {
        return Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

}
