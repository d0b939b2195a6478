package com.wellara.assassin.like.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.ralmevia.common.network.rsp.RspQueenDefault;
import com.wellara.assassin.like.LikeCallback;
import com.wellara.assassin.like.LikeNetManager;
import com.wellara.assassin.like.entity.LikeMeEnterEntity;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * The like entry above the conversation list: it loads who likes the user and shows it in a
 * ChatLikeMeEnterView, hidden while nobody does.
 */
public class ChatMainLikeView extends FrameLayout {
    private final ChatLikeMeEnterView enterView;
    private LikeCallback callback;
    private LikeMeEnterEntity data;

    public ChatMainLikeView(Context context) {
        this(context, null);
    }

    public ChatMainLikeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        enterView = new ChatLikeMeEnterView(context);
        addView(enterView);
        setVisibility(View.GONE);
    }

    public void setOnMeLikeGetCallback(LikeCallback callback) {
        this.callback = callback;
    }

    public boolean isShowingLike() {
        return data != null && data.total > 0;
    }

    public void refresh() {
        LikeNetManager.getBeLikedAll()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<RspQueenDefault<LikeMeEnterEntity>>() {
                    @Override
                    public void call(RspQueenDefault<LikeMeEnterEntity> rsp) {
                        LikeMeEnterEntity loaded = rsp != null && rsp.isSuccess() ? rsp.getResultEntity() : null;
                        boolean changed = loaded == null ? data != null
                                : data == null || loaded.total != data.total || loaded.unread_num != data.unread_num;
                        data = loaded;
                        enterView.refreshData(loaded);
                        setVisibility(isShowingLike() ? View.VISIBLE : View.GONE);
                        if (callback != null) {
                            callback.onMeLikeGetCallback(changed);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
    }
}
