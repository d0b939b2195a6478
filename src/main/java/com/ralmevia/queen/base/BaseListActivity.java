package com.ralmevia.queen.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;

/**
 * A list screen built in three steps: initLayout sets the content, initView binds the views,
 * initData loads the first page. A pull on the screen's refresh layout (mRefreshListener) calls
 * refresh.
 */
public abstract class BaseListActivity extends BaseActivity implements RecyclerScrollMoreListener.OnLoadMoreListener {

    /**
     * The lambda looks up refresh only when pulled, so the field can be set before the subclass is
     * constructed.
     */
    protected SwipeRefreshLayout.OnRefreshListener mRefreshListener = () -> refresh();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: views exist only after initLayout, and initData may use the views
        // bound in initView.
        initLayout();
        initView();
        initData();
    }

    public abstract void initLayout();

    public abstract void initView();

    public abstract void initData();

    public abstract void refresh();
}
