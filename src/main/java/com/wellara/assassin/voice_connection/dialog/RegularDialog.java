/*
 * Shows a frameless rules list. newInstance stores a source code in the arguments, and onCreate
 * reads it back. On each resume the presenter loads the rules and a rule-visit event is logged
 * with the source. Loaded rules fill a vertical list. Tapping the close icon or the root view
 * dismisses the dialog, and onDismiss then tells the optional DismissListener.
 */
package com.wellara.assassin.voice_connection.dialog;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralmevia.track.codegen.TrackBjMatchphoneRuleVisit;
import com.wellara.assassin.R;
import com.ralmevia.queen.tracker_report.TrackUtils;
import com.wellara.assassin.voice_connection.Base1V1DialogFragment;
import com.ralmevia.queen.voice_connection.VoiceConnectionContract;
import com.wellara.assassin.voice_connection.adapter.RegularAdapter;
import com.wellara.assassin.voice_connection.entity.RegularEntity;
import com.wellara.assassin.voice_connection.presenter.RegularPresenterImpl;

public class RegularDialog extends Base1V1DialogFragment implements VoiceConnectionContract.RegularView {

    private VoiceConnectionContract.RegularPresenter presenter;
    private RegularAdapter adapter;

    /**
     * Read from the "FROM" argument: 2 when the bundle lacks the key, and 0 when no arguments were
     * set at all.
     */
    private int fromSource;

    private DismissListener dismissListener;

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public static RegularDialog newInstance(int fromSource) {
        RegularDialog fragment = new RegularDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("FROM", fromSource);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The presenter is bound to this view here and released in onDestroy.
     */
    public RegularDialog() {
        presenter = new RegularPresenterImpl(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        if (arguments != null) {
            // The source is only read when arguments exist, so a dialog built with the plain
            // constructor keeps 0.
            fromSource = arguments.getInt("FROM", 2);
        }

        // No frame plus the Holo light theme, so regular_dialog's own layout fills the dialog.
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Holo_Light);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.regular_dialog, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RelativeLayout root = view.findViewById(R.id.regular_root);
        RecyclerView regularList = view.findViewById(R.id.regular_recycler);
        ImageView closeView = view.findViewById(R.id.img_close);
        adapter = new RegularAdapter();
        regularList.setLayoutManager(new LinearLayoutManager(getContext()));
        regularList.setAdapter(adapter);
        closeView.setOnClickListener(this::onCloseClick);
        // The close icon and the root both go through dismissSafely, so either tap ends in
        // onDismiss.
        root.setOnClickListener(this::onRootClick);

    }

    private void onCloseClick(View button) {
        dismissSafely();

    }

    private void onRootClick(View v) {
        dismissSafely();

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only the background is changed here; the window keeps the size and position from the
        // theme.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so each return reloads the rules and logs another visit.
        presenter.loadRules();
        trackRuleVisit();
    }

    @Override
    public void onRulesLoaded(@NonNull RegularEntity entity) {
        // A reply with no data or no rule list leaves the current items in place.
        if (entity.data == null || entity.data.rules == null) {
            return;
        }
        adapter.setItems(entity.data.rules);
    }

    private void trackRuleVisit() {
        TrackBjMatchphoneRuleVisit event = new TrackBjMatchphoneRuleVisit();
        event.from = String.valueOf(fromSource);
        TrackUtils.track(event);
    }

    /**
     * Calls super so the fragment is removed, then notifies the listener.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismissed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.release();
    }

    /**
     * Called from onDismiss after the fragment's own handling, however the dismissal was
     * triggered.
     */
    public interface DismissListener {

        void onDismissed();

    }
}
