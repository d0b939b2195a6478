package com.ralmevia.queen.notes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.ralmevia.queen.R;
import com.ralmevia.queen.StartFlow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The letters list as the router opens it (LetterNavigator.openLetterList).
 */
@RunWith(RobolectricTestRunner.class)
public class LetterListActivityTest {

    @Test
    public void opensTheLetterList() throws Exception {
        StartFlow.pointAtServer();
        Activity from = Robolectric.setupActivity(Activity.class);
        LetterNavigator.openLetterList(from);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(LetterListActivity.class.getName(), intent.getComponent().getClassName());

        LetterListActivity list = Robolectric.buildActivity(LetterListActivity.class, intent).setup().get();
        RecyclerView letters = list.findViewById(R.id.letter_list);
        assertNotNull(letters.getAdapter());
    }
}
