/*
 * Starts the app's main and topic screens from any Context. The three main-screen launchers first
 * call ChatLifecycle.initChatSdk and then start MainActivity. They differ only in the extras they
 * attach: none, a MainParams under "PARAMS", or a URL under "PUSH_TO_URL". Every method begins
 * with a Robust PatchProxy check, and when a hot patch handles the call, isSupported is true and
 * the body is skipped.
 */
package com.ralmevia.queen.manager;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.ralmevia.queen.MainActivity;
import com.ralmevia.queen.TopicActivity;
import com.ralmevia.queen.chat.ChatLifecycle;
import com.ralmevia.queen.entity.MainParams;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ActivityLauncher {
    /**
     * Robust patch hook shared by every PatchProxy.proxy call in this class; while it is null no
     * patch takes over and each method body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void launchMainActivity(@NonNull Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 3101, new Class[]{Context.class}, Void.class).isSupported) {
            return;
        }
        ChatLifecycle.initChatSdk();

        Intent mainIntent = new Intent(context, MainActivity.class);
        // If MainActivity cannot be resolved, the exception is only printed, so the caller gets no
        // signal that nothing started.
        try {
            context.startActivity(mainIntent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static void launchMainActivityWithParams(@NonNull Context context, MainParams params) {
        if (PatchProxy.proxy(new Object[]{context, params}, null, changeQuickRedirect, true, 3102,
                new Class[]{Context.class, MainParams.class}, Void.class).isSupported) {
            return;
        }
        // Forwards to the private method, so the public entry and the private one each keep their
        // own PatchProxy check.
        launchMainActivityInternal(context, params);
    }

    private static void launchMainActivityInternal(@NonNull Context context, MainParams params) {
        if (PatchProxy.proxy(new Object[]{context, params}, null, changeQuickRedirect, true, 3103,
                new Class[]{Context.class, MainParams.class}, Void.class).isSupported) {
            return;
        }
        ChatLifecycle.initChatSdk();

        Intent mainIntent = new Intent(context, MainActivity.class);
        // The receiving screen has to read the same "PARAMS" key to get the MainParams back.
        mainIntent.putExtra("PARAMS", params);
        // FLAG_ACTIVITY_NEW_TASK lets this launch work from a non-Activity Context such as an
        // Application or Service; the other launchers here do not add it.
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(mainIntent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static void launchMainActivityWithUrl(Context context, String url) {
        if (PatchProxy.proxy(new Object[]{context, url}, null, changeQuickRedirect, true, 3104, new Class[]{Context.class, String.class},
                Void.class).isSupported) {
            return;
        }
        ChatLifecycle.initChatSdk();

        Intent mainIntent = new Intent(context, MainActivity.class);
        mainIntent.putExtra("PUSH_TO_URL", url);
        // There is no try/catch here, so an ActivityNotFoundException reaches the caller, and
        // without NEW_TASK the context is expected to be an Activity.
        context.startActivity(mainIntent);
    }

    public static void openTopicActivity(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 3105, new Class[]{Context.class}, Void.class).isSupported) {
            return;
        }
        // Only forwards to startTopicActivity; both are public, so callers may use either one.
        startTopicActivity(context);
    }

    public static void startTopicActivity(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 3106, new Class[]{Context.class}, Void.class).isSupported) {
            return;
        }
        Intent topicActivity = new Intent(context, TopicActivity.class);
        context.startActivity(topicActivity);
    }
}
