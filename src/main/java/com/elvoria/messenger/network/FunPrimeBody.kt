/*
 * Request body with an optional language string, null unless set.
 */
package com.elvoria.messenger.network

data class FunPrimeBody(
  var language: String? = null
) : BaseBody()
