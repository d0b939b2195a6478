package com.ralmevia.queen.profile;

import static com.ralmevia.queen.profile.ProfileTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.ralmevia.queen.MainActivity;
import com.ralmevia.queen.R;
import com.ralmevia.queen.StartFlow;
import com.ralmevia.queen.profile.activity.AlwaysFootActivity;
import com.ralmevia.queen.profile.activity.FaceVerifiedActivity;
import com.ralmevia.queen.profile.activity.FaceVerifyResultActivity;
import com.ralmevia.queen.profile.activity.MyCertificationActivity;
import com.ralmevia.queen.profile.activity.MySignatureActivity;
import com.ralmevia.queen.profile.activity.PersonalInfoActivity;
import com.ralmevia.queen.profile.dialog.TakePhotoDialog;
import com.ralmevia.queen.view.MainTabBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The profile screens, each opened the way its caller opens it (from the program's start where
 * the mine tab leads to it), and driven through their action.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileScreensTest {

    @Test
    public void aNickEditedFromTheMineTabReachesTheServer() throws Exception {
        ProfileTestSupport me = ProfileTestSupport.login("小明");
        me.server.settings(ProfileTestSupport.mineMenu("编辑资料", "useredit"));
        ProfileEditActivity editor = (ProfileEditActivity) ProfileTestSupport.openMineRow(ProfileTestSupport.startMain(), "编辑资料");
        assertEquals("小明", ((TextView) editor.findViewById(R.id.nick_name)).getText().toString());
        editor.findViewById(R.id.nick_edit_layout).performClick();
        // Follows the screen the nick row's tap started, rather than starting a new one.
        PersonalInfoActivity page = (PersonalInfoActivity) StartFlow.front(StartFlow.follow(null, 500));
        ((EditText) page.findViewById(R.id.nick_edit)).setText("小红");
        ((com.ralmevia.queen.base.widget.QueenTitleBar) page.findViewById(com.wellara.assassin.R.id.title_bar)).getPage_right().performClick();
        // Saving goes to the server before the screen finishes, so the finish is awaited before
        // the result and the server's nick are checked.
        waitFor(page::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals("小红", me.info().nick);
    }

    @Test
    public void anUncertifiedUserStartsTheFaceVerifyFromMyCertifications() throws Exception {
        ProfileTestSupport.login("小明").server.settings(ProfileTestSupport.mineMenu("我的认证", "mine_certification"));
        MyCertificationActivity page = (MyCertificationActivity) ProfileTestSupport.openMineRow(ProfileTestSupport.startMain(), "我的认证");
        // A freshly made user has no certification, so the head reads "未认证" and its tap starts the
        // face verify.
        assertEquals("未认证", ((TextView) page.findViewById(R.id.head_cert_content)).getText().toString());
        page.findViewById(R.id.head_layout).performClick();
        assertEquals(FaceVerifiedActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The face verify screen's camera frame never comes here (a TextureView draws no bitmap without a GPU), so the
     * result screen is opened by the intent the verify screen starts (ProfileNavigator.startFaceVerifyResult), with the
     * application as its context: the result the server's answer gives, 0, as no face is matched here.
     */
    @Test
    public void aFailedFaceVerifyOffersToTakeANewPortrait() throws Exception {
        ProfileTestSupport.login("小明");
        Intent result = new Intent(StartFlow.application(), FaceVerifyResultActivity.class).putExtra("verify_result", 0);
        FaceVerifyResultActivity page = (FaceVerifyResultActivity) StartFlow.front(StartFlow.follow(result, 500));
        // A verify result of 0 gives the sorry title, and the bottom button offers a new portrait.
        assertEquals(page.getString(R.string.p_verify_sorry), ((TextView) page.findViewById(R.id.title)).getText().toString());
        page.findViewById(R.id.bottom_btn).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof TakePhotoDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aSignatureSavedFromItsScreenReachesTheServer() throws Exception {
        ProfileTestSupport me = ProfileTestSupport.login("小明");
        // The screen is built with the signature it is handed, and the edit box starts with that
        // text.
        Intent intent = new Intent(StartFlow.application(), MySignatureActivity.class)
                .putExtra(MySignatureActivity.SIGNATURE, "今天天气好");
        MySignatureActivity page = Robolectric.buildActivity(MySignatureActivity.class, intent).setup().get();
        EditText edit = page.findViewById(com.wellara.assassin.R.id.edit);
        assertEquals("今天天气好", edit.getText().toString());
        edit.setText("明天下雨");
        page.findViewById(R.id.right_save).performClick();
        // BooleanSupplier cannot throw checked exceptions, so a failed server call becomes an
        // AssertionError and ends the wait at once.
        waitFor(() -> {
            try {
                return "明天下雨".equals(me.info().signature);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void thePlacesSavedFromTheFootScreenReachTheServer() throws Exception {
        ProfileTestSupport me = ProfileTestSupport.login("小明");
        Intent intent = new Intent(StartFlow.application(), AlwaysFootActivity.class)
                .putExtra(AlwaysFootActivity.ALWAYS_FOOT, "公园");
        AlwaysFootActivity page = Robolectric.buildActivity(AlwaysFootActivity.class, intent).setup().get();
        EditText edit = page.findViewById(com.wellara.assassin.R.id.edit);
        assertEquals("公园", edit.getText().toString());
        // Several places are sent as one space-separated string and kept as it is in haunt.
        edit.setText("公园 图书馆");
        ((com.ralmevia.queen.base.widget.QueenTitleBar) page.findViewById(com.wellara.assassin.R.id.title_bar)).getPage_right().performClick();
        waitFor(() -> {
            try {
                return "公园 图书馆".equals(me.info().haunt);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void theMineTabShowsTheUser() throws Exception {
        ProfileTestSupport.login("小明");
        MainActivity main = ProfileTestSupport.startMain();
        // The mine tab is found by its tag in the tab bar; its page shows the stored user's nick.
        main.findViewById(R.id.main_tab_bar).findViewWithTag(MainTabBar.MINE_TAB).performClick();
        assertEquals("小明", ((TextView) main.findViewById(com.wellara.assassin.R.id.user_name)).getText().toString());
    }
}
