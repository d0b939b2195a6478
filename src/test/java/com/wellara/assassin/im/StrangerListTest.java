package com.wellara.assassin.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.wellara.assassin.R;
import com.wellara.assassin.im.activity.StrangerListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The "more greetings" page of strangers: its own title bar, whose back arrow closes it (the page lists nothing yet:
 * its initData is empty in the code).
 */
@RunWith(RobolectricTestRunner.class)
public class StrangerListTest {

    @Test
    public void itShowsItsTitleAndTheBackArrowClosesIt() {
        // Nothing in the app opens it: by its own intent.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StrangerListActivity.class);
        // setup() runs create, start and resume, so the title bar is laid out before its text is
        // read.
        StrangerListActivity page = Robolectric.buildActivity(StrangerListActivity.class, intent).setup().get();
        assertEquals("更多招呼", ((TextView) page.findViewById(R.id.stranger_list_title_tv)).getText().toString());

        // Under Robolectric a finished activity can still be queried; isFinishing() turns true as
        // soon as the back arrow calls finish().
        page.findViewById(R.id.stranger_list_back_iv).performClick();
        assertTrue(page.isFinishing());
    }
}
