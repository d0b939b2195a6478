package com.wellara.assassin.setting.activity;

import static com.ralmevia.queen.profile.ProfileTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ralmevia.queen.StartFlow;
import com.ralmevia.queen.setting.widget.SayHiItemView;
import com.wellara.assassin.AssassinStart;
import com.wellara.assassin.R;
import com.wellara.assassin.mainpage.NewMainPageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDisplay;

import server.AppServer;

/**
 * A greeting added in the editor is saved when the keyboard closes, and the editor lists it when opened again.
 */
@RunWith(RobolectricTestRunner.class)
public class GreetingEditFlowTest {

    @Test
    public void aNewGreetingIsSavedWhenTheKeyboardCloses() throws Exception {
        AppServer server = StartFlow.pointAtServer();
        NewMainPageActivity main = AssassinStart.mainPage(server);
        SayHiEditActivity page = Robolectric.buildActivity(SayHiEditActivity.class, new Intent(main, SayHiEditActivity.class)).setup().get();
        LinearLayout list = page.findViewById(R.id.reply_container);
        // a new user has no greeting: only the add row
        waitFor(() -> list.getChildCount() == 1);
        // Clicking the add row inserts a new greeting item at index 0, ahead of the add row.
        list.getChildAt(0).performClick();
        SayHiItemView added = (SayHiItemView) list.getChildAt(0);
        // Open the keyboard before typing, so that closing it afterwards is a change the page
        // reacts to.
        keyboard(page, true);
        ((EditText) added.findViewById(R.id.sayhi_content)).setText("你好呀");
        keyboard(page, false);
        // A nonzero hi_id shows the server stored the greeting.
        waitFor(() -> added.getInfo().hi_id != 0L);

        SayHiEditActivity again = Robolectric.buildActivity(SayHiEditActivity.class, new Intent(main, SayHiEditActivity.class)).setup().get();
        LinearLayout saved = again.findViewById(R.id.reply_container);
        // Two rows: the saved greeting and the add row.
        waitFor(() -> saved.getChildCount() == 2);
        assertEquals("你好呀", ((EditText) saved.getChildAt(0).findViewById(R.id.sayhi_content)).getText().toString());
    }

    /**
     * The soft keyboard takes (or gives back) the bottom of the window's visible frame, which Robolectric reports as
     * the display's size; the window then lays out again.
     */
    public static void keyboard(Activity page, boolean shown) {
        View root = page.findViewById(R.id.root);
        // A shown keyboard leaves a third of the root height, e.g. 1920 → 640.
        int full = root.getRootView().getHeight();
        shadowOf(ShadowDisplay.getDefaultDisplay()).setHeight(shown ? full / 3 : full);
        // Changing the display height triggers no layout pass here, so the global-layout listeners
        // are fired by hand.
        root.getViewTreeObserver().dispatchOnGlobalLayout();
        // Run whatever the listeners posted to the main thread before returning.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
