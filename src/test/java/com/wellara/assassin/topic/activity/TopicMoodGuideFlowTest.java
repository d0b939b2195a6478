package com.wellara.assassin.topic.activity;

import static com.ralmevia.queen.profile.ProfileTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralmevia.queen.StartFlow;
import com.wellara.assassin.AssassinStart;
import com.wellara.assassin.R;
import com.wellara.assassin.mainpage.NewMainPageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.AppServer;

/**
 * The mood guide shows the lines the operator set, one after another.
 */
@RunWith(RobolectricTestRunner.class)
public class TopicMoodGuideFlowTest {

    @Test
    public void theGuideShowsTheOperatorsLine() throws Exception {
        AppServer server = StartFlow.pointAtServer();
        // Settings are set before the main page starts, so the app reads this guide line when it
        // loads.
        server.settings("{\"topic_mood_guide\":[{\"line\":\"说说你今天的心情\",\"voice\":\"\"}]}");
        NewMainPageActivity main = AssassinStart.mainPage(server);

        TopicMoodGuideActivity page = Robolectric.buildActivity(TopicMoodGuideActivity.class, new Intent(main, TopicMoodGuideActivity.class)).setup().get();
        LinearLayout lines = page.findViewById(R.id.mood_line_container);
        // Lines are added after the settings load, so wait for the first one.
        waitFor(() -> lines.getChildCount() > 0);
        assertEquals("说说你今天的心情", ((TextView) lines.getChildAt(0).findViewById(R.id.guide_line)).getText().toString());
    }
}
