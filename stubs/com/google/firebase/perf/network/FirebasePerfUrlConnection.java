// Stand-in for Firebase Performance's FirebasePerfUrlConnection (not served): the connection is used unmeasured.
package com.google.firebase.perf.network;

public class FirebasePerfUrlConnection {

    public static Object instrument(Object connection) {
        return connection;
    }
}
