package com.ralmevia.queen.base;

import android.os.Bundle;
import android.support.annotation.Nullable;

/**
 * A list screen built in three steps: initLayout sets the content, initView binds the views,
 * initData loads the first page.
 */
public abstract class BaseListActivity extends BaseActivity implements RecyclerScrollMoreListener.OnLoadMoreListener {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout();
        initView();
        initData();
    }

    public abstract void initLayout();

    public abstract void initView();

    public abstract void initData();
}
