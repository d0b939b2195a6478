package com.ralmevia.queen.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.ralmevia.queen.StartFlow;
import com.ralmevia.queen.base.SmidManager;
import com.ralmevia.queen.chat.entity.ChatContactEntity;
import com.ralmevia.queen.compoment_lifecycle.service.PushInitService;
import com.ralmevia.queen.profile.ProfileTestSupport;
import com.ralmevia.queen.task_center.activity.TaskCenterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import cn.jpush.android.api.JPushInterface;
import server.ProfileApi;

/**
 * Pushes as the push SDKs hand them over: a JPush pass-through message becomes a notification
 * whose tap opens the link's screen, and the push component starts the SDK setup.
 */
@RunWith(RobolectricTestRunner.class)
public class PushArrivalTest {
    private static final String LINK = "{\"type\":\"link\",\"url\":\"queen://pname=task_center\",\"title\":\"任务完成\","
            + "\"body\":\"去领取奖励\",\"visibility\":0,\"badge\":3,\"taskid\":\"%s\"}";
    private static final String CHAT = "{\"type\":\"message\",\"peer_id\":%d,\"title\":\"%d\",\"body\":\"你好\",\"visibility\":0,\"taskid\":\"%s\"}";

    @Test
    public void aTappedLinkPushOpensItsScreen() throws Exception {
        ProfileTestSupport.login("小红");
        StartFlow.follow(StartFlow.launcherIntent(), 2000);
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED);
        intent.putExtra(JPushInterface.EXTRA_MESSAGE, String.format(LINK, "t-" + System.nanoTime()));
        new JPushReceiver().onReceive(app, intent);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        ProfileTestSupport.waitFor(() -> !shadowOf(manager).getAllNotifications().isEmpty());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("任务完成", shadowOf(notification).getContentTitle().toString());
        assertEquals(3, BadgeManager.getInstance().getBadgeCount());
        List<Activity> fronts = StartFlow.follow(shadowOf(notification.contentIntent).getSavedIntent(), 1000);
        assertEquals(TaskCenterActivity.class, StartFlow.front(fronts).getClass());
    }

    /** Two chat pushes from two people, neither tapped yet: each notification opens the chat of the one who wrote it. */
    @Test
    public void eachChatNotificationOpensItsWritersChat() throws Exception {
        ProfileTestSupport first = ProfileTestSupport.login("小红");
        ProfileTestSupport second = ProfileTestSupport.login("小兰");
        ProfileTestSupport.login("小明");
        StartFlow.follow(StartFlow.launcherIntent(), 2000);
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (ProfileTestSupport peer : Arrays.asList(first, second)) {
            int shown = shadowOf(manager).getAllNotifications().size();
            Intent intent = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED);
            intent.putExtra(JPushInterface.EXTRA_MESSAGE, String.format(CHAT, peer.uid, peer.uid, "t-" + System.nanoTime()));
            new JPushReceiver().onReceive(app, intent);
            ProfileTestSupport.waitFor(() -> shadowOf(manager).getAllNotifications().size() > shown);
        }
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            Intent[] intents = shadowOf(notification.contentIntent).getSavedIntents();
            ChatContactEntity contact = intents[intents.length - 1].getParcelableExtra("CONTACT");
            assertEquals(shadowOf(notification).getContentTitle().toString(), String.valueOf(contact.getPeer_id()));
        }
    }

    /**
     * JPush hands a logged-in user's device a new registration id: the device's push is registered
     * again, not taken back (the unregister's request, which carries notify_enable).
     */
    @Test
    public void aNewRegistrationIdDoesNotTakeBackTheUsersPush() throws Exception {
        ProfileTestSupport me = ProfileTestSupport.login("小红");
        StartFlow.follow(StartFlow.launcherIntent(), 2000);
        ProfileTestSupport.waitFor(() -> !SmidManager.getInstance().getSmid().isEmpty());
        new JPushReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent(JPushInterface.ACTION_REGISTRATION_ID));
        StartFlow.follow(null, 1500);
        assertFalse(ProfileApi.received(me.server, "PUSH_REGISTER").stream().anyMatch(c -> c.get("uid").getAsLong() == me.uid
                && c.getAsJsonObject("params").has("notify_enable")));
    }

    @Test
    public void thePushComponentStartsThePushSetupWhenTheAppIsCreated() {
        Application app = RuntimeEnvironment.getApplication();
        new PushComponent().onAppCreate(app);
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull(started);
        assertEquals(PushInitService.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void theBadgeNeverGoesBelowZero() {
        BadgeManager badge = BadgeManager.getInstance();
        badge.applyCount(5);
        badge.setBadgeCount(badge.getBadgeCount() - 7);
        assertEquals(0, badge.getTotalCount());
        badge.applyCount(2);
        badge.clearBadge();
        assertEquals(0, badge.getBadgeCount());
    }
}
