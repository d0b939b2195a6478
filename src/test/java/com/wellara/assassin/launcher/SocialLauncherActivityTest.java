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
import com.ralmevia.queen.StartFlow;
import com.ralmevia.queen.login.activity.LoginPreActivity;
import com.wellara.assassin.launcher.launcher_ad.AdLauncherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * This version of the launcher, opened by its own intent: it asks for storage access before it
 * goes on, and the ad screen moves on to this version's login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialLauncherActivityTest {

    @Test
    public void withoutStorageAccessItWaitsForTheGrant() throws Exception {
        // Each test starts logged out against the server, so the launcher cannot skip ahead to a
        // logged-in screen.
        StartFlow.pointAtServer();
        QueenUserManager.getInstance().logout();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SocialLauncherActivity.class);
        SocialLauncherActivity launcher = Robolectric.buildActivity(SocialLauncherActivity.class, intent).setup().get();
        assertFalse(launcher.isFinishing());
        // Only the system's permission request opens; no further screen.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
        // getNextStartedActivity removes each started intent in order. Null after the permission
        // request means nothing else was started while the grant is pending.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void withStorageAccessALoggedOutUserGoesToTheLoginScreen() throws Exception {
        StartFlow.pointAtServer();
        QueenUserManager.getInstance().logout();
        Application app = RuntimeEnvironment.getApplication();
        // Granted before the launcher is built, so its check passes at once and it moves on
        // without asking.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The first front is the launcher itself, which must finish once it hands over to the
        // login screen.
        List<Activity> fronts = StartFlow.follow(new Intent(app, SocialLauncherActivity.class), 1000);
        assertTrue(fronts.get(0).isFinishing());
        assertEquals(LoginPreActivity.class, StartFlow.front(fronts).getClass());
    }

    @Test
    public void theAdScreenWithoutAnAdOpensTheLoginScreenOfThisVersion() throws Exception {
        StartFlow.pointAtServer();
        QueenUserManager.getInstance().logout();
        Application app = RuntimeEnvironment.getApplication();
        // No storage grant is made here; the ad screen moves on without one.
        List<Activity> fronts = StartFlow.follow(new Intent(app, AdLauncherActivity.class), 2000);
        assertTrue(fronts.get(0).isFinishing());
        // Compared by full name because two LoginActivity classes exist, in login and in
        // login.activity. This pins the one in login.activity.
        assertEquals("com.wellara.assassin.login.activity.LoginActivity", fronts.get(1).getClass().getName());
    }
}
