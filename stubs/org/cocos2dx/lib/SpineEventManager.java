// Stand-in for the app's Cocos2d-x build's org.cocos2dx.lib.SpineEventManager: posts Spine events to the native
// engine. No Cocos native engine is bundled, so there is nothing to receive them.
package org.cocos2dx.lib;

public class SpineEventManager {
    private static final SpineEventManager INSTANCE = new SpineEventManager();

    public static SpineEventManager ins() {
        return INSTANCE;
    }

    public void postEvent(int type) {
    }

    public void postEvent(int type, String arg) {
    }
}
