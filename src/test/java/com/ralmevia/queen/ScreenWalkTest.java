package com.ralmevia.queen;

import static com.ralmevia.queen.profile.ProfileTestSupport.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralmevia.common.user.QueenUserManager;
import com.ralmevia.queen.login.activity.LoginPreActivity;
import com.wellara.assassin.R;
import com.wellara.assassin.login.activity.LoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.AppServer;

/**
 * The ways in from the first screen, followed by touch on a 360 x 740 dp phone: at each screen and
 * dialog every shown control has a size, lies on the screen and is the view a touch on it reaches.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenWalkTest {

    private final List<String> faults = new ArrayList<>();
    private final Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();

    /** Logs out, and leaves the shared server stand-in with none of the operator data the walk loaded. */
    @After
    public void logout() throws Exception {
        QueenUserManager.getInstance().logout();
        Thread.setDefaultUncaughtExceptionHandler(before);
        JsonObject none = new JsonObject();
        new JsonParser().parse(operatorData()).getAsJsonObject().keySet().forEach(key -> none.add(key, JsonNull.INSTANCE));
        AppServer.shared().settings(none.toString());
    }

    @Test
    public void aNewUserWalksInByTouch() throws Exception {
        // Fresco's native memory is missing on the JVM, so its decode threads fail; the crash reporter,
        // which the app installs after this, hands such a failure on here instead of ending the JVM.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> System.out.println("[walk] " + thread.getName() + " failed: " + e));
        AppServer server = StartFlow.pointAtServer();
        server.settings(operatorData());
        QueenUserManager.getInstance().logout();
        LoginPreActivity pre = (LoginPreActivity) StartFlow.front(StartFlow.follow(StartFlow.launcherIntent(), 1000));
        Dialog agreement = ShadowDialog.getLatestDialog();
        usable("agreement dialog", agreement.getWindow().getDecorView());
        ScreenCheck.tap(agreement.findViewById(com.ralmevia.queen.R.id.btn_right));
        usable("login_pre_layout", pre);
        ScreenCheck.tap(pre.findViewById(com.ralmevia.queen.R.id.tel_login_btn));

        LoginActivity login = (LoginActivity) next();
        usable("phone login", login);
        ScreenCheck.tap(login.findViewById(R.id.country_code_layout));
        Dialog areas = ShadowDialog.getLatestDialog();
        usable("area code dialog", areas.getWindow().getDecorView());
        ScreenCheck.tap(areas.findViewById(R.id.title_back));
        String phone = String.format("139%08d", System.nanoTime() % 100000000L);
        ((EditText) login.findViewById(R.id.tel_input)).setText(phone);
        ScreenCheck.tap(login.findViewById(R.id.obtain_code));
        waitFor(() -> login.findViewById(R.id.tel_verify).isFocused());
        usable("phone login with the code field", login);
        ((EditText) login.findViewById(R.id.tel_verify)).setText(server.smsCode(phone));
        ScreenCheck.tap(login.findViewById(R.id.phone_login));
        waitFor(login::isFinishing);

        Activity password = next();
        usable("password", password);
        ((EditText) password.findViewById(R.id.pw_input)).setText("secret1");
        ScreenCheck.tap(password.findViewById(R.id.pw_submit));
        waitFor(password::isFinishing);
        Activity profile = next();
        usable("profile", profile);
        ((EditText) profile.findViewById(R.id.origin_nick)).setText("小新");
        ((EditText) profile.findViewById(R.id.origin_birthday)).setText("2000-01-01");
        ScreenCheck.tap(profile.findViewById(R.id.origin_submit));
        waitFor(profile::isFinishing);

        MainActivity main = (MainActivity) next();
        ViewGroup tabs = main.findViewById(com.ralmevia.queen.R.id.main_tab_bar).findViewById(R.id.container);
        waitFor(() -> tabs.getChildCount() > 0);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            ScreenCheck.tap(tabs.getChildAt(i));
            settle();
            View guide = main.findViewById(com.ralmevia.queen.R.id.guide_view);
            if (guide != null && guide.isShown()) { // a first visit's guide lies over the tab till touched
                ScreenCheck.tap(guide.findViewById(R.id.container));
            }
            usable("tab " + i, main);
        }
        // a list row of the mine tab (the last: settings), then the discovery tab's filter dialog
        ViewGroup menu = main.findViewById(R.id.my_menu_layout);
        ScreenCheck.tap(menu.getChildAt(menu.getChildCount() - 1).findViewById(R.id.item_layout));
        Activity settings = next();
        usable("settings", settings);
        settings.finish();
        ScreenCheck.tap(tabs.getChildAt(0));
        ScreenCheck.tap(main.findViewById(R.id.filter_layout));
        usable("discovery filter dialog", ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(String.join("\n", faults), faults.isEmpty());
    }

    /** The screen's loads come in while the clock runs on. */
    private static void settle() throws Exception {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    private void usable(String screen, Activity activity) throws Exception {
        usable(screen, activity.getWindow().getDecorView());
    }

    /** Notes the screen's faults; the walk goes on, and fails at its end with all of them. */
    private void usable(String screen, View root) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        List<String> found = ScreenCheck.faults(root);
        System.out.println("[walk] " + screen + ": " + found);
        if (!found.isEmpty()) {
            faults.add(screen + ": " + found);
        }
    }

    /** The operator data the start command loads. */
    private static String operatorData() throws Exception {
        return new String(Files.readAllBytes(Paths.get("src/test/resources/server/operator.json")), StandardCharsets.UTF_8);
    }

    private static Activity next() throws Exception {
        return StartFlow.front(StartFlow.follow(null, 500));
    }
}
