// Stand-in for Umeng share's com.umeng.socialize.UMShareAPI. No share or sign-in client app is reachable here, so no
// share is ever pending and activity results carry nothing for it.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
