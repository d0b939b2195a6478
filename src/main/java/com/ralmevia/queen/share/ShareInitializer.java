/*
 * Lifecycle hook that sets up the UMeng share SDK when the app is created and calls
 * QueenShareManager.init on start and on stop.
 */
package com.ralmevia.queen.share;

import android.app.Application;
import android.support.annotation.NonNull;

import com.ralmevia.queen.compoment_lifecycle.ComponentLifecycle;
import com.ralmevia.queen.login.AppIdConfig;
import com.ralmevia.queen.login.WeChatLoginHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

public class ShareInitializer implements ComponentLifecycle {
    public static ChangeQuickRedirect changeQuickRedirect;
	@Override
	public void onAppCreate(@NonNull Application application) {
        if (PatchProxy.proxy(new Object[]{application}, this, changeQuickRedirect, false, 6104, new Class[]{Application.class}, Void.class).isSupported) {
			return;
		}
		// Credentials for WeChat, Sina Weibo and QQ are registered before UMShareAPI.get, so the
		// SDK instance created next sees them; the WeChat and QQ ids come from the login package's
		// config classes.
		PlatformConfig.setWeixin(WeChatLoginHelper.wxAppId, "YOUR_WECHAT_APP_SECRET");
		PlatformConfig.setSinaWeibo("YOUR_WEIBO_APP_KEY", "YOUR_WEIBO_APP_SECRET", "http://sns.whalecloud.com");
		PlatformConfig.setQQZone(AppIdConfig.appId, "YOUR_QQ_APP_KEY");
		// Creating the UMShareAPI instance here with the Application context means later
		// UMShareAPI.get calls, such as the one in QueenShareBaseActivity, reuse an SDK that is
		// already set up.
		UMShareAPI.get(application);
	}

	@Override
	public void onAppStart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6105, new Class[0], Void.class).isSupported) {
			return;
		}
		QueenShareManager.getInstance().init();
	}

	@Override
	public void onAppStop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6106, new Class[0], Void.class).isSupported) {
			return;
		}
		QueenShareManager.getInstance().init();

	}
}
