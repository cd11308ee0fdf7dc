/*
 * Sets up app-wide services once per process: crash reporting, the user session and chat
 * preferences, an upload service backed by its own OkHttp client, analytics and emoji support.
 * Lifecycle callbacks record the activity that is currently in the foreground, and the static
 * instance gives other code access to this object.
 */
package com.elvoria.messenger;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import io.fabric.sdk.android.Fabric;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.core.CrashlyticsCore;
import com.elvoria.messenger.analytics.AnalyticsInitializer;
import com.elvoria.messenger.chat.ChatPreferences;
import com.elvoria.messenger.session.UserSession;

import java.util.concurrent.TimeUnit;

import net.gotev.uploadservice.UploadService;

import okhttp3.OkHttpClient;

public class MessengerApp extends Application {

    /**
     * Assigned in onCreate, so getInstance returns null before that.
     */
    private static MessengerApp instance;

    private Activity currentActivity;

    public static MessengerApp getInstance() {
	return instance;
    }

    @Override public void onCreate() {
	super.onCreate();

	CrashlyticsCore crashlyticsCore = new CrashlyticsCore.Builder()
		.disabled(false)
		.build();

	Fabric.with(this, new Answers(),
		new Crashlytics.Builder()
			.core(crashlyticsCore)
			.build());
	android.support.v7.app.AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
	instance = this;
	new UserSession(this);
	new ChatPreferences(this);
	registerLifecycleCallbacks();

	// Both values are static fields of the upload service; the HTTP stack wraps the client from
	// createHttpClient.
	UploadService.NAMESPACE = "com.elvoria.messenger";
	OkHttpClient httpClient = createHttpClient();
	UploadService.HTTP_STACK = new net.gotev.uploadservice.okhttp.OkHttpStack(httpClient);

	new AnalyticsInitializer().initialize(this);
	com.vanniktech.emoji.EmojiManager.install(new com.vanniktech.emoji.one.EmojiOneProvider());
    }

    /**
     * MultiDex is installed here, before onCreate, so classes in secondary dex files can load
     * during startup.
     */
    @Override protected void attachBaseContext(Context base) {
	super.attachBaseContext(base);
	android.support.multidex.MultiDex.install(this);
    }

    /**
     * currentActivity is set on resume and cleared on pause, so it is non-null only while an
     * activity is in the foreground and is null between a pause and the next resume.
     */
    private void registerLifecycleCallbacks() {
	registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
	    @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
	    }

	    @Override public void onActivityDestroyed(Activity activity) {
	    }

	    @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	    }

	    @Override public void onActivityResumed(Activity activity) {
		currentActivity = activity;
	    }

	    @Override public void onActivityStarted(Activity activity) {
	    }

	    @Override public void onActivityStopped(Activity activity) {
	    }

	    @Override public void onActivityPaused(Activity activity) {
		currentActivity = null;
	    }
	});
    }

    public Activity getCurrentActivity() {
	return currentActivity;
    }

    /**
     * Follows redirects, including those between HTTP and HTTPS, retries failed connections and
     * keeps no response cache; connect and write time out after 300 s and reads after 3000 s.
     */
    private OkHttpClient createHttpClient() {
	return new OkHttpClient.Builder()
		.followRedirects(true)
		.followSslRedirects(true)
		.retryOnConnectionFailure(true)
		.connectTimeout(300, TimeUnit.SECONDS)
		.writeTimeout(300, TimeUnit.SECONDS)
		.readTimeout(3000, TimeUnit.SECONDS)
		.cache(null)
		.build();
    }
}
