package com.ralmevia.queen.notes;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.ralmevia.queen.R;
import com.ralmevia.queen.base.BaseActivity;
import com.ralmevia.queen.notes.a.LetterContract;
import com.ralmevia.queen.notes.b.LetterListPresenterImpl;

/**
 * 小纸条列表：收到的和发出的小纸条，滑到底继续取下一页
 */
public class LetterListActivity extends BaseActivity implements LetterContract.LetterListView {

    private LetterContract.LetterListPresenter presenter;
    private LetterAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_letter_list);
        presenter = new LetterListPresenterImpl(this);
        adapter = new LetterAdapter(this, presenter);
        RecyclerView list = findViewById(R.id.letter_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Asks for the next page from the model's letter id whenever a scroll leaves the
                // list at its bottom; every such scroll step asks again.
                if (!recyclerView.canScrollVertically(1)) {
                    presenter.requestLetterList(false, presenter.getLetterListModel().getLetterId());
                }
            }
        });
        // The first load is a refresh starting from id 0.
        presenter.requestLetterList(true, 0);
    }

    @Override
    public void refreshUi() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void requestListSuccess(boolean isRefresh) {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void requestListFail(boolean isRefresh) {
    }

    @Override
    protected void onDestroy() {
        // Released before super.onDestroy so the presenter lets go of this view first.
        presenter.release();
        super.onDestroy();
    }
}
