/*
 * Shows the voice or video quick-match rule dialog. newInstance packs the entry source, rule type
 * and dialog kind into the fragment arguments, and onCreate reads them back. onViewCreated picks
 * the title, fills a RecyclerView with the rule strings given to setListenerAndItems and, for rule
 * type 2, keeps the confirm button disabled behind a five-second countdown. onResume sends a visit
 * tracking event chosen by dialog kind, and onDismiss notifies the DismissListener and stops the
 * countdown. Each method first offers the call to a Robust patch through patchRedirect25 and
 * returns the patch's result when it reports isSupported.
 */
package com.ralmevia.queen.voice_connection.dialog;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.ralmevia.queen.R;
import com.ralmevia.queen.tracker_report.TrackUtils;
import com.ralmevia.queen.voice_connection.Base1V1DialogFragment;
import com.ralmevia.queen.voice_connection.adapter.RegularAdapter;
import com.ralmevia.track.codegen.TrackBjMatchphoneRuleVisit;
import com.ralmevia.track.codegen.TrackBjMatchvideoRuleVisit;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

public class RegularDialog extends Base1V1DialogFragment {
    /**
     * Robust redirect checked at the top of each method; while it leaves a call unsupported, the
     * method body below it runs.
     */
    public static ChangeQuickRedirect patchRedirect25;

    /**
     * Receives notifyDismissed from onDismiss; it may be null, in which case the notification is
     * skipped.
     */
    private DismissListener dismissListener;

    /**
     * Rule type string from the arguments; onViewCreated parses it as an integer and starts the
     * countdown only when it equals 2.
     */
    private String type;
    /**
     * Rule lines shown in the list; like the listener, it lives only in this field and not in the
     * arguments bundle.
     */
    private List<String> items;

    /**
     * Entry source, 2 when the argument is missing, sent as the from value of the visit tracking
     * events.
     */
    private int fromType;

    private String dialogType;//face_time_match 视频 voice_match 语音

    /**
     * Created only for rule type 2, and cancelled in both onDismiss and onDestroy so it stops
     * updating the button once the dialog is closing.
     */
    private CountDownTimer countDownTimer;//为5s做准备

