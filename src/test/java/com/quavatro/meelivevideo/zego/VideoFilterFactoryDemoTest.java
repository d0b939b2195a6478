package com.quavatro.meelivevideo.zego;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

public class VideoFilterFactoryDemoTest {

    @Test
    public void recreatedFilterGetsTheCaptureSizeSetWhileLive() {
        VideoFilterFactoryDemo factory = new VideoFilterFactoryDemo();
        factory.setCaptureParams(1280, 720, 1, 1, 90);
        VideoFilterGlTexture2dDemo live = (VideoFilterGlTexture2dDemo) factory.create();
        // the capture changes while this filter is live, then the filter is created again
        factory.setCaptureParams(1920, 1080, 2, 1, 90);
        factory.destroy(live);

        VideoFilterGlTexture2dDemo recreated = (VideoFilterGlTexture2dDemo) factory.create();
        assertEquals(1920, (int) ReflectionHelpers.getField(recreated, "screenWidth"));
        assertEquals(1080, (int) ReflectionHelpers.getField(recreated, "screenHeight"));
        assertEquals(2, (int) ReflectionHelpers.getField(recreated, "format"));
    }
}
