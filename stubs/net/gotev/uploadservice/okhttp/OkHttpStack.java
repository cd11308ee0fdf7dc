// Stand-in for the gotev upload service's OkHttp stack (not served): holds the client the app hands it.
package net.gotev.uploadservice.okhttp;

import net.gotev.uploadservice.HttpStack;

import okhttp3.OkHttpClient;

public class OkHttpStack implements HttpStack {
    final OkHttpClient client;

    public OkHttpStack(OkHttpClient client) {
        this.client = client;
    }
}
