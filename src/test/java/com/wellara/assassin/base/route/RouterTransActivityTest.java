package com.wellara.assassin.base.route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.ralmevia.common.user.QueenUserManager;
import com.ralmevia.queen.StartFlow;
import com.ralmevia.queen.login.activity.LoginPreActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * This version of the in-app link screen, opened by its own intent with a queen link.
 */
@RunWith(RobolectricTestRunner.class)
public class RouterTransActivityTest {

    @Test
    public void aQueenLinkWithoutALoginOpensTheLoginScreen() throws Exception {
        StartFlow.pointAtServer();
        // The logout comes after pointing at the server, so the link is opened with no user logged
        // in.
        QueenUserManager.getInstance().logout();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RouterTransActivity.class)
                .setData(Uri.parse("queen://mine_tab"));
        List<Activity> fronts = StartFlow.follow(intent, 1000);
        // The link screen finishes itself once it hands on, and the screen left in front is the
        // login screen.
        assertTrue(fronts.get(0).isFinishing());
        assertEquals(LoginPreActivity.class, StartFlow.front(fronts).getClass());
    }
}
