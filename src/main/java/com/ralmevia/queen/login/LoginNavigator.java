package com.ralmevia.queen.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ralmevia.common.serviceinfo.ServiceInfoManager;
import com.ralmevia.common.user.entity.LoginResultEntity;
import com.ralmevia.queen.base.QueenBaseWebActivity;
import com.ralmevia.queen.login.activity.LoginPreActivity;
import com.ralmevia.queen.login.activity.LoginTopicExesActivity;
import com.ralmevia.queen.login.activity.OriginProfileEditActivity;
import com.ralmevia.queen.login.activity.PwSettingActivity;
import com.ralmevia.queen.login.activity.VerifyMsgCodeActivity;
import com.ralmevia.queen.manager.ActivityLauncher;
import com.wellara.assassin.login.activity.LoginAnalyseActivity;

/**
 * Opens the screens of the login flow and, at its end, the main screen.
 */
public class LoginNavigator {

    public static void startLoginPreActivity(Context context) {
        context.startActivity(new Intent(context, LoginPreActivity.class));
    }

    /**
     * The login flow is done: the main screen opens, and asks for the location permission there.
     */
    public static void checkFirstPermission(Activity activity) {
        ActivityLauncher.launchMainActivity(activity);
    }

    /**
     * A user who has not sent a topic yet is first shown the topic examples, which end in
     * checkFirstPermission.
     */
    public static void enterWithPermissionCheck(Activity activity) {
        activity.startActivity(new Intent(activity, LoginTopicExesActivity.class));
    }

    /**
     * The extras use these literal keys, so VerifyMsgCodeActivity must read the same strings.
     */
    public static void startVerifyMsgCode(Activity activity, String smsId, String dialCode, String phoneNum, String action) {
        Intent intent = new Intent(activity, VerifyMsgCodeActivity.class);
        intent.putExtra("SMS_ID", smsId);
        intent.putExtra("DIAL_CODE", dialCode);
        intent.putExtra("PHONE_NUM", phoneNum);
        intent.putExtra("ACTION", action);
        activity.startActivity(intent);
    }

    /**
     * After the phone number was verified: sets the password, for a registration or a "modify".
     */
    public static void startPwSetting(Activity activity, String token, String action, String dialCode, String openId) {
        // Keys come from PwSettingActivity's own constants.
        Intent intent = new Intent(activity, PwSettingActivity.class);
        intent.putExtra(PwSettingActivity.TOKEN, token);
        intent.putExtra(PwSettingActivity.ACTION, action);
        intent.putExtra(PwSettingActivity.DIAL_CODE, dialCode);
        intent.putExtra(PwSettingActivity.OPEN_ID, openId);
        activity.startActivity(intent);
    }

    /**
     * A number found registered logs in with its password: the password screen in its "login" action, which sends
     * the login. The lookup's status is not needed there.
     */
    public static void toPasswordLogin(Activity activity, String dialCode, String openId, String token, int registered) {
        startPwSetting(activity, token, "login", dialCode, openId);
    }

    /**
     * A user signed in for the first time fills in the starting profile.
     */
    public static void startOriginProfileEdit(Activity activity, LoginResultEntity result) {
        Intent intent = new Intent(activity, OriginProfileEditActivity.class);
        // Putting the entity as an extra requires LoginResultEntity to be Serializable or
        // Parcelable.
        intent.putExtra(OriginProfileEditActivity.LOGIN_RESULT, result);
        activity.startActivity(intent);
    }

    public static void startAnalyseActivity(Context context, int from) {
        Intent intent = new Intent(context, LoginAnalyseActivity.class);
        intent.putExtra(LoginAnalyseActivity.FROM, from);
        // The page url is looked up under "AUDIO_APPRECIATE_H5" each time the screen is opened.
        intent.putExtra(QueenBaseWebActivity.WEB_URL, ServiceInfoManager.getInstance().getUrl("AUDIO_APPRECIATE_H5"));
        context.startActivity(intent);
    }

    public static void startAnalyseWithUrl(Context context, String url) {
        // No FROM extra is put here, unlike startAnalyseActivity.
        Intent intent = new Intent(context, LoginAnalyseActivity.class);
        intent.putExtra(QueenBaseWebActivity.WEB_URL, url);
        context.startActivity(intent);
    }
}
