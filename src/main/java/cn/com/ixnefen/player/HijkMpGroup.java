/*
 * Keeps a bounded set of IjkMediaPlayer instances bound to a native group. The constructor sets up
 * the native side with the capacity. addPlayer and removePlayer check the Java set first, call
 * native bind or unbind, and keep the set in step. release unbinds every member and then frees the
 * native side.
 */
package cn.com.ixnefen.player;

import cn.com.ixnefen.HijkLog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.annotations.AccessedByNative;

public class HijkMpGroup {
    @AccessedByNative
    private long nativeSyncGroup;

    private final int cap;
    private final Set<IjkMediaPlayer> playerSet;
    public HijkMpGroup(int cap) {
        this.cap = cap;
        this.playerSet = new HashSet<>(cap);
        native_setup(cap);
    }

    public synchronized int addPlayer(IjkMediaPlayer mediaPlayer) {
        // A duplicate player, or a group already at cap, is refused with -1 before any native
        // call.
        if (playerSet.contains(mediaPlayer) || playerSet.size() == this.cap) {
            return -1;
        }
        int ret = bind_player(mediaPlayer);
        if (ret < 0) {
            HijkLog.E("HijkMpGroup addPlayer failed, ret:" + ret);
        }
        // Only a return of exactly 0 records membership; a positive result is returned to the
        // caller but the player is not tracked.
        if (ret == 0) {
            playerSet.add(mediaPlayer);
        }
        return ret;
    }

    public synchronized int removePlayer(IjkMediaPlayer mediaPlayer) {
        if (!playerSet.contains(mediaPlayer)) {
            return -1;
        }
        int ret = unbind_player(mediaPlayer);
        if (ret < 0) {
            HijkLog.E("HijkMpGroup removePlayer failed, ret:" + ret);
        }
        // The player is dropped from the set even when unbind fails.
        playerSet.remove(mediaPlayer);
        return ret;
    }

    public void release() {
        // 当然我这儿也要遍历移除啦
        for (IjkMediaPlayer mediaPlayer : new ArrayList<>(playerSet)) {
            // Iterating over a copy is required because removePlayer deletes from playerSet, which
            // would otherwise throw ConcurrentModificationException.
            removePlayer(mediaPlayer);
        }
        native_release();
    }

    //region native_methods
    native void native_setup(int maxLengthSyncGroup);

    native void native_release();

    native int bind_player(IjkMediaPlayer mediaPlayer);

    native int unbind_player(IjkMediaPlayer mediaPlayer);
    //endregion
}
