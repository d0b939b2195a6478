package cdn.bestip;

import android.content.Context;

public class CdnSdk{
    public static final String getVersion() {
        return "2.2.0";
    }

	public static final void init(final Context context, final String appId, final String appKey, final IpCallback callback) {
		SdkManager.getInstance().init(context, appId, appKey, callback);
	}

	public static final void fetchIps(String playurl, int count) {
		SdkManager.getInstance().request(playurl, count, 1);
	}

	public static final void fetchUris(String playurl, int count) {
		SdkManager.getInstance().request(playurl, count, 0);
	}
}
