package com.ralmevia.queen.timeline;

import static org.junit.Assert.assertEquals;

import com.ralmevia.queen.timeline.adapter.TimelineNoticeAdapter;
import com.ralmevia.queen.timeline.entity.TimelineNotify;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/**
 * The notices list's rows: notices of types 0 to 2 are likes, the others comments or replies, and
 * a "no more" footer follows only once no page remains; a null page keeps the rows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.quavatro.ingkee.base.utils.HolderApplication.class)
public class TimelineNoticeAdapterTest {

    private static TimelineNotify notice(int type) {
        TimelineNotify n = new TimelineNotify();
        n.type = type;
        return n;
    }

    @Test
    public void rowsFollowTheNoticesAndTheFooter() {
        TimelineNoticeAdapter adapter = new TimelineNoticeAdapter();
        adapter.refreshAll(Arrays.asList(notice(1), notice(5)));
        assertEquals(3, adapter.getItemCount());
        assertEquals(1, adapter.getItemViewType(0));
        assertEquals(0, adapter.getItemViewType(1));
        assertEquals(2, adapter.getItemViewType(2));

        adapter.handleMore(true);
        assertEquals(2, adapter.getItemCount());

        adapter.loadMore(null);
        adapter.loadMore(Arrays.asList(notice(0)));
        assertEquals(3, adapter.getItemCount());

        adapter.refreshAll(null);
        assertEquals(3, adapter.getItemCount());
    }
}
