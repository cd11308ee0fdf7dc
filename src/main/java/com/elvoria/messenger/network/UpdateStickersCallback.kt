package com.elvoria.messenger.network

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UpdateStickersCallback(private val listener: SimpleCallback<Boolean, String>) : Callback<BaseResponse> {

    override fun onResponse(call: Call<BaseResponse>, response: Response<BaseResponse>) {
        // Success needs a 2xx code and a body status of exactly "success"; a missing body counts
        // as failure.
        if (response.isSuccessful && response.body()?.status == "success"){
            listener.onSuccess(true)
        } else {
            listener.onFailure("Unable to update.")
        }
    }

    override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
        listener.onFailure(t.message)
    }

}
