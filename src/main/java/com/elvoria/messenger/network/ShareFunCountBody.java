/*
 * Request body carrying a fun-page media id, a count and users_id_to, all held as strings.
 */
package com.elvoria.messenger.network;

public class ShareFunCountBody extends BaseBody {

	String funpagesmedia_id;
	String count;
	String users_id_to;

	@Override public String toString() {
		return "ShareFunCountBody{" +
				"funpagesmedia_id='" + funpagesmedia_id + '\'' +
				", count='" + count + '\'' +
				", users_id_to='" + users_id_to + '\'' +
				'}';
	}
}
