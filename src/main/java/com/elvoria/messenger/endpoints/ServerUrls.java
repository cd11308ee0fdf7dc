package com.elvoria.messenger.endpoints;

public class ServerUrls {

    public static String getMessengerUrl()
    {
        // The setting messenger.api.url points the app at another server, e.g. the local stand-in.
        return System.getProperty("messenger.api.url", "https://messenger.chatservice.example/");
    }

    public static String getProCacheUrl()
    {
        return System.getProperty("messenger.media.url", "https://procache.chatservice.example");
    }
}
