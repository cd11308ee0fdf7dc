package com.elvoria.messenger.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elvoria.messenger.profile.BriefProfile;
import com.elvoria.messenger.profile.UserProfile;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Map;

public class AccountApiTest extends ServerTest {

    @Test public void signUpWithTheTextedCodeAndLockTheOldDeviceOut() {
        use("447000000001");
        Result<String, Integer> asked = new Result<>();
        new RegistrationManager().attemptVerification("7000000001", "44", "device-447000000001", asked, false);
        assertEquals("447000000001", await(asked).success);
        Result<String, String> wrong = new Result<>();
        String code = server.sms.lastCode("447000000001");
        new OtpVerifier().attemptOtpVerification("447000000001", code.equals("1234") ? "4321" : "1234", wrong);
        assertEquals("wrongOtp", await(wrong).failure);
        Result<String, String> right = new Result<>();
        new OtpVerifier().attemptOtpVerification("447000000001", code, right);
        assertEquals("success", await(right).success);

        // The same number on another device: refused unless forced, then the first device is locked out.
        Result<String, Integer> other = new Result<>();
        new RegistrationManager().attemptVerification("7000000001", "44", "phone-2", other, false);
        assertEquals(Integer.valueOf(RegistrationManager.ERROR_CODE_FORCEFULLY), await(other).failure);
        Result<String, Integer> forced = new Result<>();
        new RegistrationManager().attemptVerification("7000000001", "44", "phone-2", forced, true);
        await(forced);
        com.elvoria.messenger.core.AppPreferences.getInstance().setUuid("phone-2");
        com.elvoria.messenger.core.UserSession.clearCache();
        Result<String, String> moved = new Result<>();
        new OtpVerifier().attemptOtpVerification("447000000001", server.sms.lastCode("447000000001"), moved);
        assertEquals("success", await(moved).success);

        use("447000000001");
        Result<ArrayList<FunItem>, String> feed = new Result<>();
        new FunPageApi().getAllPageImages(-1, 0, feed);
        assertEquals("wronguuid", await(feed).failure);
    }

    @Test public void profileNamePictureAndOtherUsers() throws Exception {
        signIn("447000000002", "Ann");
        Result<String, String> upload = new Result<>();
        new ProfileApiClient().uploadProfilePic(bitmap(), "me.png", upload);
        String picture = await(upload).success;
        assertTrue(picture, picture.endsWith("profile_pic_me.png"));
        assertEquals(200, fetch(picture));

        Result<UserProfile, String> mine = new Result<>();
        new ProfileApiClient().getProfileDetails("", mine);
        assertEquals("Ann", await(mine).success.getFirstName());
        assertEquals(picture, mine.success.getProfilePicPath());

        signIn("447000000003", "Bob");
        Result<Map<String, BriefProfile>, String> brief = new Result<>();
        new ProfileApiClient().getBriefProfiles(new String[]{"447000000002", "449999999999"}, brief);
        assertEquals(1, await(brief).success.size());
        assertEquals(picture, brief.success.get("447000000002").getProfilePicPath());

        Result<OtherUserProfileDetails, String> other = new Result<>();
        new ProfileApiClient().getOtherUser(mine.success.getUserId(), other);
        assertEquals("Ann Test", await(other).success.getMUserName());
        Result<UserProfile, String> nobody = new Result<>();
        new ProfileApiClient().getProfileDetails("449999999999", nobody);
        assertEquals("noUser", await(nobody).failure);
    }
}
