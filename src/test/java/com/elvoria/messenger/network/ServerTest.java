package com.elvoria.messenger.network;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;

import com.elvoria.messenger.core.AppPreferences;
import com.elvoria.messenger.core.UserSession;
import com.elvoria.messenger.endpoints.ServerUrls;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.function.BooleanSupplier;

import server.MessengerServer;

/** Starts the server stand-in on a free port for each test; helpers to sign users in and wait for answers. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

    protected MessengerServer server;

    @Before public void startServer() throws IOException {
        server = MessengerServer.start(0);
    }

    @After public void stopServer() {
        server.stop();
    }

    /** Captures what a SimpleCallback was given. */
    public static class Result<S, F> implements SimpleCallback<S, F> {
        public S success;
        public F failure;
        public boolean done;

        @Override public void onSuccess(S s) { success = s; done = true; }

        @Override public void onFailure(F f) { failure = f; done = true; }
    }

    /** Runs the main looper, where Retrofit delivers its callbacks, until the condition holds. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try { Thread.sleep(5); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
        fail("no answer from the server");
    }

    /** Waits until no request of the app's is under way, then runs what their answers posted. */
    public static void awaitAnswers() {
        okhttp3.Dispatcher calls = ((okhttp3.OkHttpClient) MessengerApiProvider.getClient().callFactory()).dispatcher();
        await(() -> calls.runningCallsCount() == 0);
        shadowOf(getMainLooper()).idle();
    }

    protected static <S, F> Result<S, F> await(Result<S, F> result) {
        await(() -> result.done);
        return result;
    }

    /** Makes this number and device the session's user. */
    protected static void use(String number) {
        AppPreferences.getInstance().setMobileNoWithCountryCode(number);
        AppPreferences.getInstance().setUuid("device-" + number);
        UserSession.clearCache();
    }

    /** Signs up through the app's registration and OTP calls, reading the code from the SMS outbox, and sets the name. */
    protected void signIn(String number, String firstName) {
        use(number);
        Result<String, Integer> asked = new Result<>();
        new RegistrationManager().attemptVerification(number.substring(2), number.substring(0, 2), "device-" + number, asked, false);
        assertEquals(number, await(asked).success);
        Result<String, String> verified = new Result<>();
        new OtpVerifier().attemptOtpVerification(number, server.sms.lastCode(number), verified);
        assertEquals("success", await(verified).success);
        boolean[] named = {false};
        new ProfileApiClient().updateUserInfo(firstName, "Test", null, null, null, new ProfileApiClient.ActionListener() {
            @Override public void onSuccess() { named[0] = true; }

            @Override public void onFailure() { }
        });
        await(() -> named[0]);
    }

    protected static Bitmap bitmap() {
        return Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
    }

    /** HTTP status of a GET for a relative media path on the media host. */
    protected static int fetch(String path) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(ServerUrls.getProCacheUrl() + path).openConnection();
        try {
            return connection.getResponseCode();
        } finally {
            connection.disconnect();
        }
    }
}
