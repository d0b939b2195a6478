/*
 * Keeps one search keyword per user uid, read through a single in-memory copy backed by a pickle
 * store. Each operation takes the current uid from the user manager. Saving, loading and clearing
 * hold this cache's lock while the inner storage updates both the memory copy and the store.
 */
package com.ralmevia.queen.search;

import android.support.annotation.Nullable;

import com.ralmevia.common.user.QueenUserManager;
import com.ralmevia.common.util.Pickles;
import com.ralmevia.queen.search.contract.model.KeywordModel;

public class SearchHistoryCache {

    /**
     * Uid 0 is the guest; clearKeyword never removes its stored entry.
     */
    final static int GUEST_UID = 0x0;

    private final HistoryStorage storage = new HistoryStorage();

    SearchHistoryCache() {
    }

    boolean clearCurrent() {
        // Loading first means an absent keyword skips the clear; the method returns true either
        // way.
        KeywordModel current = getCurrentKeyword();
        synchronized (this) {
           if (current != null) {
             storage.clearKeyword(getCurrentUid());
           }
           return true;
        }
    }

    boolean saveKeyword(KeywordModel keyword) {
        // Only null is rejected, returning false without touching storage.
        if (!isValid(keyword)) {
            return false;
        }
        synchronized (this) {
            int uid = getCurrentUid();
            storage.storeKeyword(uid, keyword);
        }
        return true;
    }

    KeywordModel getCurrentKeyword() {
        synchronized (this) {
            return loadKeyword(getCurrentUid());
        }
    }

    int getCurrentUid() {
        return QueenUserManager.getInstance().getUid();
    }

    KeywordModel loadKeyword(int uid) {
        return storage.loadModel(uid);
    }

    boolean isValid(@Nullable KeywordModel keyword) {
        return keyword != null;
    }

    private static class HistoryStorage {

        /**
         * A single cached model, valid only for the uid held in cachedUid; it is reloaded
         * from the pickle store when the uid changes.
         */
        private volatile KeywordModel cachedModel;

        private volatile int cachedUid;

        @Nullable
        KeywordModel loadModel(int uid) {
            // Reloads when nothing is cached or the uid differs. A failed read leaves the cache
            // null with cachedUid already set, so the next call for that uid tries the store
            // again.
            if (cachedModel == null || cachedUid != uid) {
                cachedModel = null;
                cachedUid = uid;
                try {
                    cachedModel = Pickles.getSearchHistoryPickle().get(keyFor(uid),
                            KeywordModel.class);
                } catch (Exception ignore) {
                }
            }
            return cachedModel;
        }

        void clearKeyword(int uid) {
            // cachedUid is left as it was, and the null copy forces the next load to read the
            // store.
            cachedModel = null;
            if (uid != GUEST_UID) {
                Pickles.getSearchHistoryPickle().remove(keyFor(uid));
            }
        }

        void storeKeyword(int uid, KeywordModel keywordModel) {
            this.cachedModel = keywordModel;
            this.cachedUid = uid;
            Pickles.getSearchHistoryPickle().put(keyFor(uid), keywordModel);
        }

        // Storage key derived from the uid by XOR masking
        private String keyFor(int uid) {
            return String.valueOf(uid ^ 0x1234);
        }
    }
}
