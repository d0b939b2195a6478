package com.ralmevia.queen.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.ralmevia.queen.MainActivity;
import com.ralmevia.queen.StartFlow;
import com.ralmevia.queen.base.dialog.DialogTwoButton;
import com.ralmevia.queen.profile.ProfileTestSupport;
import com.ralmevia.queen.update.entity.UpdateModel;
import com.ralmevia.queen.update.model.UpdateModelImpl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * An update the server offers, as the main screen's update check at the program's start hands it to
 * UpdateDialogManager.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateFlowTest {

    /**
     * Builds a model without the server, for getType and isNewer only; its url is never fetched
     * here.
     */
    private static UpdateModel update(int mode, String version) {
        UpdateModel model = new UpdateModel();
        model.upgrade = new UpdateModel.Upgrade();
        model.upgrade.mode = mode;
        model.upgrade.version = version;
        model.upgrade.url = "http://127.0.0.1/app.apk";
        model.upgrade.desc = "修复了一些问题";
        return model;
    }

    /**
     * The next started service of that class: the app starts its own services (push set-up) when it is created.
     */
    private static Intent nextStartedService(Activity from, Class<?> service) {
        Intent intent = shadowOf(from).getNextStartedService();
        // Each get consumes a start, so services of other classes are dropped on the way. null
        // means none of that class is left.
        while (intent != null && !service.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(from).getNextStartedService();
        }
        return intent;
    }

    /** The program's start for a logged-in user, while the server offers this update (the operator's "upgrade"). */
    private static MainActivity startOffering(int mode, String version) throws Exception {
        // The offer is stored on the server before the main screen starts, since the check runs at
        // the start.
        ProfileTestSupport.login("小明").server.settings("{\"upgrade\":{\"mode\":" + mode + ",\"version\":\"" + version
                + "\",\"url\":\"http://localhost/app.apk\",\"desc\":\"修复了一些问题\"}}");
        return ProfileTestSupport.startMain();
    }

    /** The other tests' main screens are offered no update. */
    @After
    public void offerNone() throws Exception {
        // Settings stay on the shared server. Setting upgrade to null removes the offer for later
        // tests.
        StartFlow.pointAtServer().settings("{\"upgrade\":null}");
    }

    @Test
    public void anOptionalUpdateAsksFirstAndThenDownloadsInTheUpdateService() throws Exception {
        MainActivity main = startOffering(2, "9.9.9");
        // The dialog appears only after the check's answer, so it is awaited.
        ProfileTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof DialogTwoButton);
        DialogTwoButton dialog = (DialogTwoButton) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // btn_right accepts the update; the download must then start in UpdateService.
        dialog.findViewById(com.ralmevia.queen.R.id.btn_right).performClick();
        Intent service = nextStartedService(main, UpdateService.class);
        assertNotNull(service);
        assertEquals("9.9.9", ((UpdateModel) service.getSerializableExtra("UPDATE_INFO")).upgrade.version);
    }

    @Test
    public void aSilentUpdateDownloadsWithoutAsking() throws Exception {
        MainActivity main = startOffering(4, "9.9.8");
        // No dialog is tapped here. Each poll consumes starts until an UpdateService start shows
        // up.
        ProfileTestSupport.waitFor(() -> nextStartedService(main, UpdateService.class) != null);
    }

    @Test
    public void onlyANewerVersionCountsAsAnUpdate() {
        // getType gives the mode, and 0 for a model without upgrade rather than failing.
        assertEquals(4, update(4, "1").getType());
        assertEquals(0, new UpdateModel().getType());
        // isNewer compares with the app's own version. A model without upgrade is never newer.
        assertTrue(UpdateModelImpl.isNewer(update(1, "99.9.9")));
        assertFalse(UpdateModelImpl.isNewer(update(1, "0.0.1")));
        assertFalse(UpdateModelImpl.isNewer(new UpdateModel()));
    }
}
