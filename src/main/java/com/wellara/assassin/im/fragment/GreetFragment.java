/*
 * Hosts a GreetView in the chat input area, shown in view status 3 with its info panels hidden and
 * expansion requested. Once the activity is created it calls GreetListener.onGreetReady, so the
 * host can fetch the view through getGreetView after it exists.
 */
package com.wellara.assassin.im.fragment;

import android.view.ViewGroup;
import android.view.LayoutInflater;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.wellara.assassin.R;
import com.ralmevia.queen.base.BaseFragment;
import com.wellara.assassin.im.weiget.GreetView;

public class GreetFragment extends BaseFragment {

    private GreetView greetView;
    private GreetListener listener;

    protected void initViews(View rootView) {
        greetView = rootView.findViewById(R.id.c_greet_view);
    }

    protected void initData() {
        greetView.setViewStatus(3);
        greetView.hideInfoPanels();
        greetView.requestExpand();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        initViews(view);
        initData();
        return view;
    }

    protected int getLayoutId() {
        return R.layout.fr_ext_greet;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The listener must be set before onActivityCreated, or this ready call is missed.
        if (listener != null) {
            listener.onGreetReady();
        }
    }

    /**
     * Null until onCreateView has run.
     */
    public GreetView getGreetView() {
        return greetView;
    }

    public void setListener(GreetListener listener) {
        this.listener = listener;
    }

    public interface GreetListener {
        void onGreetReady();
    }
}
