package com.quavatro.ingkee.network.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.quavatro.ingkee.base.utils.AppContextHolder;
import com.quavatro.ingkee.network.http.priority.Priority;
import com.quavatro.ingkee.network.http.response.EntityResponse;
import com.ralmevia.common.base.BaseEntity;
import com.ralmevia.common.network.builder.InkeDefaultURLBuilder;
import com.ralmevia.common.network.rsp.RspQueenDefault;
import com.ralmevia.common.serviceinfo.ServiceInfoManager;
import com.ralmevia.common.user.QueenUserManager;
import com.ralmevia.queen.StartFlow;
import com.ralmevia.queen.profile.ProfileNetmanager;
import com.ralmevia.queen.profile.ProfileTestSupport;
import com.ralmevia.queen.profile.entity.UserEntity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import rx.Observable;

/**
 * The app's requests (its param entities, built by its URL builder from the service info) to the server stand-in:
 * a POST's JSON fields are stored and a GET's query reads them back; a request the server refuses fails with its code.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpRequestManagerTest {

    @After
    public void logout() {
        QueenUserManager.getInstance().logout();
        NetworkConfig.init(null, NetworkConfig.getContext());
    }

    /**
     * Puts a client on the network layer that records the method of each user-info request, those the cases send (the
     * app's own loads after a login, such as the gift list, go out on the same client); {@link #logout} takes it off.
     */
    private static List<String> recordMethods() {
        List<String> methods = new CopyOnWriteArrayList<>();
        NetworkConfig.init(NetworkConfig.getClient().newBuilder().addInterceptor(chain -> {
            if (chain.request().url().encodedPath().startsWith("/USER_INFO_")) {
                methods.add(chain.request().method());
            }
            return chain.proceed(chain.request());
        }).build(), NetworkConfig.getContext());
        return methods;
    }

    private static <T> T await(Observable<T> observable) throws InterruptedException {
        final AtomicReference<T> result = new AtomicReference<>();
        observable.subscribe(result::set);
        ProfileTestSupport.waitFor(() -> result.get() != null);
        return result.get();
    }

    @Test
    public void aPostIsStoredAndAGetReadsItBack() throws Exception {
        ProfileTestSupport me = ProfileTestSupport.login("小明");
        assertTrue(await(ProfileNetmanager.updateNick("小亮")).isSuccess());
        RspQueenDefault<UserEntity> rsp = await(ProfileNetmanager.getUserInfo(me.uid));
        assertTrue(rsp.isSuccess());
        assertEquals("小亮", rsp.getResultEntity().info.nick);
    }

    /** One manager sends a POST, then a GET: the GET goes out as a GET, not as the POST before it. */
    @Test
    public void aGetAfterAPostOnTheSameManagerIsAGet() throws Exception {
        ProfileTestSupport me = ProfileTestSupport.login("小明");
        List<String> methods = recordMethods();
        HttpRequestManager manager = HttpRequestManager.create(AppContextHolder.getAppContext());
        ServiceInfoManager urls = ServiceInfoManager.getInstance();
        assertTrue(await(manager.postWithParams(urls.getUrl("USER_INFO_UPDATE"), Collections.singletonMap("nick", "小亮"),
                Priority.NORMAL, new EntityResponse<>(BaseEntity.class), new InkeDefaultURLBuilder())).isSuccess());
        EntityResponse<UserEntity> rsp = await(manager.getWithParams(urls.getUrl("USER_INFO_GET"),
                Collections.singletonMap("query_uid", String.valueOf(me.uid)), Priority.NORMAL,
                new EntityResponse<>(UserEntity.class), new InkeDefaultURLBuilder()));
        assertEquals("小亮", rsp.getResultEntity().info.nick);
        assertEquals(Arrays.asList("POST", "GET"), methods);
    }

    /** A POST and a GET built on one manager before the POST is subscribed: each goes out with its own method. */
    @Test
    public void aPostBuiltBeforeAGetOnTheSameManagerIsAPost() throws Exception {
        ProfileTestSupport me = ProfileTestSupport.login("小明");
        List<String> methods = recordMethods();
        HttpRequestManager manager = HttpRequestManager.create(AppContextHolder.getAppContext());
        ServiceInfoManager urls = ServiceInfoManager.getInstance();
        Observable<EntityResponse<BaseEntity>> post = manager.postWithParams(urls.getUrl("USER_INFO_UPDATE"),
                Collections.singletonMap("nick", "小亮"), Priority.NORMAL, new EntityResponse<>(BaseEntity.class), new InkeDefaultURLBuilder());
        Observable<EntityResponse<UserEntity>> get = manager.getWithParams(urls.getUrl("USER_INFO_GET"),
                Collections.singletonMap("query_uid", String.valueOf(me.uid)), Priority.NORMAL,
                new EntityResponse<>(UserEntity.class), new InkeDefaultURLBuilder());
        assertTrue(await(post).isSuccess());
        assertEquals("小亮", await(get).getResultEntity().info.nick);
        assertEquals(Arrays.asList("POST", "GET"), methods);
    }

    /** Without a login the server refuses the update: dm_error, not the HTTP status, makes it a failure. */
    @Test
    public void aServerErrorCodeFails() throws Exception {
        StartFlow.pointAtServer();
        logout();
        RspQueenDefault<BaseEntity> rsp = await(ProfileNetmanager.updateNick("小亮"));
        assertFalse(rsp.isSuccess());
        assertEquals(604, rsp.getErrorCode());
        assertEquals("login expired", rsp.getErrorMessage());
    }
}
