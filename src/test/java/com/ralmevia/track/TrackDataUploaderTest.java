package com.ralmevia.track;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.quavatro.ingkee.base.utils.AppContextHolder;
import com.quavatro.ingkee.base.utils.PrefsUtils;
import com.quavatro.inke.base.track.TrackDataFiller;
import com.quavatro.inke.base.track.Tracker;
import com.ralmevia.common.serviceinfo.ServiceInfoManager;
import com.ralmevia.track.codegen.TrackBjAddfriendClick;
import com.ralmevia.track.codegen.TrackBjLaunchVisit;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.GZIPInputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.AppServer;

/**
 * Tracked events go to the log upload service (the CLIENT_LOG_UPLOAD url of the service info) as
 * one gzip batch; a batch the server refuses is sent again with the next upload.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.quavatro.ingkee.base.utils.HolderApplication.class)
public class TrackDataUploaderTest {
    private HttpServer server;
    private final List<String> batches = new CopyOnWriteArrayList<>();
    // The uid this test's click carries: the app's shared tracker of earlier tests flushes to the same upload url
    // every 15 s, so only the batches that carry this uid are this test's.
    private final String uid = String.valueOf(System.nanoTime());

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.setApplication(app);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/log", exchange -> {
            String batch = gunzip(exchange.getRequestBody());
            if (batch.contains(uid)) {
                batches.add(batch);
            }
            // The first batch of this test is refused, the next ones (and any other tracker's) are taken.
            byte[] answer = ("{\"dm_error\":" + (batches.size() == 1 && batch.contains(uid) ? 1 : 0) + "}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        // The service info store of the public environment points the log upload at this server. It carries the
        // md5 of the app server's config, so a service-info refresh an earlier test's app still has under way
        // counts as unchanged (ServiceInfoStore.update) and leaves this url in place.
        String md5 = new JsonParser().parse(AppServer.shared().serviceInfoJson()).getAsJsonObject().get("md5").getAsString();
        ServiceInfoManager.getInstance().setEnv(ServiceInfoManager.Environment.TestEnv);
        PrefsUtils.PreferenceHelper.getPreference("service-info-cache-public-env-s", "")
                .set("{\"md5\":\"" + md5 + "\",\"server\":[{\"key\":\"CLIENT_LOG_UPLOAD\",\"url\":\"http://"
                        + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/log\"}]}");
        ServiceInfoManager.getInstance().setEnv(ServiceInfoManager.Environment.PublicEnv);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void eventsAreUploadedAsOneBatchAndARefusedBatchIsSentAgain() throws Exception {
        Tracker tracker = new Tracker(200, new TrackDataUploader(),
                new TrackDataFiller(Trackers.pathSupplier, Trackers.uidSupplier, Trackers.logIdSupplier, Trackers.chkSupplier));
        TrackBjAddfriendClick click = new TrackBjAddfriendClick();
        click.uid = uid;
        tracker.track(new TrackBjLaunchVisit());
        tracker.track(click);

        awaitBatches(1);
        String first = batches.get(0);
        assertTrue(first, first.contains("bj_launch_visit") && first.contains("bj_addfriend_click"));

        awaitBatches(2);
        assertEquals(first, batches.get(1));
        Thread.sleep(600);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, batches.size());
    }

    private void awaitBatches(int count) throws InterruptedException {
        for (int i = 0; i < 100 && batches.size() < count; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(batches.size() >= count);
        for (int i = 0; i < 10; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static String gunzip(InputStream body) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = new GZIPInputStream(body)) {
            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
