// Stand-in for ijkplayer's tv.danmaku.ijk.media.player.IjkMediaPlayer (the app's fork with features). No native
// player (libijkplayer) is bundled, so options and features have no player to go to and start has nothing to play.
package tv.danmaku.ijk.media.player;

import cn.com.ixnefen.player.HijkFFFeatures;

public class IjkMediaPlayer {
    public void setOption(int category, String name, String value) {
    }

    public void setOption(int category, String name, long value) {
    }

    public void setFeature(HijkFFFeatures feature, boolean enable) {
    }

    public void start() {
    }
}
