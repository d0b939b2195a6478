package com.ralmevia.queen.login;

import com.quavatro.ingkee.base.utils.AppContextHolder;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat login: asks the WeChat app for an auth code; the code comes back as a LoginEvent of type
 * "get_weixin_code".
 */
public class WeChatLoginHelper {
    /**
     * WeChat hands state back unchanged with the auth response, so the reply can be matched to
     * this request.
     */
    public static final String wxAppId = "YOUR_WECHAT_APP_ID";

    public static void sendAuthRequest() {
        IWXAPI api = WXAPIFactory.createWXAPI(AppContextHolder.getContext(), wxAppId, true);
        api.registerApp(wxAppId);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "queen_login";
        api.sendReq(req);
    }
}
