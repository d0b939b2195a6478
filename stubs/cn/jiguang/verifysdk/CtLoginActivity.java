// Stand-in for JVerification's cn.jiguang.verifysdk.CtLoginActivity (China Telecom auth page); the stand-in SDK never
// reaches a carrier, so the page only finishes.
package cn.jiguang.verifysdk;

import android.app.Activity;
import android.os.Bundle;

public class CtLoginActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
