package com.ralmevia.queen.guard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.ralmevia.queen.R;
import com.ralmevia.queen.StartFlow;
import com.ralmevia.queen.chat.ServerUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The guard page as the "guard" route opens it: two lists, whom I guard and who guards me.
 */
@RunWith(RobolectricTestRunner.class)
public class GuardRouterTest {

    @Test
    public void goGuardPageShowsMyGuardsAndSwitchesToGuardMe() throws Exception {
        ServerUser me = ServerUser.login(StartFlow.pointAtServer(), "133" + System.nanoTime() % 100000000L, "守护者");
        StartFlow.storeLogin(me.uid, me.sid);
        Activity host = Robolectric.setupActivity(Activity.class);

        GuardRouter.INSTANCE.goGuardPage(host);

        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(GuardActivity.class.getName(), intent.getComponent().getClassName());
        GuardActivity guard = Robolectric.buildActivity(GuardActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // 先加入的是"我守护的"，再是"守护我的"
        ViewGroup lists = guard.findViewById(R.id.guard_container);
        assertEquals(2, lists.getChildCount());
        assertTrue(guard.findViewById(R.id.tab_my_guard).isSelected());
        assertEquals(View.VISIBLE, lists.getChildAt(0).getVisibility());
        assertEquals(View.GONE, lists.getChildAt(1).getVisibility());

        guard.findViewById(R.id.tab_guard_me).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(guard.findViewById(R.id.tab_guard_me).isSelected());
        assertFalse(guard.findViewById(R.id.tab_my_guard).isSelected());
        assertEquals(View.GONE, lists.getChildAt(0).getVisibility());
        assertEquals(View.VISIBLE, lists.getChildAt(1).getVisibility());
    }
}
