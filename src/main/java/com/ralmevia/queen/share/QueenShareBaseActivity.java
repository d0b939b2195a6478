/*
 * Abstract base activity that passes every activity result to UMShareAPI after the normal
 * BaseActivity handling, so results from UMeng share flows started in a subclass reach the SDK.
 */
package com.ralmevia.queen.share;

import android.content.Intent;

import com.ralmevia.queen.base.BaseActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.umeng.socialize.UMShareAPI;

public abstract class QueenShareBaseActivity extends BaseActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(PatchProxy.proxy(new Object[]{new Integer(requestCode),new Integer(resultCode),data},this,changeQuickRedirect,false,6169,new Class[]{Integer.class,Integer.class,Intent.class},Void.class).isSupported)
        {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Runs after super, so a subclass override that calls super still forwards the result;
        // without this line UMeng's share listeners would not receive it.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
