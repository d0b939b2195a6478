package com.webank.mbank.wecamera.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.Point;

import com.webank.mbank.wecamera.config.feature.CameraFacing;
import com.webank.mbank.wecamera.config.feature.Size2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = com.quavatro.ingkee.base.utils.HolderApplication.class)
public class CameraUtilsTest {

    @Test
    public void previewSizeMatchesTheScreenAspect() {
        List<Size2> sizes = Arrays.asList(new Size2(1280, 960), new Size2(1920, 1080), new Size2(1280, 720),
                new Size2(320, 240));
        // portrait screen, sensor at 90: sizes are compared turned, the exact match comes back in sensor order
        Point exact = CameraUtils.choosePreviewSize(sizes, new Size2(1080, 1920), 0, 90);
        assertEquals(new Point(1920, 1080), exact);
        // no exact match: the first size with the right aspect
        Point first = CameraUtils.choosePreviewSize(sizes, new Size2(1440, 2560), 0, 90);
        assertEquals(new Point(1920, 1080), first);
        // nothing suitable and no 640x480: null
        assertNull(CameraUtils.choosePreviewSize(Arrays.asList(new Size2(320, 240)), new Size2(1080, 1920), 0, 90));
        assertEquals(new Point(640, 480),
                CameraUtils.choosePreviewSize(Arrays.asList(new Size2(640, 480)), new Size2(1080, 1920), 0, 90));
    }

    @Test
    public void closestSizeKeepsTheRatioThenTheHeight() {
        Size2 a = new Size2(1280, 720);
        Size2 b = new Size2(1920, 1080);
        Size2 c = new Size2(640, 480);
        List<Size2> all = Arrays.asList(a, b, c);
        // assertSame checks that the candidate's own object comes back, not an equal copy.
        assertSame(b, CameraUtils.chooseClosestSize(new ArrayList<>(all), all, new Size2(0, 0), new Size2(1920, 1000)));
        // no size with the 4:3 ratio of 1000x750: closest height wins
        assertSame(a, CameraUtils.chooseClosestSize(new ArrayList<>(Arrays.asList(a, b)), all, new Size2(0, 0),
                new Size2(1000, 750)));
    }

    @Test
    public void previewRotationAndAspectFitting() {
        assertEquals(0, CameraUtils.getPreviewRotation(CameraFacing.FRONT, 90, 270));
        assertEquals(180, CameraUtils.getPreviewRotation(CameraFacing.BACK, 270, 90));
        assertEquals(90, CameraUtils.getPreviewRotation(CameraFacing.BACK, 0, 90));

        Size2 inside = SizeAspects.fitInside(new Size2(1920, 1080), new Size2(1080, 1080));
        assertEquals(1080, inside.width);
        // 1080 * 1080 / 1920 = 607.5, truncated to 607.
        assertEquals(607, inside.height);
        Size2 outside = SizeAspects.fillOutside(new Size2(1920, 1080), new Size2(1080, 1080));
        assertEquals(1080, outside.height);
        // the width is recomputed from the truncated height: 1080 / (607 / 1080f) = 1921
        assertEquals(1921, outside.width);
    }
}