    /**
     * Stores the three values in the arguments Bundle under FROM, TYPE and dialog_type, the same
     * keys onCreate reads back.
     */
    public static RegularDialog newInstance(int fromType, String type, String dialogType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(fromType), type, dialogType}, null, patchRedirect25, true, 5813, new Class[]{Integer.class, String.class, String.class}, RegularDialog.class);
        if (result.isSupported) {
            return (RegularDialog) result.result;
        } else {
            RegularDialog regularDialog = new RegularDialog();
            Bundle args = new Bundle();
            args.putInt("FROM", fromType);
            args.putString("TYPE", type);
            args.putString("dialog_type", dialogType);
            regularDialog.setArguments(args);
            return regularDialog;
        }
    }

    /**
     * Keeps references to the listener and the list; call this before the view is created, because
     * the list is handed to the adapter only in onViewCreated.
     */
    public void setListenerAndItems(DismissListener listener, List<String> items) {
        this.dismissListener = listener;
        this.items = items;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect25, false, 5814, new Class[]{Bundle.class}, Void.class).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        this.setStyle(2, android.R.style.Theme_Holo_Light);
        Bundle args = getArguments();
        if (args != null) {
            // When FROM is absent fromType falls back to 2; missing strings stay null.
            fromType = args.getInt("FROM", 2);
            type = args.getString("TYPE");
            dialogType = args.getString("dialog_type");
        }
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, patchRedirect25, false, 5815, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        } else {
            View view = inflater.inflate(R.layout.regular_dialog, container, false);
            return view;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, patchRedirect25, false, 5816, new Class[]{View.class, Bundle.class}, Void.class).isSupported) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.regular_recycler);
        TextView knowBtn = (TextView) view.findViewById(com.wellara.assassin.R.id.know_btn);
        TextView ruleTitle = (TextView) view.findViewById(R.id.rule_title);
        // Any dialogType other than voice_match, face_time_match included, gets the video rule
        // title.
        if (dialogType.equals("voice_match")) {//语音连麦
            ruleTitle.setText("语音速配规则");
        } else {//视频连麦
            ruleTitle.setText("视频速配规则");
        }
        RegularAdapter regularAdapter = new RegularAdapter();
        // Without items the adapter stays empty rather than receiving null.
        if (items != null) {
            regularAdapter.setItems(items);
        }

        // The layout manager is attached only while the fragment has a context.
        if (getContext() != null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        }
        recyclerView.setAdapter(regularAdapter);
        knowBtn.setOnClickListener(v -> onKnowClicked(v));
        // Type 2 holds the confirm button disabled for five seconds with a countdown; any other
        // type enables it at once.
        if (Integer.parseInt(type) == 2) {
            // Runs for 5,000 ms with a tick every 1,000 ms.
            countDownTimer = new CountDownTimer(5000, 1000) {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onTick(long millisUntilFinished) {
                    if (PatchProxy.proxy(new Object[]{new Long(millisUntilFinished)}, this, patchRedirect, false, 5834, new Class[]{Long.class}, Void.class).isSupported) {
                        return;
                    }
                    knowBtn.setAlpha(0.5f);
                    // Shows whole seconds left by integer division, e.g. 3,400 ms remaining
                    // displays 3; half alpha and the unclickable state mark the button as waiting.
                    knowBtn.setText(String.format(getString(R.string.regular_btn_tv_time), millisUntilFinished / 1000));
                    knowBtn.setClickable(false);
                }

                @Override
                public void onFinish() {
                    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 5835, new Class[0], Void.class).isSupported) {
                        return;
                    }
                    // Restores full alpha, the normal label and clickability, the same state the
                    // branch without a countdown sets.
                    knowBtn.setAlpha(1);
                    knowBtn.setText(R.string.regular_btn_tv);
                    knowBtn.setClickable(true);
                }
            };
            countDownTimer.start();
        } else {
            knowBtn.setAlpha(1);
            knowBtn.setText(R.string.regular_btn_tv);
            knowBtn.setClickable(true);
        }
    }

    /**
     * Closes through the base class's dismissSafely; notifying the listener and cancelling the
     * timer are left to onDismiss.
     */
    private void onKnowClicked(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, patchRedirect25, false, 5822, new Class[]{View.class}, Void.class).isSupported) {
            return;
        }
        dismissSafely();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect25, false, 5817, new Class[]{Bundle.class}, Void.class).isSupported) {
            return;
        }
        super.onActivityCreated(savedInstanceState);
        // A ColorDrawable of 0 has zero alpha, so the window background is transparent and only
        // the inflated layout shows.
        Window window = this.getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(0));
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect25, false, 5818, new Class[0], Void.class).isSupported) {
            return;
        }
        super.onResume();
        // Runs on every resume, so coming back to the dialog sends another visit event.
        // face_time_match sends the video rule event and any other dialogType sends the phone rule
        // event, with fromType as text, e.g. 2 becomes "2".
        if (dialogType.equals("face_time_match")) {
            TrackBjMatchvideoRuleVisit trackBjMatchvideoRuleVisit = new TrackBjMatchvideoRuleVisit();
            trackBjMatchvideoRuleVisit.from = String.valueOf(fromType);
            TrackUtils.track(trackBjMatchvideoRuleVisit);
        } else {
            trackPhoneRuleVisit();
        }
    }

    /**
     * Sends the phone rule visit event with the same from value as the video branch.
     */
    private void trackPhoneRuleVisit() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect25, false, 5819, new Class[0], Void.class).isSupported) {
            return;
        }
        TrackBjMatchphoneRuleVisit trackBjMatchphoneRuleVisit = new TrackBjMatchphoneRuleVisit();
        trackBjMatchphoneRuleVisit.from = String.valueOf(fromType);
        TrackUtils.track(trackBjMatchphoneRuleVisit);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (PatchProxy.proxy(new Object[]{dialog}, this, patchRedirect25, false, 5820, new Class[]{DialogInterface.class}, Void.class).isSupported) {
            return;
        }
        super.onDismiss(dialog);
        // The listener is told first, then the countdown is cancelled so no later tick changes the
        // button.
        if (dismissListener != null) {
            dismissListener.notifyDismissed();
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect25, false, 5821, new Class[0], Void.class).isSupported) {
            return;
        }
        super.onDestroy();
        // Cancels again for the case where the fragment is destroyed without onDismiss having run;
        // cancelling a timer that has already stopped changes nothing.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Callback for the code that opened the dialog, fired on each onDismiss call.
     */
    public interface DismissListener {
        void notifyDismissed();
    }
}
