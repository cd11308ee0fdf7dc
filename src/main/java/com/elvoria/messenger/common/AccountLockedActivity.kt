/*
 * Shows a locked-account screen whose only action signs the user out and sends them back to
 * registration. Each lifecycle override records its time with AppStartTrace before calling super.
 */
package com.elvoria.messenger.common

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import com.elvoria.messenger.R
import com.elvoria.messenger.core.UserSession
import com.elvoria.messenger.firebase.FirebaseAuthManager
import com.elvoria.messenger.firebase.FirebaseChatManager
import com.elvoria.messenger.login.RegistrationActivityMvp
import com.google.firebase.perf.metrics.AppStartTrace

class AccountLockedActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        AppStartTrace.setLauncherActivityOnCreateTime("com.elvoria.messenger.common.AccountLockedActivity")
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_account_locked)
    }

    /**
     * Signs the user out, clears the stored session and returns to registration.
     */
    fun loginAgainAction(view: View) {
        // Takes a View so it can serve as a layout click handler. The server token and chat
        // sign-out come first, then two separate UserSession objects are cleared: the session
        // singleton and the core cache.
        FirebaseAuthManager.removeFirebaseTokenOnServer()
        FirebaseChatManager.getInstance().signout()
        com.elvoria.messenger.session.UserSession.getInstance().clearAll()
        UserSession.clearCache()

        // CLEAR_TASK with NEW_TASK empties the back stack, so back cannot return to this or
        // earlier screens.
        startActivity(Intent(this, RegistrationActivityMvp::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK))
        finish()
    }

    override fun onResume() {
        AppStartTrace.setLauncherActivityOnResumeTime("com.elvoria.messenger.common.AccountLockedActivity")
        super.onResume()
    }

    override fun onStart() {
        AppStartTrace.setLauncherActivityOnStartTime("com.elvoria.messenger.common.AccountLockedActivity")
        super.onStart()
    }
}
