package com.quavatro.ingkee.network.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.quavatro.ingkee.network.LocalServer;
import com.quavatro.ingkee.network.builder.ParamBuilderAnnotations;
import com.quavatro.ingkee.network.http.param.ParamEntity;
import com.quavatro.ingkee.network.http.response.EntityResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import rx.Observable;

@RunWith(RobolectricTestRunner.class)
@Config(application = com.quavatro.ingkee.base.utils.HolderApplication.class)
public class HttpRequestManagerTest {

    static volatile String base;

    public static class LocalBuilder extends ParamBuilderAnnotations {
        @Override
        protected String getUrlByKey(String urlKey) {
            return base + "/" + urlKey;
        }

        @Override
        protected Map<String, String> getAtomParamsMap() {
            return Collections.singletonMap("cv", "1.0");
        }
    }

    @ParamBuilderAnnotations.ParamRequest(urlKey = "user/info", builder = LocalBuilder.class)
    static class InfoParam extends ParamEntity {
        int uid2 = 5;
    }

    public static class Info {
        int id;
        String name;
    }

    private static <T> T await(Observable<T> observable) throws InterruptedException {
        final AtomicReference<T> result = new AtomicReference<>();
        observable.subscribe(result::set);
        for (int i = 0; i < 500 && result.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return result.get();
    }

    @Test
    public void getSendsTheParamsInTheQueryAndParsesTheEntity() throws Exception {
        try (LocalServer server = new LocalServer(200, "{\"dm_error\":0,\"id\":3,\"name\":\"kim\"}")) {
            base = server.url("");
            EntityResponse<Info> rsp = await(HttpRequestManager.create(RuntimeEnvironment.getApplication())
                    .getEntity(new InfoParam(), new EntityResponse<>(Info.class), null, (byte) 0));
            assertEquals("GET", server.lastMethod);
            assertEquals("/user/info?cv=1.0&uid2=5", server.lastUri);
            assertTrue(rsp.isSuccess());
            assertEquals(3, rsp.getResultEntity().id);
            assertEquals("kim", rsp.getResultEntity().name);
        }
    }

    @Test
    public void postSendsTheParamsAsJsonAndAServerErrorCodeFails() throws Exception {
        try (LocalServer server = new LocalServer(200, "{\"dm_error\":604,\"error_msg\":\"login again\"}")) {
            base = server.url("");
            EntityResponse<Info> rsp = await(HttpRequestManager.create(RuntimeEnvironment.getApplication())
                    .postEntity(new InfoParam(), new EntityResponse<>(Info.class), null, (byte) 0));
            assertEquals("POST", server.lastMethod);
            assertEquals("/user/info?cv=1.0", server.lastUri);
            assertEquals("{\"uid2\":5}", server.lastBody);
            assertFalse(rsp.isSuccess());
            assertEquals(604, rsp.getErrorCode());
            assertEquals("login again", rsp.getErrorMessage());
        }
    }
}
