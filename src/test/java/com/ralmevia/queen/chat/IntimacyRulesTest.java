package com.ralmevia.queen.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralmevia.common.user.entity.UserInfoEntity;
import com.ralmevia.queen.R;
import com.ralmevia.queen.chat.dialog.ChatIntimacyDialog;
import com.ralmevia.queen.chat.entity.AuthoritiesEntity;
import com.ralmevia.queen.chat.entity.IntimacyEntity;
import com.ralmevia.queen.chat.view.IntimacyPermissionView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/**
 * The intimacy ("closeness") rules: how far a user is from becoming the peer's guardian, what a
 * guardian sees, and how locked permissions look.
 */
@RunWith(RobolectricTestRunner.class)
public class IntimacyRulesTest {

    @Test
    public void withoutGuardianTheDialogShowsTheDistanceToGuarding() {
        ChatIntimacyDialog dialog = show(intimacy(3, "32.5", "50"));

        assertTrue(text(dialog, R.id.guardian_tv).contains("还差17.5°C"));
        ProgressBar progress = dialog.findViewById(R.id.horizontal_progress);
        assertEquals(500, progress.getMax());
        assertEquals(325, progress.getProgress());
        assertEquals("继续聊天", text(dialog, R.id.btn_tv));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.guardian_layout).getVisibility());
    }

    @Test
    public void aGuardianIsToldWhoseGuardianItIs() {
        ChatIntimacyDialog dialog = show(intimacy(4, "60", "50"));

        assertTrue(text(dialog, R.id.guardian_title).startsWith("恭喜你成为她的守护天使"));
        assertEquals("我知道了", text(dialog, R.id.btn_tv));
        assertEquals(View.GONE, dialog.findViewById(R.id.guardian_layout).getVisibility());
    }

    @Test
    public void lockedPermissionsAreDrawnLocked() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        IntimacyPermissionView view = new IntimacyPermissionView(activity);
        AuthoritiesEntity locked = new AuthoritiesEntity();
        locked.locked = 2;
        locked.authorty_info = "语音通话";

        view.setData(locked);
        TextView content = view.findViewById(R.id.lock_content);
        assertEquals("语音通话", content.getText().toString());
        assertEquals(Color.parseColor("#FFFFFF"), content.getCurrentTextColor());

        locked.locked = 1;
        view.setData(locked);
        assertEquals(Color.parseColor("#999999"), content.getCurrentTextColor());
    }

    private static ChatIntimacyDialog show(IntimacyEntity entity) {
        Activity activity = Robolectric.setupActivity(Activity.class);
        UserInfoEntity peer = new UserInfoEntity();
        peer.uid = 7;
        peer.gender = 0;
        ChatIntimacyDialog dialog = new ChatIntimacyDialog(activity);
        dialog.setData(entity, peer);
        dialog.safeShow();
        return dialog;
    }

    private static IntimacyEntity intimacy(int type, String now, String target) {
        IntimacyEntity entity = new IntimacyEntity();
        entity.dialog_type = type;
        entity.closeness_num = now;
        entity.closeness_target = target;
        AuthoritiesEntity call = new AuthoritiesEntity();
        call.locked = 2;
        call.authorty_info = "语音通话";
        entity.authorities = Collections.singletonList(call);
        return entity;
    }

    private static String text(ChatIntimacyDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
