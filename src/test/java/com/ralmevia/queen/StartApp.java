package com.ralmevia.queen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.GraphicsMode;

import com.google.gson.JsonObject;
import com.ralmevia.queen.chat.ServerUser;

import server.AppServer;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;

/**
 * The start command (see the README): starts the program as Android does, prints each activity
 * that comes to the front and saves a PNG of the last one. -Dstart.login=PHONE first logs that number
 * in at the server stand-in (its code login) and stores the login it answered; -Dstart.png names the
 * PNG (default target/start-screen.png); -Dstart.operator the server stand-in's operator data (default
 * src/test/resources/server/operator.json).
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        System.out.println("[start] application: " + StartFlow.application().getClass().getName());
        AppServer server = StartFlow.pointAtServer();
        System.out.println("[start] server stand-in: " + server.baseUrl());
        String operator = System.getProperty("start.operator", "src/test/resources/server/operator.json");
        server.settings(new String(Files.readAllBytes(Paths.get(operator)), StandardCharsets.UTF_8));
        System.out.println("[start] operator data: " + operator);
        String phone = System.getProperty("start.login", "");
        // An empty start.login, the default, means no login, and the app starts logged out.
        ServerUser user = phone.isEmpty() ? null : ServerUser.login(server, phone);
        if (user != null) {
            // Stored before the launcher intent is followed, so the first activity already finds
            // the login.
            StartFlow.storeLogin(user.uid, user.sid);
            System.out.println("[start] stored login: phone " + phone + ", uid " + user.uid);
        }
        // start.quiet is in milliseconds (default 3000). It is both the quiet span follow waits
        // for and the extra time the clock runs afterwards.
        long quiet = Long.getLong("start.quiet", 3000);
        List<Activity> fronts = StartFlow.follow(StartFlow.launcherIntent(), quiet);
        // the device's clock runs on while the program stays open (the long connection's retries wait on it)
        for (long waited = 0; waited < quiet; waited += 100) {
            // Each round moves the main looper's clock 100 ms and also sleeps 100 ms of real time,
            // so background threads get time too. At the default 3000 that is 30 rounds.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        if (user != null) {
            JsonObject status = user.call("USER_ACTIVE_STATUS", "{\"peer_id\":" + user.uid + "}").getAsJsonObject("data");
            // An empty active_status is read as offline, anything else as online.
            System.out.println("[start] long connection: " + (status.get("active_status").getAsString().isEmpty() ? "offline" : "online"));
        }
        Activity front = StartFlow.front(fronts);
        // Null when no activity came to the front or every one that came is finishing.
        if (front == null) {
            System.out.println("[start] no activity stayed open");
            return;
        }
        File png = new File(System.getProperty("start.png", "target/start-screen.png"));
        View root = front.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The absolute file's parent is used so that a relative name, such as the default
        // target/start-screen.png, still gets its folder made.
        png.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[start] screen of " + front.getClass().getName() + " saved to " + png.getAbsolutePath());
    }
}
