/*
 * Derives the sign-in email and password from the session mobile number: the number plus a fixed
 * domain, and the bare number.
 */
package com.elvoria.messenger.firebase;

import com.elvoria.messenger.core.UserSession;

public class FakeCredentials {

    static String getFakeEmail() {
        return UserSession.getMobileNumber() + "@chatservice.example";
    }

    static String getFakePassword() {
        return UserSession.getMobileNumber();
    }
}
