/*
 * Keeps the current service-info model in memory and mirrors it to a preference string on disk.
 * The model is parsed from disk on first access, and parsed again on later accesses while parsing
 * keeps failing. updateCache writes memory and disk together. Lookups by switch name or server key
 * scan the lists with find and take the first match, falling back to null or an empty string.
 */
package com.ralmevia.common.serviceinfo;

import android.support.annotation.GuardedBy;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.ralmevia.common.serviceinfo.model.ServerUrlModel;
import com.ralmevia.common.serviceinfo.model.ServiceInfoModel;
import com.ralmevia.common.serviceinfo.model.SwitchModel;
import com.quavatro.ingkee.base.utils.collection.CollectionUtils;
import com.quavatro.ingkee.base.utils.JsonUtils;
import com.quavatro.ingkee.base.utils.StringUtils;
import com.quavatro.ingkee.base.utils.PrefsUtils.PreferenceHelper;
import com.quavatro.ingkee.logger.Logger;

import java.util.ArrayList;
import java.util.Collection;

public class ServiceInfoStore {
    private final PreferenceHelper.PrefString mDiskCache;
    @GuardedBy("this")
    private ServiceInfoModel cache = null;

    ServiceInfoStore(@NonNull PreferenceHelper.PrefString diskCache) {
        this.mDiskCache = diskCache;
    }

    private boolean isValid(ServiceInfoModel serviceInfoModel) {
        if (serviceInfoModel == null) {
            return false;
        }
        return !CollectionUtils.isEmpty(serviceInfoModel.switchs) || !CollectionUtils.isEmpty(serviceInfoModel.servers);
    }

    synchronized void update(@NonNull ServiceInfoModel model) {
        ServiceInfoModel cacheModel = getCachedModel();
        Logger.info("cachedModel update : cacheModel %s", JsonUtils.toJson(cacheModel));
        Logger.info("model update : cacheModel %s", JsonUtils.toJson(model));
        // A matching md5 means the content is unchanged, so nothing is written.
        boolean isContentIdentity = cacheModel != null && StringUtils.isEqual(cacheModel.md5, model.md5);
        Logger.info("isContentIdentity update : isContentIdentity %s", isContentIdentity);
        if (isContentIdentity) {
            return;
        }
        // The merged model is only logged; the cache below receives the incoming model as it
        // arrived.
        Logger.info("cachedModel  mergedModel update : mergedModel %s", JsonUtils.toJson(merge(cacheModel, model)));
        updateCache(model);
        Logger.info("cachedModel  after update : cacheModel %s", JsonUtils.toJson(cacheModel));
    }

    @NonNull
    private ServiceInfoModel merge(@Nullable ServiceInfoModel old, @NonNull ServiceInfoModel model) {
        if (old == null) {
            return model;
        }
        ServiceInfoModel newModel = new ServiceInfoModel();
        newModel.md5 = model.md5;
        newModel.logId = model.logId;
        newModel.servers = new ArrayList<>(model.servers);
        if (!CollectionUtils.isEmpty(old.servers)) {
            for (final ServerUrlModel server : old.servers) {
                if (find(newModel.servers, new Predicate<ServerUrlModel>() {
                    @Override
                    public boolean apply(ServerUrlModel serverUrlModel) {
                        return StringUtils.isEqual(serverUrlModel.key, server.key);
                    }
                }) == null) {
                    newModel.servers.add(server);
                }
            }
        }
        newModel.switchs = new ArrayList<>(model.switchs);
        if (!CollectionUtils.isEmpty(old.switchs)) {
            for (final SwitchModel aSwitch : old.switchs) {
                if (find(newModel.switchs, new Predicate<SwitchModel>() {
                    @Override
                    public boolean apply(SwitchModel switchModel) {
                        return StringUtils.isEqual(switchModel.name, aSwitch.name);
                    }
                }) == null) {
                    newModel.switchs.add(aSwitch);
                }
            }
        }
        return newModel;
    }

    @Nullable
    synchronized SwitchModel getSwitch(@NonNull final String name) {
        // Null when no model is cached or no switch has this name; duplicate names resolve to the
        // first in list order.
        if (getCachedModel() == null) {
            return null;
        }
        return find(getCachedModel().switchs, new Predicate<SwitchModel>() {
            @Override
            public boolean apply(SwitchModel switchModel) {
                return StringUtils.isEqual(switchModel.name, name);
            }
        });
    }

    /**
     * Not synchronized itself, but it reaches the model only through the synchronized
     * getCachedModel; a missing model or key returns an empty string.
     */
    String getUrl(@NonNull final String key) {
        if (getCachedModel() == null) {
            return "";
        }
        final ServerUrlModel url = find(getCachedModel().servers, new Predicate<ServerUrlModel>() {
            @Override
            public boolean apply(ServerUrlModel mode) {
                return StringUtils.isEqual(mode.key, key);
            }
        });
        return url == null ? "" : url.url;
    }

    String getLogId() {
        if (getCachedModel() == null) {
            return "";
        }
        return getCachedModel().logId;
    }

    /**
     * Clears the log id on the cached model object in place, then writes the whole model back to
     * disk so the change survives a reload.
     */
    void resetLogId() {
        if (getCachedModel() == null) {
            return;
        }

        getCachedModel().logId = "";
        updateCache(getCachedModel());
    }

    /**
     * Sent with each refresh request; it is empty when no model is cached.
     */
    String getMd5() {
        return getCachedModel() == null ? "" : getCachedModel().md5;
    }

    @Nullable
    private synchronized ServiceInfoModel getCachedModel() {
        if (cache == null) {
            // When parse returns null the field stays null, so the next access parses the disk
            // value again.
            cache = Parser.parse(mDiskCache.get());
        }
        return cache;
    }

    synchronized void clear() {
        // Clears memory and removes the disk entry; the next read parses whatever the preference
        // returns at that point.
        cache = null;
        mDiskCache.remove();
    }

    private synchronized void updateCache(@NonNull ServiceInfoModel model) {
        this.cache = model;
        // Memory and disk are written under the store's lock, which getCachedModel also holds, so
        // it never reads between the two writes.
        mDiskCache.set(Parser.toJson(model));
    }

    @Deprecated
    public interface Predicate<T> {
        boolean apply(T item);
    }

    /**
     * A linear scan that returns the first match or null; an empty collection returns null, and a
     * null collection throws.
     */
    private static <T> T find(@NonNull Collection<T> models, Predicate<T> predicate) {
        for (T t : models) {
            if (predicate.apply(t)) {
                return t;
            }
        }

        return null;
    }
}
