/*
 * Reply adding a success string to the BaseResponse fields.
 */
package com.elvoria.messenger.network;

class ShoutOutResponse extends BaseResponse {
	
	String success;

	@Override public String toString() {
		return "ShoutOutBody{" +
				"success='" + success + '\'' +
				"} " + super.toString();
	}
}
