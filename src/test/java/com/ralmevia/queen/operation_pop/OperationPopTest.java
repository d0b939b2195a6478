package com.ralmevia.queen.operation_pop;

import static org.junit.Assert.assertTrue;

import com.ralmevia.queen.profile.ProfileTestSupport;
import com.wellara.assassin.operation_pop.dialog.OperationDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.AppServer;

/**
 * Operation pop-ups: the operator's pop-up on the main screen after the program's start (a pushed one:
 * AppConnectionTest).
 */
@RunWith(RobolectricTestRunner.class)
public class OperationPopTest {

    /**
     * Runs after each test, pass or fail, so the pop-up set here never reaches a later test's main
     * screen.
     */
    @After
    public void tearDown() throws Exception {
        // the other tests' main screens show no pop-up
        AppServer.shared().settings("{\"operation_popups\":[]}");
    }

    @Test
    public void theOperatorsPopupShowsOnTheMainScreen() throws Exception {
        ProfileTestSupport me = ProfileTestSupport.login("小紫");
        // Set before startMain, so the settings the main screen reads as it starts already hold
        // the pop-up.
        me.server.settings("{\"operation_popups\":[{\"id\":7,\"popup_type\":0,\"height_width_ratio\":1.2,\"show_close_btn\":1}]}");
        ProfileTestSupport.startMain();
        // Polls until the latest dialog is the operation one, since it may appear some time after
        // the main screen starts.
        ProfileTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof OperationDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
