/*
 * Two-button bar where each button opens a URL through UrlRouter. The URLs start from two
 * ServiceInfoManager entries; the constructor then requests the tab configuration, and a valid
 * response, delivered on the main thread, replaces the title and URL of the first two tabs. The
 * request runs once per instance and is cancelled when the view is detached.
 */
package com.wellara.assassin.chat.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralmevia.common.network.rsp.RspQueenDefault;
import com.ralmevia.common.serviceinfo.ServiceInfoManager;
import com.ralmevia.common.util.ClickUtils;
import com.wellara.assassin.R;
import com.ralmevia.queen.base.route.UrlRouter;
import com.ralmevia.queen.chat.ChatNetManager;
import com.ralmevia.queen.chat.entity.ChatAssistanTabs;
import com.ralmevia.queen.chat.entity.ChatAssistantEntity;
import com.quavatro.ingkee.network.http.DefaultSubscriber;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

public class ChatAssistantTabView extends FrameLayout
        implements View.OnClickListener {
    private TextView leftButton;
    private TextView rightButton;

    private Subscription tabsSubscription;
    /**
     * Starts as the configured default and is replaced by the URL of tab 0 when the response
     * arrives; rightUrl follows tab 1 the same way.
     */
    private String leftUrl;
    private String rightUrl;

    public ChatAssistantTabView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public ChatAssistantTabView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ChatAssistantTabView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // Views and default URLs are set before requestTabs runs, so a response can only overwrite
        // them, never arrive before they exist.
        LayoutInflater.from(getContext()).inflate(R.layout.chat_assistant_layout, this);
        leftButton = (TextView) findViewById(R.id.left_btn);
        leftButton.setOnClickListener(this);
        rightButton = (TextView) findViewById(R.id.right_btn);
        rightButton.setOnClickListener(this);

        leftUrl = ServiceInfoManager.getInstance().getUrl("FEEDBACK_H5");
        rightUrl = ServiceInfoManager.getInstance().getUrl("NEWCOMMER_GUIDE_H5");
        requestTabs();
    }

    private void requestTabs() {
        // Results are moved to the main thread before doOnNext, because bindTabs writes to the
        // buttons.
        tabsSubscription = ChatNetManager.INSTANCE.getChatAssistantManager().observeOn(AndroidSchedulers.mainThread()).filter(new Func1() {
            @Override
            public Object call(Object o) {
                return isValid((RspQueenDefault<ChatAssistantEntity>) o);
            }

            public Boolean isValid(RspQueenDefault<ChatAssistantEntity> rspQueenDefault) {
                // Drops failed responses and those with a null entity or tab list, so bindTabs can
                // read tabs without further null checks.
                if (rspQueenDefault.isSuccess() && rspQueenDefault.getResultEntity() != null
                        && rspQueenDefault.getResultEntity().tabs != null) {
                    return true;
                }
                return false;
            }
        }).doOnNext(new Action1() {
            @Override
            public void call(Object o) {
                bindTabs((RspQueenDefault<ChatAssistantEntity>) o);
            }

            public void bindTabs(RspQueenDefault<ChatAssistantEntity> entity) {
                List<ChatAssistanTabs> tabs = entity.getResultEntity().tabs;
                // Index 0 fills the left button, index 1 the right, and later entries are ignored;
                // a null entry ends the loop, so [A, null, B] updates only the left button, and an
                // empty list keeps both defaults.
                for (int i = 0; i < tabs.size(); i++) {
                    if (tabs.get(i) == null) {
                        break;
                    }

                    if (i == 0) {
                        leftButton.setText(tabs.get(i).title);
                        leftUrl = tabs.get(i).url;
                    } else if (i == 1) {
                        rightButton.setText(tabs.get(i).title);
                        rightUrl = tabs.get(i).url;
                    }
                }
            }
        }).subscribe(new DefaultSubscriber("requestChatTabs"));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops a pending response from writing into a detached view; the request is not repeated
        // on reattach.
        if (tabsSubscription != null) {
            tabsSubscription.unsubscribe();
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks rejected by ClickUtils.isCommonClick do nothing.
        if (!ClickUtils.isCommonClick(v)) {
            return;
        }

        switch (v.getId()) {
            case R.id.left_btn:
                UrlRouter.openUrl(getContext(), this.leftUrl);
                break;
            case R.id.right_btn:
                UrlRouter.openUrl(getContext(), this.rightUrl);
                break;
        }
    }
}
