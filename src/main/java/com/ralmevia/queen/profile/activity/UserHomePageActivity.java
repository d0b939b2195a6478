package com.ralmevia.queen.profile.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.ralmevia.common.user.entity.UserInfoEntity;
import com.ralmevia.fresco.FrescoImageLoader;
import com.ralmevia.queen.R;
import com.ralmevia.queen.base.BaseActivity;
import com.ralmevia.queen.pick_card.entity.PickDetailWrapEntity;
import com.ralmevia.queen.profile.ProfileNetmanager;
import com.quavatro.ingkee.network.http.DefaultSubscriber;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Another user's home page: the user of the "uid" extra, loaded from the server, and, when opened
 * from a pick card or a letter ("from_type" 3), the letter text of "FROM_OBJECT".
 */
public class UserHomePageActivity extends BaseActivity {

    private SimpleDraweeView portraitView;
    private TextView nickView;
    private TextView signatureView;
    private TextView letterView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_home_page);
        initTitleBarView();
        portraitView = (SimpleDraweeView) findViewById(R.id.home_portrait);
        nickView = (TextView) findViewById(R.id.home_nick);
        signatureView = (TextView) findViewById(R.id.home_signature);
        letterView = (TextView) findViewById(R.id.home_letter);

        // The letter shows only for from_type 3 with a non-empty chat_info. Otherwise the letter
        // view keeps its layout visibility.
        PickDetailWrapEntity fromObject = getIntent().getParcelableExtra("FROM_OBJECT");
        if (getIntent().getIntExtra("from_type", 0) == 3 && fromObject != null && fromObject.mDetailEntity != null
                && !TextUtils.isEmpty(fromObject.mDetailEntity.chat_info)) {
            letterView.setText(fromObject.mDetailEntity.chat_info);
            letterView.setVisibility(View.VISIBLE);
        }
        // 0 when the extra is missing; the request is still sent with it.
        int uid = getIntent().getIntExtra("uid", 0);
        ProfileNetmanager.getUserInfo(uid)
                .observeOn(AndroidSchedulers.mainThread())
                .filter(rsp -> rsp != null && rsp.isSuccess() && rsp.getResultEntity() != null && rsp.getResultEntity().info != null)
                .doOnNext(rsp -> showUser(rsp.getResultEntity().info))
                .subscribe(new DefaultSubscriber("UserHomePage uid:" + uid));
    }

    private void showUser(UserInfoEntity info) {
        // The nickname is both the title and the name line.
        mNavigationBarView.setTitle(info.nick);
        nickView.setText(info.nick);
        signatureView.setText(info.signature);
        FrescoImageLoader.loadImage(portraitView, info.portrait, ImageRequest.CacheChoice.DEFAULT);
    }
}
