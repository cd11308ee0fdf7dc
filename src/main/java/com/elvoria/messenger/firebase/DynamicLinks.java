package com.elvoria.messenger.firebase;

import android.net.Uri;

public class DynamicLinks {
    private DynamicLinks() {

    }

    private static Uri.Builder baseURIBuilder() {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("https").authority("your-app-code.app.goo.gl");

        return builder;
    }

    public static void createDynamicLinkForFunPage(int funPageId,
                                                  String funPageTitle,
                                                  String funPageName,
                                                  com.google.android.gms.b.a_2<com.google.firebase.a.c_2> listener) {
        Uri.Builder builder = baseURIBuilder();
        builder.appendPath("funpage")
                .appendQueryParameter("page_id", "" + funPageId)
                .appendQueryParameter("page_type", funPageTitle)
                .appendQueryParameter("page_control", "funpage")
                .appendQueryParameter("page_name", funPageName);

        String builderStr = builder.build().toString();

        com.google.firebase.a.b_2
                .b()
                .a()
                .a("your-app-code.app.goo.gl")
                .a(new com.google.firebase.a.a_2.a_3.a_4().a())
                .a(Uri.parse(builderStr))
                .a()
                .a(listener);
    }


    public static void createDynamicLinkForUserPage(int channelId,
                                                    String channelName,
                                                    String userDisplayName,
                                                    com.google.android.gms.b.a_2<com.google.firebase.a.c_2> listener) {
        Uri.Builder builder = baseURIBuilder();
        builder.appendPath("userpage")
                .appendQueryParameter("user_id", "" + channelId)
                .appendQueryParameter("user_name", channelName)
                .appendQueryParameter("page_control", "userpage")
                .appendQueryParameter("user_name", userDisplayName);

        String builderStr = builder.build().toString();
        com.google.firebase.a.b_2.b()
                .a()
                .a("your-app-code.app.goo.gl")
                .a(new com.google.firebase.a.a_2.a_3.a_4().a())
                .a(Uri.parse(builderStr))
                .a()
                .a(listener);
    }
}
