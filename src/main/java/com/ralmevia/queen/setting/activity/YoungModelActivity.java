/*
 * Shows the young-mode screen: onCreate inflates its layout, sets the title view to a fixed label
 * and makes it visible.
 */
package com.ralmevia.queen.setting.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.ralmevia.queen.R;
import com.ralmevia.queen.base.BaseActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class YoungModelActivity extends BaseActivity {

    public static ChangeQuickRedirect changeQuickRedirect;

    private TextView titleText;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4370, new Class[]{Bundle.class}, Void.class).isSupported) {
            return;
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_young_model);

        titleText = (TextView) findViewById(R.id.young_title_clerk);
        // The title is a hard-coded string rather than a resource, and the view is forced visible
        // whatever the layout declares.
        titleText.setText("青少年模式");
        titleText.setVisibility(View.VISIBLE);
    }
}
