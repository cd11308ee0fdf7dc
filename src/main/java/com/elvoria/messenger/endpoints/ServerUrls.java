package com.elvoria.messenger.endpoints;

public class ServerUrls {

    public static String getMessengerUrl()
    {
        return "https://messenger.chatservice.example/";
    }

    public static String getProCacheUrl()
    {
        return "https://procache.chatservice.example";
    }
}
