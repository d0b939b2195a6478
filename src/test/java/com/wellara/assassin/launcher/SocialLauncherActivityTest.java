package com.wellara.assassin.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.ralmevia.common.user.QueenUserManager;
import com.ralmevia.queen.MainActivity;
import com.ralmevia.queen.StartFlow;
import com.ralmevia.queen.login.activity.LoginPreActivity;
import com.ralmevia.queen.profile.ProfileTestSupport;
import com.wellara.assassin.launcher.launcher_ad.AdLauncherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import server.ProfileApi;

/**
 * This version of the launcher, opened by its own intent: it asks for storage access before it
 * goes on, and the ad screen moves on to this version's login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialLauncherActivityTest {

    @Test
    public void withoutStorageAccessItWaitsForTheGrant() throws Exception {
        StartFlow.pointAtServer();
        QueenUserManager.getInstance().logout();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SocialLauncherActivity.class);
        SocialLauncherActivity launcher = Robolectric.buildActivity(SocialLauncherActivity.class, intent).setup().get();
        assertFalse(launcher.isFinishing());
        // Only the system's permission request opens; no further screen.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void withStorageAccessALoggedOutUserGoesToTheLoginScreen() throws Exception {
        StartFlow.pointAtServer();
        QueenUserManager.getInstance().logout();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        List<Activity> fronts = StartFlow.follow(new Intent(app, SocialLauncherActivity.class), 1000);
        assertTrue(fronts.get(0).isFinishing());
        assertEquals(LoginPreActivity.class, StartFlow.front(fronts).getClass());
    }

    /**
     * The topic check answered without data tells nothing of the user's topic: the launch goes on to the
     * main screen, and the next launch asks again.
     */
    @Test
    public void aTopicCheckWithoutDataIsAskedAgainOnTheNextLaunch() throws Exception {
        ProfileTestSupport me = ProfileTestSupport.login("小明");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertEquals(MainActivity.class, StartFlow.front(StartFlow.follow(new Intent(app, SocialLauncherActivity.class), 2000)).getClass());
        assertEquals(1, topicChecks(me));
        assertEquals(MainActivity.class, StartFlow.front(StartFlow.follow(new Intent(app, SocialLauncherActivity.class), 2000)).getClass());
        assertEquals(2, topicChecks(me));
    }

    private static long topicChecks(ProfileTestSupport me) {
        return ProfileApi.received(me.server, "TOPIC_CHECK_VOICE_TOPIC").stream().filter(c -> c.get("uid").getAsLong() == me.uid).count();
    }

    @Test
    public void theAdScreenWithoutAnAdOpensTheLoginScreenOfThisVersion() throws Exception {
        StartFlow.pointAtServer();
        QueenUserManager.getInstance().logout();
        Application app = RuntimeEnvironment.getApplication();
        List<Activity> fronts = StartFlow.follow(new Intent(app, AdLauncherActivity.class), 2000);
        assertTrue(fronts.get(0).isFinishing());
        assertEquals("com.wellara.assassin.login.activity.LoginActivity", fronts.get(1).getClass().getName());
    }
}
