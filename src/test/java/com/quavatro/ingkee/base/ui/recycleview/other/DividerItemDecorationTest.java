package com.quavatro.ingkee.base.ui.recycleview.other;

import static org.junit.Assert.assertEquals;

import android.content.res.TypedArray;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.quavatro.ingkee.base.utils.HolderApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = HolderApplication.class)
public class DividerItemDecorationTest {

    /** A vertical list reserves the theme's list divider below each item. */
    @Test
    public void itemOffsetsLeaveRoomForTheDivider() {
        HolderApplication context = (HolderApplication) RuntimeEnvironment.getApplication();
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        int dividerHeight = a.getDrawable(0).getIntrinsicHeight();
        a.recycle();
        DividerItemDecoration decoration = new DividerItemDecoration(new DividerItemDecoration.Builder(context));
        Rect outRect = new Rect();
        decoration.getItemOffsets(outRect, new View(context), new RecyclerView(context), new RecyclerView.State());
        assertEquals(new Rect(0, 0, 0, dividerHeight), outRect);
    }
}
