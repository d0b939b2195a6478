package com.ralmevia.queen.emoji.gif;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.ralmevia.queen.chat.entity.msg_entity.MsgGif;
import com.ralmevia.queen.emoji.gif.adapter.GifSearchShowAdapter;
import com.quavatro.ingkee.network.http.DefaultSubscriber;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 输入框上方的 GIF 搜索结果条：有结果时显示，没有结果时隐藏并通知 onEmptyResult。
 */
public class GifSearchShowView extends FrameLayout {
    private final RecyclerView resultList;
    private final GifSearchShowAdapter adapter = new GifSearchShowAdapter();
    private Subscription subscription;

    public GifSearchShowView(Context context) {
        this(context, null);
    }

    public GifSearchShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        resultList = new RecyclerView(context);
        resultList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        resultList.setAdapter(adapter);
        addView(resultList, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setItemClickListener(GifSearchShowAdapter.OnItemClickListener listener) {
        adapter.setOnItemClickListener(listener);
    }

    /**
     * An empty text hides the results without a request.
     */
    public void search(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            hideResult();
            return;
        }
        load(keyword);
    }

    /**
     * Shows the recommended GIFs (the search with no keyword).
     */
    public void showRecommend() {
        // Calls load directly, because search treats an empty keyword as a request to hide.
        load("");
    }

    public void hideResult() {
        // Dropping the request in flight keeps a late response from showing the bar again after it
        // was hidden.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        setVisibility(GONE);
    }

    private void load(String keyword) {
        // The previous request is dropped first, so a slower answer for an older keyword cannot
        // replace the latest results.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        // Results are applied on the main thread because showResult changes views.
        subscription = GifWallRepository.getInstance().search(keyword)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(this::showResult)
                .subscribe(new DefaultSubscriber<>("GifSearchShowView search"));
    }

    private void showResult(List<MsgGif> gifs) {
        adapter.setItems(gifs);
        // A null list (failed request) is handled like an empty one: the bar hides and
        // onEmptyResult fires.
        if (gifs == null || gifs.isEmpty()) {
            setVisibility(GONE);
            adapter.notifyEmptyResult();
        } else {
            setVisibility(VISIBLE);
        }
    }
}
