/*
 * Builds deep-link URIs for a fun page or a user page and asks Firebase Dynamic Links to shorten
 * them, reporting the short link through the caller's completion listener. Both builders start
 * from the same base URI, add a path segment and query parameters, and then pass the built URI as
 * the target of a short link with default Android parameters.
 */
package com.elvoria.messenger.firebase;

import android.net.Uri;

public class DynamicLinks {
    /**
     * Private constructor, because only the static methods are used.
     */
    private DynamicLinks() {

    }

    /**
     * Returns a fresh builder on each call, because appendPath and appendQueryParameter mutate it
     * and a shared builder would pile up segments from earlier links.
     */
    private static Uri.Builder baseURIBuilder() {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("https").authority("your-app-code.app.goo.gl");

        return builder;
    }

    public static void createDynamicLinkForFunPage(int funPageId,
                                                  String funPageTitle,
                                                  String funPageName,
                                                  com.google.android.gms.tasks.OnCompleteListener<com.google.firebase.dynamiclinks.ShortDynamicLink> listener) {
        Uri.Builder builder = baseURIBuilder();
        // For page 7 with title "Comics" and name "Daily", the link gets the path /funpage and the
        // query page_id=7&page_type=Comics&page_control=funpage&page_name=Daily.
        // appendQueryParameter encodes spaces and other reserved characters.
        builder.appendPath("funpage")
                .appendQueryParameter("page_id", "" + funPageId)
                .appendQueryParameter("page_type", funPageTitle)
                .appendQueryParameter("page_control", "funpage")
                .appendQueryParameter("page_name", funPageName);

        String builderStr = builder.build().toString();

        com.google.firebase.dynamiclinks.FirebaseDynamicLinks
                .getInstance()
                .createDynamicLink()
                .setDynamicLinkDomain("your-app-code.app.goo.gl")
                .setAndroidParameters(new com.google.firebase.dynamiclinks.DynamicLink.AndroidParameters.Builder().build())
                .setLink(Uri.parse(builderStr))
                .buildShortDynamicLink()
                .addOnCompleteListener(listener);
    }


    /**
     * Follows the same flow as the fun-page link, but under /userpage with user_id and
     * page_control=userpage.
     */
    public static void createDynamicLinkForUserPage(int channelId,
                                                    String channelName,
                                                    String userDisplayName,
                                                    com.google.android.gms.tasks.OnCompleteListener<com.google.firebase.dynamiclinks.ShortDynamicLink> listener) {
        Uri.Builder builder = baseURIBuilder();
        builder.appendPath("userpage")
                .appendQueryParameter("user_id", "" + channelId)
                .appendQueryParameter("user_name", channelName)
                .appendQueryParameter("page_control", "userpage")
                .appendQueryParameter("user_name", userDisplayName);

        String builderStr = builder.build().toString();
        com.google.firebase.dynamiclinks.FirebaseDynamicLinks.getInstance()
                .createDynamicLink()
                .setDynamicLinkDomain("your-app-code.app.goo.gl")
                .setAndroidParameters(new com.google.firebase.dynamiclinks.DynamicLink.AndroidParameters.Builder().build())
                .setLink(Uri.parse(builderStr))
                .buildShortDynamicLink()
                .addOnCompleteListener(listener);
    }
}
