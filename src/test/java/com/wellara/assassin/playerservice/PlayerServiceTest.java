package com.wellara.assassin.playerservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.quavatro.ingkee.base.utils.HolderApplication;
import com.ralmevia.common.user.entity.UserModel;
import com.wellara.assassin.message.publicChat.PublicMessage;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

/**
 * The voice-room player, driven as ChatRoomFragment drives it: CMD 1 when the finger goes down to
 * record, CMD 2 when it lifts. A voice that arrives while recording waits and plays on the lift.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HolderApplication.class)
public class PlayerServiceTest {

    /**
     * Collects every PlayStartEvent the bus delivers. EventBus routes by onEvent's parameter type,
     * so only start events land here.
     */
    public static class Starts {
        final List<PlayStartEvent> events = new ArrayList<>();

        public void onEvent(PlayStartEvent event) {
            events.add(event);
        }
    }

    /**
     * Start intent for PlayerService with the command under "CMD": 1 means the finger went down, 2
     * means it lifted.
     */
    private static Intent command(int cmd) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerService.class);
        intent.putExtra("CMD", cmd);
        return intent;
    }

    @Test
    public void aVoiceThatArrivesWhileRecordingPlaysWhenTheFingerLifts() {
        Starts starts = new Starts();
        EventBus.getDefault().register(starts);
        // CMD 1 first, so the service is recording and holds any voice that arrives.
        ServiceController<PlayerService> service = Robolectric.buildService(PlayerService.class, command(1)).create().startCommand(0, 1);

        UserModel speaker = new UserModel();
        PublicMessage voice = new PublicMessage("room-1");
        voice.type = "ass.voice";
        voice.url = "https://cdn.example/voice-1.aac";
        voice.fromUser = speaker;
        EventBus.getDefault().post(voice);
        // While recording, the voice is held and does not start playing.
        assertTrue(starts.events.isEmpty());

        // The same service instance gets CMD 2, so the held voice is still queued and plays now.
        service.withIntent(command(2)).startCommand(0, 2);
        assertEquals(1, starts.events.size());
        assertEquals(speaker, starts.events.get(0).user);

        // Unregister, because the default bus is shared and this subscriber would otherwise catch
        // later tests' events.
        service.destroy();
        EventBus.getDefault().unregister(starts);
    }
}
