package com.ralmevia.queen.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ralmevia.common.serviceinfo.ServiceInfoManager;
import com.ralmevia.fresco.config.FrescoInitializer;
import com.ralmevia.common.user.QueenUserManager;
import com.ralmevia.queen.MainActivity;
import com.ralmevia.queen.StartFlow;
import com.ralmevia.queen.chat.ServerUser;
import com.ralmevia.queen.login.activity.LoginPreActivity;
import com.ralmevia.queen.profile.ProfileTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

import server.AppServer;
import server.ProfileApi;

/**
 * The start of the program from the launcher, as the home screen starts it.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SocialLauncherActivityTest {

    @After
    public void logout() {
        QueenUserManager.getInstance().logout();
    }

    @Test
    public void coldStartShowsTheLoginScreen() throws Exception {
        StartFlow.pointAtServer();
        // Fresh: no login left by an earlier test in this JVM.
        QueenUserManager.getInstance().logout();
        List<Activity> fronts = StartFlow.follow(StartFlow.launcherIntent(), 1000);
        assertTrue(fronts.get(0).isFinishing());
        assertEquals(LoginPreActivity.class, StartFlow.front(fronts).getClass());
    }

    @Test
    public void aStoredLoginOpensTheMainScreenOnItsFirstTab() throws Exception {
        // A login the server stand-in issued, stored as the app stores it.
        ServerUser me = ServerUser.login(StartFlow.pointAtServer(), "136" + System.nanoTime() % 100000000L, "小明");
        StartFlow.storeLogin(me.uid, me.sid);
        List<Activity> fronts = StartFlow.follow(StartFlow.launcherIntent(), 3000);
        MainActivity main = (MainActivity) StartFlow.front(fronts);
        Fragment discovery = main.getSupportFragmentManager().findFragmentByTag("discovery");
        assertNotNull(discovery);
        assertTrue(discovery.isVisible());
    }

    /**
     * The topic check answered without data tells nothing of the user's topic: the launch goes on to the
     * main screen, and the next launch asks again.
     */
    @Test
    public void aTopicCheckWithoutDataIsAskedAgainOnTheNextLaunch() throws Exception {
        AppServer server = StartFlow.pointAtServer();
        ServerUser me = ServerUser.login(server, "136" + System.nanoTime() % 100000000L, "小明");
        StartFlow.storeLogin(me.uid, me.sid);
        assertEquals(MainActivity.class, StartFlow.front(StartFlow.follow(StartFlow.launcherIntent(), 2000)).getClass());
        assertEquals(1, topicChecks(server, me.uid));
        assertEquals(MainActivity.class, StartFlow.front(StartFlow.follow(StartFlow.launcherIntent(), 2000)).getClass());
        assertEquals(2, topicChecks(server, me.uid));
    }

    private static long topicChecks(AppServer server, int uid) {
        return ProfileApi.received(server, "TOPIC_CHECK_VOICE_TOPIC").stream().filter(c -> c.get("uid").getAsLong() == uid).count();
    }

    @Test
    public void aFreshInstallAsksTheServiceInfoAddressOfItsAssets() {
        StartFlow.application();
        // switching away clears the cached config, as on a device that never had one
        ServiceInfoManager.getInstance().setEnv(ServiceInfoManager.Environment.TestEnv);
        assertEquals("http://debug.appserver.example/api/serviceinfo/info", ServiceInfoManager.getInstance().getUrl("SERVICEINFO"));
        ServiceInfoManager.getInstance().setEnv(ServiceInfoManager.Environment.PublicEnv);
        assertEquals("http://service.appserver.example/api/serviceinfo/info", ServiceInfoManager.getInstance().getUrl("SERVICEINFO"));
    }

    /** The start makes the image pipeline's disk caches in the image cache folder of the app's storage folder. */
    @Test
    public void theImageDiskCachesAreInTheImageCacheFolder() throws Exception {
        StartFlow.application();
        Field storage = FrescoInitializer.class.getDeclaredField("storageDirCache");
        storage.setAccessible(true);
        File[] images = new File[1];
        ProfileTestSupport.waitFor(() -> {
            try {
                images[0] = new File((String) storage.get(null), "fresco_image");
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
            return new File(images[0], "cache").isDirectory();
        });
        assertTrue(new File(images[0], "small/cache").isDirectory());
    }

    @Test
    public void aLauncherBroughtToFrontClosesAtOnce() {
        Intent intent = StartFlow.launcherIntent().addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        SocialLauncherActivity launcher = Robolectric.buildActivity(SocialLauncherActivity.class, intent).create().get();
        assertTrue(launcher.isFinishing());
        assertNull(shadowOf(StartFlow.application()).getNextStartedActivity());
    }
}
