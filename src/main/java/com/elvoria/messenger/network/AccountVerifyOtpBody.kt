/*
 * Request body with a nullable one-time code. Its own string form replaces the generated one and
 * appends the base body's text.
 */
package com.elvoria.messenger.network

data class AccountVerifyOtpBody(
  var otp: String? = null
) : BaseBody()  {

  override fun toString(): String {
    return "AccountVerifyOtpBody{" +
        "otp='" + otp + '\''.toString() +
        "} " + super.toString()
  }
}
