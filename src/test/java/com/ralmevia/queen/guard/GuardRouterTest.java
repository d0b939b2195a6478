package com.ralmevia.queen.guard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.ralmevia.queen.R;
import com.ralmevia.queen.StartFlow;
import com.ralmevia.queen.chat.ServerUser;
import com.ralmevia.queen.guard.fragment.GuradMeFragment;
import com.ralmevia.queen.guard.fragment.MyGuardFragment;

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
        Fragment myGuard = fragment(guard, MyGuardFragment.class);
        Fragment guardMe = fragment(guard, GuradMeFragment.class);
        assertTrue(guard.findViewById(R.id.tab_my_guard).isSelected());
        assertFalse(myGuard.isHidden());
        assertTrue(guardMe.isHidden());

        guard.findViewById(R.id.tab_guard_me).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(guard.findViewById(R.id.tab_guard_me).isSelected());
        assertTrue(myGuard.isHidden());
        assertFalse(guardMe.isHidden());
    }

    private static Fragment fragment(GuardActivity guard, Class<?> type) {
        for (Fragment f : guard.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }
}
