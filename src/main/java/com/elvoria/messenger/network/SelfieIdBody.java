/*
 * Request body naming a selfie or a fun-page media item; SelfieApiClient fills one id and sends
 * the other as an empty string.
 */
package com.elvoria.messenger.network;

public class SelfieIdBody extends BaseBody {

	String selfieId;
	String funpagesmedia_id;

	@Override public String toString() {
		return "SelfieIdBody{" +
				"selfieId='" + selfieId + '\'' +
				", funpagesmedia_id='" + funpagesmedia_id + '\'' +
				'}';
	}
}
