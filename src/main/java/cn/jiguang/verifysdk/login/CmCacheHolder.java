/*
 * Holds one AuthResult with the time it was stored. get returns it only while its age stays under
 * the CM timeout from ConfigManager less 500 ms, and returns null otherwise, including before any
 * put.
 */
package cn.jiguang.verifysdk.login;

import cn.jiguang.verifysdk.model.AuthResult;
import cn.jiguang.verifysdk.core.ConfigItem;
import cn.jiguang.verifysdk.core.ConfigManager;

public class CmCacheHolder implements ValueCache<AuthResult>{

    private long cacheTime;
    private AuthResult cachedResult;

    public AuthResult getCachedResult() {

        if (isCacheValid()) {
            return this.cachedResult;
        } else {
            return null;
        }
    }

    public void cacheResult(AuthResult result) {
        this.cacheTime = System.currentTimeMillis();
        this.cachedResult = result;
    }

    @Override
    public void put(AuthResult value) {
        cacheResult(value);
    }

    // 校验缓存是否过期
    public boolean isCacheValid() {
        // With the 600000 ms default, a result stays valid for under 599500 ms; Math.abs treats a
        // clock moved backwards as elapsed time.
        return Math.abs(System.currentTimeMillis() - this.cacheTime) < (getCacheTimeout() - 500);
    }

    public long getCacheTimeout(){

        ConfigItem configItem = ConfigManager.getInstance().getConfig();

        if(configItem != null){
            return configItem.cmCacheTimeout;
        }else{
            //默认的缓存时间
            return 10 * 60 * 1000;
        }
    }

    @Override
    public AuthResult get() {
        return getCachedResult();
    }
}
