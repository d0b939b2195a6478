/*
 * Process-wide holder of service configuration (switches, URLs by key and a log id) for one
 * environment at a time. setEnv picks the environment and builds a ServiceInfoStore over the
 * preference under that environment's key, with the built-in asset JSON passed as its default.
 * Readers fall back to PublicEnv when no environment is set, while refresh requires one. refresh
 * fetches remote data using the cached md5 and hands successful results to the store on an IO
 * thread.
 */
package com.ralmevia.common.serviceinfo;

import android.support.annotation.GuardedBy;
import android.support.annotation.NonNull;
import android.util.Log;

import com.ralmevia.common.serviceinfo.model.ServiceInfoModel;
import com.ralmevia.common.serviceinfo.model.SwitchModel;
import com.ralmevia.common.util.CrashReportAction1;
import com.quavatro.ingkee.base.utils.AppContextHolder;
import com.quavatro.ingkee.base.utils.JsonUtils;
import com.quavatro.ingkee.base.utils.io.IoUtils;
import com.quavatro.ingkee.base.utils.PrefsUtils.PreferenceHelper;
import com.quavatro.ingkee.logger.Logger;
import com.quavatro.ingkee.network.http.response.EntityResponse;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ServiceInfoManager {
    private static final String TAG = "ServiceInfoManager";
    private static final ServiceInfoManager instance = new ServiceInfoManager();
    static final boolean VALIDATE_CONTRACT = false;
    @GuardedBy("this")
    private volatile ServiceInfoStore mServiceInfoStore;

    private ServiceInfoManager() {
    }

    public static ServiceInfoManager getInstance() {
        return instance;
    }

    @GuardedBy("this")
    private Environment mEnv = null;

    public synchronized void setEnv(@NonNull Environment env) {
        // Setting the same environment again keeps the current store and its cache untouched.
        if (mEnv == env) {
            return;
        }

        mEnv = env;
        if (mServiceInfoStore != null) {
            // clear drops the old environment's in-memory model and removes its disk entry before
            // the new store takes over.
            mServiceInfoStore.clear();
        }
        mServiceInfoStore = new ServiceInfoStore(PreferenceHelper.getPreference(env.getLocalCacheKey(), mEnv.getBuiltInServiceInfoConfig()));
    }

    public synchronized boolean isSwitch(boolean isOnCloud, @NonNull String switchName) {
        makeSureEnvExists();
        SwitchModel aSwitch = mServiceInfoStore.getSwitch(switchName);
        if (aSwitch == null) {
            Log.e(TAG, "getSwitch: " + switchName + "; 不存在这个key相关的开关配置");
            return false;
        }
        // isOnCloud selects switch_ over default_, and any nonzero value means on: with switch_ 1
        // and default_ 0, isSwitch(false, name) returns false.
        return (isOnCloud ? aSwitch.switch_ : aSwitch.default_) != 0;
    }

    public synchronized String getUrl(@NonNull String key) {
        makeSureEnvExists();
        return mServiceInfoStore.getUrl(key);
    }

    public synchronized String getLogId() {
        makeSureEnvExists();
        return mServiceInfoStore.getLogId();
    }

    /**
     * Readers call this so that use before setEnv selects PublicEnv.
     */
    private synchronized void makeSureEnvExists() {
        if (mEnv == null) {
            setEnv(Environment.PublicEnv);
        }
    }

    public synchronized void logout() {
        mServiceInfoStore.resetLogId();
    }

    public synchronized void refresh() {
        // Unlike the readers, refresh does not fall back to a default environment.
        if (mEnv == null) {
            throw new IllegalStateException("还没有设置环境");
        }
        // Only the subscription is set up under this lock; the response is handled later on an IO
        // thread, where the store's own lock guards the update.
        WebService.reqServiceInfo(mServiceInfoStore.getMd5())
                .filter(new Func1<EntityResponse<ServiceInfoModel>, Boolean>() {
                    @Override
                    public Boolean call(EntityResponse<ServiceInfoModel> response) {
                        Logger.info("reqServiceInfo");
                        // Failed responses and those with no entity are dropped, leaving the
                        // cached model as it is.
                        return response != null && response.isSuccess() && response.getResultEntity() != null;
                    }
                })
                .observeOn(Schedulers.io())
                .subscribe(new Action1<EntityResponse<ServiceInfoModel>>() {
                    @Override
                    public void call(EntityResponse<ServiceInfoModel> model) {
                        Logger.info("reqServiceInfo", JsonUtils.toJson(model.getResultEntity()));
                        mServiceInfoStore.update(model.getResultEntity());
                    }
                }, new CrashReportAction1("Refresh ServiceInfo"));
    }

    /**
     * Each environment supplies its built-in config asset, a backup update URL and the preference
     * key for its disk cache; distinct keys keep the two caches apart.
     */
    public enum Environment {
        TestEnv {
            @Override
            String getBuiltInServiceInfoConfig() {
                return readAsserts("test_host.json");
            }

            @Override
            String getBackupUpdateUrl() {
                return "http://debug.appserver.example/api/serviceinfo/info";
            }

            @Override
            String getLocalCacheKey() {
                return "service-info-cache-test-env-s";
            }
        }, PublicEnv {
            @Override
            String getBuiltInServiceInfoConfig() {
                return readAsserts("public_host.json");
            }

            @Override
            String getBackupUpdateUrl() {
                return "http://service.appserver.example/api/serviceinfo/info";
            }

            @Override
            String getLocalCacheKey() {
                return "service-info-cache-public-env-s";
            }
        };

        /**
         * Reads the whole asset as text in 1024-char chunks. On an IOException it logs and returns
         * an empty string, and the reader is closed in both cases.
         */
        private static String readAsserts(String fileName) {
            BufferedReader bufferedReader = null;
            try {
                InputStream is = AppContextHolder.getContext().getAssets().open(fileName);
                bufferedReader = new BufferedReader(new InputStreamReader(is));
                StringBuilder sb = new StringBuilder();
                int bufferLen;
                char[] chars = new char[1024];
                while ((bufferLen = bufferedReader.read(chars)) != -1) {
                    sb.append(chars, 0, bufferLen);
                }
                return sb.toString();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                IoUtils.closeQuietly(bufferedReader);
            }

            Logger.info("service_info read assert为空");
            return "";
        }

        abstract String getBuiltInServiceInfoConfig();

        abstract String getBackupUpdateUrl();

        abstract String getLocalCacheKey();
    }



}
