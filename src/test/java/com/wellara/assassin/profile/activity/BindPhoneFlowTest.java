package com.wellara.assassin.profile.activity;

import static com.ralmevia.queen.profile.ProfileTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralmevia.common.user.QueenUserManager;
import com.ralmevia.common.user.UserManager;
import com.ralmevia.queen.StartFlow;
import com.wellara.assassin.AssassinStart;
import com.wellara.assassin.R;
import com.wellara.assassin.base.dialog.DialogOneButton;
import com.wellara.assassin.mainpage.NewMainPageActivity;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.AppServer;

/**
 * Binding a new phone number: the texted code binds it, and the number then logs the same user in.
 */
@RunWith(RobolectricTestRunner.class)
public class BindPhoneFlowTest {

    @Test
    public void theTextedCodeBindsTheNumber() throws Exception {
        AppServer server = StartFlow.pointAtServer();
        NewMainPageActivity main = AssassinStart.mainPage(server);
        // The number changes each run, so every run binds a number that no earlier run used.
        String phone = "137" + System.nanoTime() % 100000000L;
        // No screen is clicked through here: the page opens by its own intent on top of the main
        // page.
        BindPhoneActivity page = Robolectric.buildActivity(BindPhoneActivity.class, new Intent(main, BindPhoneActivity.class)).setup().get();
        EditText verify = page.findViewById(R.id.tel_verify);
        ((EditText) page.findViewById(R.id.tel_input)).setText(phone);
        // Asks the server to text a code to the number; smsCode reads back what the server sent.
        page.findViewById(R.id.obtain_code).performClick();
        // the code's answer moves the focus to the code field
        waitFor(verify::isFocused);
        verify.setText(server.smsCode(phone));
        page.findViewById(R.id.phone_bind).performClick();

        // Success shows a one-button dialog. Checking its type keeps an earlier, different dialog
        // from passing the wait.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof DialogOneButton && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("绑定手机号成功", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_title)).getText().toString());
        // The local login result already carries the bound number, before the dialog is dismissed.
        assertEquals(phone, QueenUserManager.ins().getLoginResult().phone_number);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        waitFor(page::isFinishing);
        // the stand-in holds the number: its code now logs this user in
        JsonObject code = post(server, "GET_SMS_CODE", "{\"dial_code\":\"+86\",\"phone_number\":\"" + phone + "\"}");
        // The login needs the sms_id from this code request and the latest code the server texted
        // to this number.
        JsonObject login = post(server, "SMS_CODE_LOGIN", "{\"dial_code\":\"+86\",\"phone_number\":\"" + phone
                + "\",\"sms_id\":\"" + code.get("sms_id").getAsString() + "\",\"code\":\"" + server.smsCode(phone) + "\"}");
        // The same uid shows the number joined the current user and did not create a new account.
        assertEquals(UserManager.getInstance().getUid(), login.get("uid").getAsInt());
    }

    /**
     * Calls the server over plain HTTP, bypassing the app: the API key is the path segment and the
     * JSON is the body.
     */
    private static JsonObject post(AppServer server, String key, String json) throws Exception {
        HttpRequest request = HttpRequest.newBuilder(URI.create(server.baseUrl() + "/" + key))
                .header("Content-Type", "application/json; charset=utf-8").POST(HttpRequest.BodyPublishers.ofString(json)).build();
        return new JsonParser().parse(HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString()).body()).getAsJsonObject();
    }
}
