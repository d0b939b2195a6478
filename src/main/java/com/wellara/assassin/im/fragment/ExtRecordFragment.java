/*
 * Shows the hold-to-record panel: a description text, a timer text and a record button. Every
 * touch on the button is handed, together with both texts, to the RecordTouchListener given at
 * construction. onCreateView runs initViews before initData because initData needs recordButton.
 */
package com.wellara.assassin.im.fragment;

import android.view.ViewGroup;
import android.view.LayoutInflater;
import android.os.Bundle;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.wellara.assassin.R;
import com.ralmevia.queen.base.BaseFragment;
import com.wellara.assassin.im.callback.ChatCallbacks;
import com.ralmevia.queen.util.TypefaceCache;

import java.util.Objects;

public class ExtRecordFragment extends BaseFragment {

    private TextView descText, timeText;
    private Button recordButton;
    private ChatCallbacks.RecordTouchListener recordListener;

    public ExtRecordFragment() {
        super();
    }

    public ExtRecordFragment(ChatCallbacks.RecordTouchListener listener) {
        super();
        this.recordListener = listener;
    }

    protected void initViews(View rootView) {
        descText = rootView.findViewById(R.id.ext_record_desc);
        timeText = rootView.findViewById(R.id.ext_record_time);
        recordButton = rootView.findViewById(R.id.ext_record_button);
        // requireNonNull throws if the fragment has no context, so initViews must run while the
        // fragment is attached. Only the description text gets the font.
        Typeface typeface = TypefaceCache.getInstance().loadTypeface(Objects.requireNonNull(getContext()).getAssets(), "fangzheng_cuyuan.ttf");
        descText.setTypeface(typeface);

    }

    protected void initData() {
        recordButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (recordListener != null) {
                    recordListener.onRecordTouch(v, descText, timeText, event);
                }
                // Returning true claims the whole gesture, so the button keeps getting move and up
                // events even when no listener is set.
                return true;
            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        initViews(view);
        initData();
        return view;
    }

    protected int getLayoutId() {
        return R.layout.fr_c_ext_record;
    }

}
