// Stand-in for China Mobile SSO's auth page activity; the stand-in SDK never opens it, so it only finishes.
package com.cmic.sso.sdk.activity;

import android.app.Activity;
import android.os.Bundle;

public class LoginAuthActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
