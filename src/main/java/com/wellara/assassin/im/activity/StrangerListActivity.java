/*
 * Shows the stranger-list screen with its own title bar. On Android M and later, the window draws
 * behind a transparent status bar with dark icons. A spacer sized to the status bar height then
 * keeps the title bar below the icons. The title uses a typeface loaded from assets, and the back
 * icon closes the screen.
 */
package com.wellara.assassin.im.activity;

import android.os.Bundle;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import com.wellara.assassin.R;
import com.ralmevia.queen.base.BaseActivity;
import com.ralmevia.queen.base.util.StatusBarUtil2;
import com.ralmevia.queen.util.TypefaceCache;

public class StrangerListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initViews();
        initData();
    }

    protected int getLayoutId() {
        return R.layout.activity_stranger_list;
    }

    protected void initViews() {
        initStatusBar();
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR needs API 23, so below M the default status bar is left
        // as is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        Space marginSpace = (Space) findViewById(R.id.stranger_list_navigation_space);
        // The spacer is only resized when the layout extends under the status bar; below M it
        // keeps its layout height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int statusBarHeight = StatusBarUtil2.getStatusBarHeight(this);
            // The cast requires the spacer's parent in the layout to be a RelativeLayout.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) marginSpace.getLayoutParams();
            params.height = statusBarHeight;
            marginSpace.setLayoutParams(params);
        }
        ImageView backImageView = (ImageView) findViewById(R.id.stranger_list_back_iv);
        TextView title = (TextView) findViewById(R.id.stranger_list_title_tv);
        // The typeface comes from the cache by asset file name rather than the default typeface.
        Typeface tf = TypefaceCache.getInstance().loadTypeface(getAssets(), "fangzheng_cuyuan.ttf");
        title.setTypeface(tf);
        title.setText("更多招呼");
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Nothing to load; the screen's content comes entirely from the layout.
     */
    protected void initData() {
    }
}
