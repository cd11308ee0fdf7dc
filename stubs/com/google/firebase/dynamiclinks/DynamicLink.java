// Stand-in for Firebase Dynamic Links' DynamicLink (not served): https://<domain>/?link=<link>.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class DynamicLink {

    public static class AndroidParameters {

        public static class Builder {
            public AndroidParameters build() {
                return new AndroidParameters();
            }
        }
    }

    public static class Builder {
        private String domain;
        private Uri link;

        public Builder setDynamicLinkDomain(String domain) {
            this.domain = domain;
            return this;
        }

        public Builder setAndroidParameters(AndroidParameters parameters) {
            return this;
        }

        public Builder setLink(Uri link) {
            this.link = link;
            return this;
        }

        /**
         * The task comes back already complete and no request is made, unlike the library, whose
         * task completes once its short-link service answers.
         */
        public Task<ShortDynamicLink> buildShortDynamicLink() {
            final Uri shortLink = new Uri.Builder().scheme("https").authority(domain)
                    .appendQueryParameter("link", String.valueOf(link)).build();
            return Tasks.forResult((ShortDynamicLink) new ShortDynamicLink() {
                @Override
                public Uri getShortLink() {
                    return shortLink;
                }
            });
        }
    }
}
