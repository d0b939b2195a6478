package com.ralmevia.queen.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.ralmevia.common.user.QueenUserManager;
import com.ralmevia.queen.MainActivity;
import com.ralmevia.queen.R;
import com.ralmevia.queen.base.QueenBaseWebActivity;
import com.ralmevia.queen.base.QueenWebActivity;
import com.ralmevia.queen.base.dialog.DialogTwoButton;
import com.ralmevia.queen.profile.ProfileTestSupport;
import com.ralmevia.queen.setting.activity.AccountSecurityActivity;
import com.ralmevia.queen.setting.activity.HelpActivity;
import com.ralmevia.queen.setting.activity.PrivacyNotiActivity;
import com.ralmevia.queen.setting.activity.SayHiEditActivity;
import com.ralmevia.queen.setting.activity.SettingActivity;
import com.ralmevia.queen.setting.activity.YoungModelActivity;
import com.ralmevia.queen.setting.dialog.YoungDialog;
import com.ralmevia.queen.user.netcheck.CheckNetworkActivity;
import com.wellara.assassin.login.activity.LoginActivity;
import com.wellara.assassin.setting.activity.GreetingEditFlowTest;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The settings screens, each opened the way its caller opens it (from the program's start where
 * the mine tab leads to it).
 */
@RunWith(RobolectricTestRunner.class)
public class SettingScreensTest {

    private ProfileTestSupport me;

    @Before
    public void login() throws Exception {
        me = ProfileTestSupport.login("小明");
    }

    /** The settings from the program's start: the mine tab's my_setting row; they show the app's version. */
    private SettingActivity openSettings() throws Exception {
        me.server.settings(ProfileTestSupport.mineMenu("设置", "my_setting"));
        SettingActivity page = (SettingActivity) ProfileTestSupport.openMineRow(ProfileTestSupport.startMain(), "设置");
        // The version row is the s_version format filled with 1.6.80; a new app version changes
        // this check.
        assertEquals(String.format(page.getString(R.string.s_version), "1.6.80"),
                ((TextView) page.findViewById(R.id.version)).getText().toString());
        return page;
    }

    private static <T extends Activity> T open(Activity from, Class<T> page) {
        // The started activities are taken in order, so any other start before this page makes the
        // class check fail.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(page.getName(), intent.getComponent().getClassName());
        // The page is built from the intent it was started with, so its extras reach it.
        return Robolectric.buildActivity(page, intent).setup().get();
    }

    /**
     * The next started service of that class: the app starts its own services (push set-up) when it is created.
     */
    private static Intent nextStartedService(Activity from, Class<?> service) {
        // The app's own push services start first; they are skipped until one of the wanted class
        // turns up, or null when none is left.
        Intent intent = shadowOf(from).getNextStartedService();
        while (intent != null && !service.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(from).getNextStartedService();
        }
        return intent;
    }

    @After
    public void logout() {
        // Logs out after each test, so the next test's login starts from nothing.
        QueenUserManager.getInstance().logout();
    }

