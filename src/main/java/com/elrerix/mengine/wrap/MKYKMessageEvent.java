/*
 * Reads an effect's config.json and turns it into three kinds of output: listener callbacks for
 * its message and audio strings, per-type name lists in messagesByType, and per-animation
 * EffectItem lists in effectsByName. loadConfig fills these structures and removeEvent empties
 * them while detaching the native side. registerEvent and removeEvent pass a native pointer to the
 * matching native methods. The registered flag keeps registerEvent from reaching native code more
 * than once per instance.
 */
package com.elrerix.mengine.wrap;

import android.text.TextUtils;

import com.elrerix.mengine.config.EffectConfigParser;
import com.elrerix.mengine.effect.EffectItem;
import com.elrerix.mengine.yingke.OnEffectListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MKYKMessageEvent {
    private OnEffectListener effectListener = null;
    private boolean registered = false;
    /**
     * Keyed by animationId; each load that yields filters replaces the list stored for that id.
     */
    private final Map<String, List<EffectItem>> effectsByName = new HashMap<>();
    /**
     * Keyed by effect type 201 or 202; lists only grow on load, so loading the same config twice
     * records its names twice.
     */
    public final Map<Integer, List<String>> messagesByType = new HashMap<>();

    public void loadConfig(String animationId, int type, String path) {
        // path is a directory; nothing at all happens when the file cannot be read.
        String config = EffectConfigParser.readFile(path + "/config.json");
        if (null == config) {
            return;
        }

        // Callbacks fire only if a listener was set before this call, and only for non-empty
        // strings.
        if (null != effectListener) {
            String sound = EffectConfigParser.parseMessage(config);
            if (!TextUtils.isEmpty(sound)) {
                effectListener.onMessage(animationId, sound);
            }
            String music = EffectConfigParser.parseAudio(config);
            if (!TextUtils.isEmpty(music)) {
                effectListener.onAudio(animationId, music);
            }
        }

        // Each overlay becomes name_index, e.g. overlay "heart" with index 3 adds heart_3, while
        // index 0 adds heart_1 through heart_4.
        if (type == 201) {
            List<EffectConfigParser.ItemConfig> overlays = EffectConfigParser.parseOverlays(config);
            if (overlays.size() > 0) {
                for (EffectConfigParser.ItemConfig overlay : overlays) {
                    // index 0 stands for all four variants
                    if (overlay.index == 0) {
                        for (int i = 1; i < 5; i++) {
                            addMessage(201, overlay.name + "_" + i);
                        }
                    } else {
                        addMessage(
                                201,
                                overlay.name + "_" + overlay.index
                        );
                    }
                }
            }
        }

        // Every mesh gets the fixed suffix _0, e.g. mesh "veil" is recorded as veil_0.
        if (type == 202) {
            List<EffectConfigParser.ItemConfig> meshes = EffectConfigParser.parseMeshes(config);
            if (meshes.size() > 0) {
                for (EffectConfigParser.ItemConfig mesh : meshes) {
                    addMessage(
                            202,
                            mesh.name + "_0"
                    );
                }
            }
        }

        List<EffectConfigParser.FilterConfig> sayHelloPlayConfigs = EffectConfigParser.parseFilters(config);
        // A null or empty filter list leaves any earlier entry for this animationId untouched.
        if (null != sayHelloPlayConfigs && sayHelloPlayConfigs.size() > 0) {
            List<EffectItem> filters;
            // An existing list is taken out, cleared and reused, so the stored list ends up
            // holding only this config's filters.
            if (effectsByName.containsKey(animationId)) {
                filters = effectsByName.remove(animationId);
                filters.clear();
            } else {
                filters = new ArrayList<>();
            }
            for (EffectConfigParser.FilterConfig h : sayHelloPlayConfigs) {
                EffectItem effect = new EffectItem(animationId, 0, h.name);
                effect.data = h.data;
                filters.add(effect);
            }
            effectsByName.put(animationId, filters);
        }
    }

    /**
     * Creates a type's list on first use; duplicate names are kept.
     */
    private void addMessage(int type, String message) {
        List<String> messages = messagesByType.get(type);
        if (null == messages) {
            messages = new ArrayList<>();
            messagesByType.put(type, messages);
        }
        messages.add(message);
    }

    public boolean isRegistered() {
        return registered;
    }

    public void setOnEffectListener(OnEffectListener listener) {
        effectListener = listener;
    }

    /**
     * Once registered is true, later calls do nothing, even with a different pointer.
     */
    public void registerEvent(long ptr) {
        if (!registered) {
            nativeRegisterEvent(ptr);
            registered = true;
        }
    }

    /**
     * Besides the native call, empties both maps and drops the listener, so a later loadConfig
     * starts from empty collections and fires no callbacks until a new listener is set.
     */
    public void removeEvent(long ptr) {
        nativeRemoveEvent(ptr);
        effectsByName.clear();
        messagesByType.clear();
        effectListener = null;
    }

    public native void nativeRegisterEvent(long ptr);

    public native void nativeRemoveEvent(long ptr);
}
