/*
 * Hashes a string with MD5 and returns the digest as 32 lowercase hex characters, or null when MD5
 * is unavailable.
 */
package com.elvoria.messenger.chat;

import android.util.Log;

import com.crashlytics.android.Crashlytics;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtil {

    public static String md5Hex(String str) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so the hash of non-ASCII text depends on
            // it.
            md.update(str.getBytes());
            byte[] bytes = md.digest();
            StringBuilder sb = new StringBuilder();
            for (byte b: bytes) {
                // Masking with 0xFF stops negative bytes from sign-extending; a byte of 0x0A gives
                // "a", which the loop pads to "0a".
                String s = Integer.toHexString(b & 0xFF);
                while(s.length() < 2)
                    s = "0" + s;
                sb.append(s);
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            Log.e("ENCRYPTION", "getMd5 ERROR: ", e);
            Crashlytics.logException(e);
            return null;
        }
    }

}
