/*
 * Shows a full-screen entry guide with two tappable texts. The step text records a click-tracking
 * event, opens LoginActivity and closes the guide. The agreement text opens the privacy page,
 * whose URL is looked up in the service configuration under H5_PRIVACY_HTML and then passed
 * through UrlBuilder.
 */
package com.wellara.assassin.login;

import android.os.Bundle;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.quavatro.ingkee.network.builder.UrlBuilder;
import com.ralmevia.common.serviceinfo.ServiceInfoManager;
import com.wellara.assassin.R;
import com.ralmevia.queen.base.BaseActivity;
import com.ralmevia.track.Trackers;
import com.wellara.assassin.track.codegen.TrackBoomInClick;
import com.ralmevia.queen.util.TypefaceCache;
import com.ralmevia.queen.base.UrlOpener;

public class GuideActivity extends BaseActivity implements View.OnClickListener {

    private TextView stepText;
    private TextView agreementText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initViews, because initViews looks up the two texts
        // by id.
        setContentView(getLayoutId());
        initViews();
        createPresenter();
    }

    protected int getLayoutId() {
        return R.layout.activity_guide;
    }

    protected void initViews() {
        initStatusBar();
        // The status bar is set up first, and then the window is made full screen so the guide
        // covers the whole display.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        stepText = (TextView) findViewById(R.id.frag_guide_text_step);
        agreementText = (TextView) findViewById(R.id.frag_guide_text_agreement);
        // The fonts come from TypefaceCache, so each asset font is shared with the login fragments
        // that load the same file names.
        Typeface fangzhengTypeface = TypefaceCache.getInstance().loadTypeface(getAssets(), "fangzheng_cuyuan.ttf");
        stepText.setTypeface(fangzhengTypeface);
        Typeface pingFangTypeface = TypefaceCache.getInstance().loadTypeface(getAssets(), "PingFang-SC-Regular.ttf");
        agreementText.setTypeface(pingFangTypeface);
        stepText.setOnClickListener(this);
        agreementText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.frag_guide_text_step) {
            Trackers.sendTrackData(new TrackBoomInClick());
            startActivity(new Intent(this, LoginActivity.class));
            // The guide finishes once LoginActivity has started, so pressing back on the login
            // screen does not return here.
            this.finish();
        } else if (v.getId() == R.id.frag_guide_text_agreement){
            // The configured address is passed through UrlBuilder before it is opened. An empty
            // string is given as the third argument to UrlOpener.
            String url = UrlBuilder.getInstance().build(ServiceInfoManager.getInstance().getUrl("H5_PRIVACY_HTML"));
            UrlOpener.openUrl(this, url, "");

        }

    }

    protected void createPresenter() {

    }
}
