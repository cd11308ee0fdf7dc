/*
 * Response wrapping a reassignable, non-null list of media post nodes.
 */
package com.elvoria.messenger.network

data class FunPrimeResponse(
  var data: List<FunNode>
)
