/*
 * Entry point for the current user's search keyword, delegating to a SearchHistoryCache; saving
 * null clears the keyword instead of storing it.
 */
package com.ralmevia.queen.search;

import android.support.annotation.Nullable;

import com.ralmevia.queen.search.contract.model.KeywordModel;

public class SearchHistoryRepository {

    private static volatile SearchHistoryRepository instance;
    private SearchHistoryCache cache;

    public SearchHistoryRepository() {
        cache = new SearchHistoryCache();
    }

    /**
     * Lazily creates one shared instance with double-checked locking, and the volatile field makes
     * the built object visible to other threads. The public constructor still allows separate
     * instances with their own caches.
     */
    public static SearchHistoryRepository getInstance() {
        if (instance == null) {
            synchronized (SearchHistoryRepository.class) {
                if (instance == null) {
                    instance = new SearchHistoryRepository();
                }
            }
        }
        return instance;
    }

    @Nullable
    public KeywordModel getCurrentKeyword() {
        return cache.getCurrentKeyword();
    }

    public boolean save(@Nullable KeywordModel keyword) {
        if (keyword == null) {
            return cache.clearCurrent();
        } else {
            return cache.saveKeyword(keyword);
        }
    }

}
