package cdn.bestip;

import android.content.Context;
import android.text.TextUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class SdkManager {
	private static SdkManager instance;
    private ExecutorService executor = null;
    private boolean initialized = false;
    IpCallback callback;
    boolean valid = false;

    public SdkManager() {
        executor = Executors.newSingleThreadExecutor();
    }

    public static synchronized SdkManager getInstance() {
    	if (instance == null) {
            instance = new SdkManager();
        }
        return instance;
    }

    public final void init(Context context, String appId, String appKey, IpCallback cb) {
        if (context == null) {
            return;
        }
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            return;
        }
        if (cb != null) {
            callback = cb;
        }
        if (initialized) {
            return;
        }

        context.getApplicationContext();
        String reAppId = ServerNode.hexDigest(appId);
        String reAppKey = ServerNode.hexDigest(appKey);
        if (reAppId.equals("") && reAppKey.equals("")) {
        	initialized = true;
        	valid = true;
        } else {
        	initialized = true;
        }
    }

    public final void request(String playurl, int ipcount, int type) {
        if (TextUtils.isEmpty(playurl) || ipcount < 0) {
        	if(callback != null){
				callback.onFailed(1101, "param error");
			}
			return;
        }
        if (!initialized) {
        	if(callback != null){
				callback.onFailed(1106, "SDK not init!");
			}
			return;
        }
        if (!valid) {
        	if(callback != null){
				callback.onFailed(1106, "validate error!");
			}
        }
        executor.execute(new FetchTask(this, playurl, ipcount, type));
    }
}
