/*
 * Shows a web page chosen by the "type" extra: terms, privacy, FAQ, or an outside address passed
 * in the "url" extra. onCreate sets up the toolbar, calls loadContent, and wires the floating
 * button to a feedback email through ActivityLauncher. Each lifecycle override records its time
 * with AppStartTrace before calling super.
 */
package com.elvoria.messenger.common

import android.os.Bundle
import android.support.design.widget.FloatingActionButton
import android.support.v7.app.AppCompatActivity
import android.view.MenuItem
import android.webkit.WebView
import android.webkit.WebViewClient
import com.elvoria.messenger.R
import com.google.firebase.perf.metrics.AppStartTrace

class WebViewActivity : AppCompatActivity() {

    companion object {
        /**
         * typeKey, termsType and faqType are public so ActivityLauncher can build intents; the
         * other keys are private.
         */
        val typeKey = "type"
        val termsType = "terms"
        val faqType = "faq"
        private val privacyType = "privacy"
        private val externalUrlType = "external_url"
        private val urlKey = "url"
        /**
         * Each page URL is the base read from the messenger.web.url system property, or a built-in
         * default, with the page name appended; these are computed once when the companion is
         * first loaded.
         */
        private val termsUrl = System.getProperty("messenger.web.url", "http://www.chatapp.example/") + "terms.html"
        private val privacyUrl = System.getProperty("messenger.web.url", "http://www.chatapp.example/") + "privacy.html"
        private val faqUrl = System.getProperty("messenger.web.url", "http://www.chatapp.example/") + "faqs.html"
    }

    /**
     * Set by loadContent; stays null if the launch type matches no branch.
     */
    private var currentUrl: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        AppStartTrace.setLauncherActivityOnCreateTime("com.elvoria.messenger.common.WebViewActivity")
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_view)
        setSupportActionBar(findViewById(R.id.toolbar))
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        }
        val launchType = intent.getStringExtra(typeKey)
        loadContent(launchType)

        findViewById<FloatingActionButton>(R.id.fab).setOnClickListener {
            ActivityLauncher.instance.sendFeedbackEmail(this@WebViewActivity)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    private fun loadContent(launchType: String) {
        if (termsType == launchType) {
            title = getString(R.string.terms_andd_conditions)
            currentUrl = termsUrl
        } else if (privacyType == launchType) {
            title = getString(R.string.privacy_policy)
            currentUrl = privacyUrl
        } else if (externalUrlType == launchType) {
            // Outside pages keep the current title; only the URL comes from the intent.
            currentUrl = intent.getStringExtra(urlKey)
        } else if (faqType == launchType) {
            title = getString(R.string.help)
            currentUrl = faqUrl
        }

        val webView = findViewById<WebView>(R.id.web_view)
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        webView.setWebViewClient(WebViewClient())
        webView.loadUrl(currentUrl)
    }

    override fun onResume() {
        AppStartTrace.setLauncherActivityOnResumeTime("com.elvoria.messenger.common.WebViewActivity")
        super.onResume()
    }

    override fun onStart() {
        AppStartTrace.setLauncherActivityOnStartTime("com.elvoria.messenger.common.WebViewActivity")
        super.onStart()
    }

}
