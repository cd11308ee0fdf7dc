/*
 * Holds one shared instance that opens app screens and outside apps: WebViewActivity for terms or
 * FAQ pages, a chooser for feedback email, and a chooser for sharing an invite.
 */
package com.elvoria.messenger.common

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.elvoria.messenger.R
import com.elvoria.messenger.firebase.RemoteConfigManager

class ActivityLauncher private constructor() {

    companion object {
        /**
         * Sole instance; the private constructor stops any other from being created.
         */
        val instance = ActivityLauncher()
    }

    fun openTermsPage(context: Context) {
        val intent = Intent(context, WebViewActivity::class.java)
        intent.putExtra(WebViewActivity.typeKey, WebViewActivity.termsType)
        context.startActivity(intent)
    }

    fun openFaqPage(context: Context) {
        val intent = Intent(context, WebViewActivity::class.java)
        intent.putExtra(WebViewActivity.typeKey, WebViewActivity.faqType)
        context.startActivity(intent)
    }

    fun sendFeedbackEmail(context: Context) {
        // SENDTO with a mailto URI limits handlers to email apps; the address comes from remote
        // config.
        val emailIntent = Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                "mailto", RemoteConfigManager.sReportEmail, null))
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback: Example Chat app")
        emailIntent.putExtra(Intent.EXTRA_TEXT, "")
        context.startActivity(Intent.createChooser(emailIntent, "Send feedback"))
    }

    fun shareApp(context: Context) {
        val sendIntent = Intent()
        sendIntent.setAction(Intent.ACTION_SEND)
        // Text is the app's invite message, a newline, then the remote-config invite URL.
        sendIntent.putExtra(Intent.EXTRA_TEXT, context.resources.getString(R.string.check_out_this_unique_app) + "\n" + RemoteConfigManager.sInviteUrl)
        sendIntent.setType("text/plain")
        context.startActivity(Intent.createChooser(sendIntent, "Share app"))
    }
}