    @Test
    public void deactivatingTheAccountLogsOutToTheLoginScreen() throws Exception {
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.account_security).performClick();
        AccountSecurityActivity page = open(settings, AccountSecurityActivity.class);
        page.findViewById(R.id.account_logout).performClick();
        // Picks the first reason, then confirms on the two-button dialog's right button.
        ShadowDialog.getLatestDialog().findViewById(R.id.reason1).performClick();
        ((DialogTwoButton) ShadowDialog.getLatestDialog()).findViewById(R.id.btn_right).performClick();
        // Logout comes after the server answers, so it is waited for before the login screen is
        // checked.
        ProfileTestSupport.waitFor(() -> !QueenUserManager.getInstance().isLogin());
        assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theHelpOpensTheServicesAgreementPage() throws Exception {
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.user_help).performClick();
        HelpActivity page = open(settings, HelpActivity.class);
        page.findViewById(R.id.user_agreement).performClick();
        QueenWebActivity web = open(page, QueenWebActivity.class);
        // The agreement page is the server's base URL plus /USER_SERVICES_AGREEMENT.
        assertEquals(me.server.baseUrl() + "/USER_SERVICES_AGREEMENT", web.getIntent().getStringExtra(QueenBaseWebActivity.WEB_URL));
    }

    @Test
    public void theNetworkCheckRunsTheOperatorsDiagnoseConfig() throws Exception {
        // The operator's diagnose config is handed on whole; ping_times 3 is read back from the
        // started intent below.
        me.server.settings("{\"app_config\":{\"network_diagnose_config_android\":{\"ping_list\":[\"localhost\"],\"ping_times\":3}}}");
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.net_check).performClick();
        // the check is not opened: it loads InkeNetInspector's native libraries, a device's part
        Intent[] check = new Intent[1];
        // The start comes after loading the config; the array holds the intent because a lambda
        // can only set a field of an effectively final variable.
        ProfileTestSupport.waitFor(() -> (check[0] = shadowOf(settings).getNextStartedActivity()) != null);
        assertEquals(CheckNetworkActivity.class.getName(), check[0].getComponent().getClassName());
        assertEquals(3, new JSONObject(check[0].getStringExtra("config")).getInt("ping_times"));
    }

    @Test
    public void theOperatorsYouthPopUpLeadsToTheYouthModePage() throws Exception {
        me.server.settings("{\"adolescent_popup\":true}");
        MainActivity main = ProfileTestSupport.startMain();
        ProfileTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof YoungDialog);
        // Turned off once the dialog shows, so later starts in this run get no youth pop-up.
        me.server.settings("{\"adolescent_popup\":false}");
        ShadowDialog.getLatestDialog().findViewById(R.id.check_young).performClick();
        YoungModelActivity page = open(main, YoungModelActivity.class);
        assertEquals("青少年模式", ((TextView) page.findViewById(R.id.young_title_clerk)).getText().toString());
    }

    @Test
    public void aGreetingEditedInTheEditorIsSaved() throws Exception {
        // one greeting the user wrote before (adding one here is for VIP members)
        me.call("PICK_GREET_SET", "{\"action\":\"create\",\"content\":\"你好\"}");
        me.server.settings(ProfileTestSupport.mineMenu("招呼", "hi_edit"));
        SayHiEditActivity page = (SayHiEditActivity) ProfileTestSupport.openMineRow(ProfileTestSupport.startMain(), "招呼");
        ViewGroup list = page.findViewById(R.id.reply_container);
        // Waits for two children before using the first, the greeting created above.
        ProfileTestSupport.waitFor(() -> list.getChildCount() == 2);
        EditText text = list.getChildAt(0).findViewById(R.id.sayhi_content);
        text.performClick();
        // The text is changed while the keyboard is shown and the keyboard is hidden after; the
        // server is then polled for the new content.
        GreetingEditFlowTest.keyboard(page, true);
        text.setText("晚上好");
        GreetingEditFlowTest.keyboard(page, false);
        ProfileTestSupport.waitFor(() -> {
            try {
                return "晚上好".equals(me.call("PICK_GREET_GET", "{}").getAsJsonArray("infos").get(0).getAsJsonObject().get("content").getAsString());
            } catch (Exception e) {
                // A lambda cannot throw the checked exception, so it fails the test as an
                // AssertionError.
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void allowingContactsStartsTheContactUpload() {
        Application app = RuntimeEnvironment.getApplication();
        // With the permission already granted, checking the toggle goes straight to the upload
        // with no permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        PrivacyNotiActivity page = Robolectric.buildActivity(PrivacyNotiActivity.class,
                new Intent(app, PrivacyNotiActivity.class)).setup().get();
        ((ToggleButton) page.findViewById(R.id.toggle_read_address)).setChecked(true);
        // Searched by class, since the app's push services were started before the upload.
        assertNotNull(nextStartedService(page, ContactUpoadIService.class));
        assertTrue(((ToggleButton) page.findViewById(R.id.toggle_read_address)).isChecked());
    }
}
