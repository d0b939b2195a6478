package com.ralmevia.queen.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.ralmevia.common.user.QueenUserManager;
import com.ralmevia.queen.R;
import com.ralmevia.queen.profile.ProfileTestSupport;
import com.ralmevia.queen.setting.activity.AccountSecurityActivity;
import com.ralmevia.queen.setting.activity.HelpActivity;
import com.ralmevia.queen.setting.activity.PrivacyNotiActivity;
import com.ralmevia.queen.setting.activity.SayHiEditActivity;
import com.ralmevia.queen.setting.activity.SettingActivity;
import com.ralmevia.queen.setting.activity.YoungModelActivity;
import com.ralmevia.queen.user.netcheck.CheckNetworkActivity;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The settings screens, each opened the way its caller opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingScreensTest {

    private Activity host;

    @Before
    public void login() throws Exception {
        ProfileTestSupport.login("小明");
        host = Robolectric.setupActivity(Activity.class);
    }

    private static <T extends Activity> T open(Activity from, Class<T> page) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(page.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(page, intent).setup().get();
    }

    /**
     * The next started service of that class: the app starts its own services (push set-up) when it is created.
     */
    private static Intent nextStartedService(Activity from, Class<?> service) {
        Intent intent = shadowOf(from).getNextStartedService();
        while (intent != null && !service.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(from).getNextStartedService();
        }
        return intent;
    }

    @After
    public void logout() {
        QueenUserManager.getInstance().logout();
    }

    @Test
    public void theSettingsShowTheVersion() {
        SettingUiManager.INSTANCE.openSettingPage(host);
        SettingActivity page = open(host, SettingActivity.class);
        assertEquals(String.format(page.getString(R.string.s_version), "1.6.80"),
                ((TextView) page.findViewById(R.id.version)).getText().toString());
    }

    @Test
    public void theSettingsOpenTheAccountSecurity() {
        SettingUiManager.INSTANCE.openSettingPage(host);
        SettingActivity settings = open(host, SettingActivity.class);
        settings.findViewById(R.id.account_security).performClick();
        AccountSecurityActivity page = open(settings, AccountSecurityActivity.class);
        assertNotNull(page.findViewById(R.id.account_logout));
    }

    @Test
    public void theSettingsOpenTheHelp() {
        SettingUiManager.INSTANCE.openSettingPage(host);
        SettingActivity settings = open(host, SettingActivity.class);
        settings.findViewById(R.id.user_help).performClick();
        HelpActivity page = open(settings, HelpActivity.class);
        assertNotNull(page.findViewById(R.id.user_agreement));
    }

    @Test
    public void theNetworkCheckRunsTheOperatorsDiagnoseConfig() throws Exception {
        ProfileTestSupport.login("小明").server.settings("{\"mine_config\":{\"menu\":[{\"content\":\"设置\",\"link_url\":\"queen://?pname=my_setting\"}]},"
                + "\"app_config\":{\"network_diagnose_config_android\":{\"ping_list\":[\"localhost\"],\"ping_times\":3}}}");
        SettingActivity settings = (SettingActivity) ProfileTestSupport.openMineRow(ProfileTestSupport.startMain(), "设置");
        settings.findViewById(R.id.net_check).performClick();
        // the check is not opened: it loads InkeNetInspector's native libraries, a device's part
        Intent[] check = new Intent[1];
        ProfileTestSupport.waitFor(() -> (check[0] = shadowOf(settings).getNextStartedActivity()) != null);
        assertEquals(CheckNetworkActivity.class.getName(), check[0].getComponent().getClassName());
        assertEquals(3, new JSONObject(check[0].getStringExtra("config")).getInt("ping_times"));
    }

    @Test
    public void theYouthModeOpensFromItsManager() {
        SettingUiManager.INSTANCE.openYoungModelPage(host);
        YoungModelActivity page = open(host, YoungModelActivity.class);
        assertNotNull(page.findViewById(R.id.young_title_clerk));
    }

    @Test
    public void theGreetingEditorOpensFromItsManager() {
        SettingUiManager.INSTANCE.openSayHiEditPage(host, "0");
        SayHiEditActivity page = open(host, SayHiEditActivity.class);
        assertNotNull(page.findViewById(R.id.reply_container));
    }

    @Test
    public void allowingContactsStartsTheContactUpload() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        PrivacyNotiActivity page = Robolectric.buildActivity(PrivacyNotiActivity.class,
                new Intent(host, PrivacyNotiActivity.class)).setup().get();
        ((ToggleButton) page.findViewById(R.id.toggle_read_address)).setChecked(true);
        assertNotNull(nextStartedService(page, ContactUpoadIService.class));
        assertTrue(((ToggleButton) page.findViewById(R.id.toggle_read_address)).isChecked());
    }
}
