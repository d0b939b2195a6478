package com.ralmevia.queen.profile;

import static com.ralmevia.queen.profile.ProfileTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralmevia.common.user.entity.UserInfoEntity;
import com.ralmevia.queen.R;
import com.ralmevia.queen.pick_card.entity.PickCardDetailEntity;
import com.ralmevia.queen.pick_card.entity.PickDetailWrapEntity;
import com.ralmevia.queen.profile.activity.AlwaysFootActivity;
import com.ralmevia.queen.profile.activity.FaceVerifyResultActivity;
import com.ralmevia.queen.profile.activity.MyCertificationActivity;
import com.ralmevia.queen.profile.activity.MyInterestActivity;
import com.ralmevia.queen.profile.activity.MySignatureActivity;
import com.ralmevia.queen.profile.activity.PersonalInfoActivity;
import com.ralmevia.queen.profile.activity.UserHomePageActivity;
import com.ralmevia.queen.profile.fragment.MyFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/**
 * The profile screens, each opened the way its caller opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileScreensTest {

    private static <T extends Activity> T open(Activity host, Class<T> page) {
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(page.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(page, intent).setup().get();
    }

    @Test
    public void theProfileEditorShowsTheUsersNick() throws Exception {
        ProfileTestSupport.login("小明");
        Activity host = Robolectric.setupActivity(Activity.class);
        ProfileNavigator.startProfileEdit(host, "mine");
        ProfileEditActivity page = open(host, ProfileEditActivity.class);
        assertEquals("小明", ((TextView) page.findViewById(R.id.nick_name)).getText().toString());
    }

    @Test
    public void aSavedNickReachesTheServer() throws Exception {
        ProfileTestSupport me = ProfileTestSupport.login("小明");
        Activity host = Robolectric.setupActivity(Activity.class);
        ProfileNavigator.startPersonalInfo(host, 1);
        PersonalInfoActivity page = open(host, PersonalInfoActivity.class);
        ((EditText) page.findViewById(R.id.nick_edit)).setText("小红");
        ((com.ralmevia.queen.base.widget.QueenTitleBar) page.findViewById(com.wellara.assassin.R.id.title_bar)).getPage_right().performClick();
        waitFor(page::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals("小红", me.info().nick);
    }

    @Test
    public void theHomePageFromAPickShowsTheUserAndTheLetter() throws Exception {
        ProfileTestSupport other = ProfileTestSupport.login("小红");
        ProfileTestSupport.login("小明");
        PickDetailWrapEntity pick = new PickDetailWrapEntity();
        pick.mDetailEntity = new PickCardDetailEntity();
        pick.mDetailEntity.chat_info = "你好";
        Activity host = Robolectric.setupActivity(Activity.class);
        ProfileNavigator.openProfileFromPick(host, other.uid, pick);
        UserHomePageActivity page = open(host, UserHomePageActivity.class);
        TextView nick = page.findViewById(R.id.home_nick);
        waitFor(() -> "小红".contentEquals(nick.getText()));
        TextView letter = page.findViewById(R.id.home_letter);
        assertEquals(View.VISIBLE, letter.getVisibility());
        assertEquals("你好", letter.getText().toString());
    }

    @Test
    public void myCertificationsShowWhatIsNotCertifiedYet() throws Exception {
        ProfileTestSupport.login("小明");
        Activity host = Robolectric.setupActivity(Activity.class);
        ProfileNavigator.startMyCertification(host);
        MyCertificationActivity page = open(host, MyCertificationActivity.class);
        assertEquals("未认证", ((TextView) page.findViewById(R.id.head_cert_content)).getText().toString());
        assertTrue(((FrameLayout) page.findViewById(R.id.head_layout)).isSelected());
    }

    @Test
    public void aFailedFaceVerifyOffersToChangeThePortrait() throws Exception {
        ProfileTestSupport.login("小明");
        Activity host = Robolectric.setupActivity(Activity.class);
        ProfileNavigator.startFaceVerifyResult(host, 0, null);
        FaceVerifyResultActivity page = open(host, FaceVerifyResultActivity.class);
        assertEquals(page.getString(R.string.p_verify_sorry), ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.fail_content).getVisibility());
    }

    @Test
    public void theProfileEditorOpensTheInterestsWithTheUsersChoices() throws Exception {
        ProfileTestSupport.login("小明");
        ProfileEditActivity editor = Robolectric.buildActivity(ProfileEditActivity.class).setup().get();
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add("唱歌");
        UserInfoEntity.HobbyEntity hobby = new UserInfoEntity.HobbyEntity();
        hobby.title = "爱好";
        hobby.tags = new ArrayList<>();
        hobby.tags.add("跳舞");
        editor.showInterestDialog(chosen, hobby);
        MyInterestActivity page = open(editor, MyInterestActivity.class);
        // the user's own tag first, then the offered ones
        assertEquals(2, ((android.view.ViewGroup) page.findViewById(R.id.my_like_container)).getChildCount());
    }

    @Test
    public void theSignatureScreenOpensByItsOwnIntentWithTheSignature() throws Exception {
        ProfileTestSupport.login("小明");
        Intent intent = new Intent(Robolectric.setupActivity(Activity.class), MySignatureActivity.class)
                .putExtra(MySignatureActivity.SIGNATURE, "今天天气好");
        MySignatureActivity page = Robolectric.buildActivity(MySignatureActivity.class, intent).setup().get();
        assertEquals("今天天气好", ((EditText) page.findViewById(com.wellara.assassin.R.id.edit)).getText().toString());
    }

    @Test
    public void theFootScreenOpensByItsOwnIntentWithThePlaces() throws Exception {
        ProfileTestSupport.login("小明");
        Intent intent = new Intent(Robolectric.setupActivity(Activity.class), AlwaysFootActivity.class)
                .putExtra(AlwaysFootActivity.ALWAYS_FOOT, "公园");
        AlwaysFootActivity page = Robolectric.buildActivity(AlwaysFootActivity.class, intent).setup().get();
        assertEquals("公园", ((EditText) page.findViewById(com.wellara.assassin.R.id.edit)).getText().toString());
    }

    @Test
    public void theMineTabShowsTheUser() throws Exception {
        ProfileTestSupport.login("小明");
        AppCompatActivity host = Robolectric.setupActivity(AppCompatActivity.class);
        FrameLayout pager = new FrameLayout(host);
        pager.setId(com.wellara.assassin.R.id.view_pager);
        host.setContentView(pager);
        MyFragment mine = new MyFragment();
        host.getSupportFragmentManager().beginTransaction().add(com.wellara.assassin.R.id.view_pager, mine, "mine").commitNow();
        assertEquals("小明", ((TextView) mine.getView().findViewById(com.wellara.assassin.R.id.user_name)).getText().toString());
    }
}
