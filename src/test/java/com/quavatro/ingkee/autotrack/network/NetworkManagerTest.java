package com.quavatro.ingkee.autotrack.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quavatro.ingkee.autotrack.model.AutoTrackBaseModel;
import com.quavatro.ingkee.autotrack.model.AutoTrackRequest;
import com.quavatro.ingkee.autotrack.model.AutoTrackResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** A response whose body is not JSON, such as an error page, reaches the caller as a failure. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.quavatro.ingkee.base.utils.HolderApplication.class)
public class NetworkManagerTest {

    private OkHttpClient previous;

    /** Puts a client on that answers every request with an HTML page; {@link #restore} puts the previous one back. */
    @Before
    public void answerWithAPage() throws Exception {
        previous = (OkHttpClient) clientField().get(NetworkManager.getInstance());
        NetworkManager.getInstance().init(new OkHttpClient.Builder().addInterceptor(chain -> new Response.Builder()
                .request(chain.request())
                .protocol(Protocol.HTTP_1_1)
                .code(200)
                .message("OK")
                .body(ResponseBody.create(MediaType.parse("text/html"), "<html>error</html>"))
                .build()).build());
    }

    @After
    public void restore() throws Exception {
        clientField().set(NetworkManager.getInstance(), previous);
    }

    private static Field clientField() throws NoSuchFieldException {
        Field field = NetworkManager.class.getDeclaredField("mOkHttpClient");
        field.setAccessible(true);
        return field;
    }

    /** Sends the request and returns "failure" or "success" as the callback reports it. */
    private static String send(AutoTrackRequest request) throws InterruptedException {
        final String[] result = new String[1];
        final CountDownLatch done = new CountDownLatch(1);
        NetworkManager.AutoTrackCallback<AutoTrackBaseModel> callback = new NetworkManager.AutoTrackCallback<AutoTrackBaseModel>() {
            @Override
            public void onSuccess(AutoTrackBaseModel model) {
                result[0] = "success";
                done.countDown();
            }

            @Override
            public void onFailure(int code) {
                result[0] = "failure";
                done.countDown();
            }
        };
        AutoTrackResponse<AutoTrackBaseModel> rsp = new AutoTrackResponse<>(AutoTrackBaseModel.class);
        if (request.reqType == NetworkManager.REQ_TYPE.GET) {
            NetworkManager.getInstance().getAsyncHttp(request, rsp, callback);
        } else {
            NetworkManager.getInstance().postAsyncHttp(request, rsp, callback);
        }
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return result[0];
    }

    @Test
    public void aGetAnsweredWithAPageFails() throws Exception {
        AutoTrackRequest request = new AutoTrackRequest();
        request.reqUrl = "http://localhost/config";
        request.reqType = NetworkManager.REQ_TYPE.GET;
        assertEquals("failure", send(request));
    }

    @Test
    public void aPostAnsweredWithAPageFails() throws Exception {
        AutoTrackRequest request = new AutoTrackRequest();
        request.reqUrl = "http://localhost/upload";
        request.reqType = NetworkManager.REQ_TYPE.POST;
        request.buildType = NetworkManager.BUILD_TYPE.BYTE;
        request.extInfo = new HashMap<>();
        request.extInfo.put("bytes", "{}".getBytes());
        assertEquals("failure", send(request));
    }
}
