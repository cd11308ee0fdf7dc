/*
 * Request body adding a friend's mobile number to the BaseBody fields.
 */
package com.elvoria.messenger.network;

public class ShoutOutBody extends BaseBody {
	
	String friendMobileNo;

	@Override public String toString() {
		return "ShoutOutBody{" +
				"friendMobileNo='" + friendMobileNo + '\'' +
				"} " + super.toString();
	}
}
