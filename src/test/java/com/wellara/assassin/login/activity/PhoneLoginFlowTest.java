package com.wellara.assassin.login.activity;

import static com.ralmevia.queen.profile.ProfileTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.ralmevia.common.user.QueenUserManager;
import com.ralmevia.queen.StartFlow;
import com.ralmevia.queen.login.activity.PwSettingActivity;
import com.wellara.assassin.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import server.AppServer;

/**
 * The phone login that the pre-login screen opens: a code is asked for the number, and the right
 * code logs a new number in and moves on to setting its password. Then this version's phone and
 * code screens that nothing opens, each by its own intent.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneLoginFlowTest {

    @Test
    public void theRightCodeLogsANewNumberInAndOpensThePasswordStep() throws Exception {
        AppServer server = StartFlow.pointAtServer();
        // Starts logged out, so the code logs in a fresh session.
        QueenUserManager.getInstance().logout();
        Application app = RuntimeEnvironment.getApplication();
        String phone = newPhone();
        // LoginPreActivity's phone button opens this screen with a plain intent.
        LoginActivity page = Robolectric.buildActivity(LoginActivity.class, new Intent(app, LoginActivity.class)).setup().get();

        ((TextView) page.findViewById(R.id.tel_input)).setText(phone);
        page.findViewById(R.id.obtain_code).performClick();
        // The number is not used again until the server has sent it a code.
        waitFor(() -> server.smsCode(phone) != null);
        // The answer gives the code's id and moves the focus to the code field.
        waitFor(() -> page.findViewById(R.id.tel_verify).isFocused());

        ((TextView) page.findViewById(R.id.tel_verify)).setText(server.smsCode(phone));
        // Waited for, since the button becomes clickable only after the code field is filled.
        waitFor(() -> page.findViewById(R.id.phone_login).isClickable());
        page.findViewById(R.id.phone_login).performClick();
        // A one-element array lets the lambda hand the intent out; lambdas can capture only
        // effectively final locals.
        Intent[] next = new Intent[1];
        // peek leaves the intent on the queue, unlike getNextStartedActivity in the other tests.
        waitFor(() -> (next[0] = shadowOf(app).peekNextStartedActivity()) != null);

        assertEquals(PwSettingActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("register", next[0].getStringExtra(PwSettingActivity.ACTION));
        // The login screen closes as the password step opens.
        assertTrue(page.isFinishing());
    }

    @Test
    public void aNewNumberOnThePhoneScreenGoesOnToItsCode() throws Exception {
        AppServer server = StartFlow.pointAtServer();
        Application app = RuntimeEnvironment.getApplication();
        String phone = newPhone();
        LoginPhoneInputActivity page = Robolectric.buildActivity(LoginPhoneInputActivity.class, new Intent(app, LoginPhoneInputActivity.class)).setup().get();

        ((TextView) page.findViewById(R.id.tel_input)).setText(phone);
        page.findViewById(R.id.next).performClick();
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);

        assertEquals(com.ralmevia.queen.login.activity.VerifyMsgCodeActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(phone, next[0].getStringExtra("PHONE_NUM"));
        // Without a chosen dial code the screen passes "+86".
        assertEquals("+86", next[0].getStringExtra("DIAL_CODE"));
        assertEquals("register", next[0].getStringExtra("ACTION"));
        // The lookup texted the new number its code: typed on the code screen, it opens the password step.
        com.ralmevia.queen.login.activity.VerifyMsgCodeActivity code =
                Robolectric.buildActivity(com.ralmevia.queen.login.activity.VerifyMsgCodeActivity.class, next[0]).setup().get();
        ((TextView) code.findViewById(R.id.msg_code_input)).setText(server.smsCode(phone));
        // Typing the code is enough; no button is pressed. The first intent was already removed,
        // so this is the code screen's.
        waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(PwSettingActivity.class.getName(), next[0].getComponent().getClassName());
    }

    @Test
    public void theTextedCodeOnTheCodeScreenOpensThePasswordStep() throws Exception {
        AppServer server = StartFlow.pointAtServer();
        Application app = RuntimeEnvironment.getApplication();
        String phone = newPhone();
        // This is the login.activity VerifyMsgCodeActivity, not the one from the other package
        // checked above.
        VerifyMsgCodeActivity page = Robolectric.buildActivity(VerifyMsgCodeActivity.class,
                codeIntent(server, VerifyMsgCodeActivity.class, phone).putExtra("ACTION", "register")).setup().get();

        ((TextView) page.findViewById(R.id.msg_code_input)).setText(server.smsCode(phone));
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);

        assertEquals(PwSettingActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("register", next[0].getStringExtra(PwSettingActivity.ACTION));
        // The phone number is passed on as OPEN_ID, with a token from the server's code check.
        assertEquals(phone, next[0].getStringExtra(PwSettingActivity.OPEN_ID));
        assertNotNull(next[0].getStringExtra(PwSettingActivity.TOKEN));
    }

    @Test
    public void anOldAccountsCodeLogsItInAndShowsTheTopicExamples() throws Exception {
        AppServer server = StartFlow.pointAtServer();
        QueenUserManager.getInstance().logout();
        Application app = RuntimeEnvironment.getApplication();
        String phone = newPhone();
        // registered status 3: registered by an older version, with no password
        LoginVerifyMsgCodeActivity page = Robolectric.buildActivity(LoginVerifyMsgCodeActivity.class,
                codeIntent(server, LoginVerifyMsgCodeActivity.class, phone).putExtra("ACTION", "login").putExtra("REGISTERED_STATUS", 3)).setup().get();

        ((TextView) page.findViewById(R.id.msg_code_input)).setText(server.smsCode(phone));
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);

        // Status 3 with a right code leads to the topic examples, logged in and registered, not to
        // the password step.
        assertEquals(com.ralmevia.queen.login.activity.LoginTopicExesActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(QueenUserManager.getInstance().isLogin());
        assertTrue(QueenUserManager.getInstance().isRegister());
    }

    private static String newPhone() {
        // "139" plus 8 zero-padded digits: 11 digits, e.g. 12345 gives "13900012345".
        return String.format("139%08d", System.nanoTime() % 100_000_000L);
    }

    /** A code screen's intent for the number, with the code the screen before it had texted (GET_SMS_CODE). */
    private static Intent codeIntent(AppServer server, Class<?> screen, String phone) throws Exception {
        // Asked directly over HTTP, so the server holds a code for the number and the screen gets
        // the SMS_ID it checks the code against.
        HttpRequest sms = HttpRequest.newBuilder(URI.create(server.baseUrl() + "/GET_SMS_CODE"))
                .POST(HttpRequest.BodyPublishers.ofString("{\"dial_code\":\"+86\",\"phone_number\":\"" + phone + "\"}")).build();
        String smsId = new JsonParser().parse(HttpClient.newHttpClient().send(sms, HttpResponse.BodyHandlers.ofString()).body())
                .getAsJsonObject().get("sms_id").getAsString();
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("SMS_ID", smsId).putExtra("DIAL_CODE", "+86").putExtra("PHONE_NUM", phone);
    }
}
