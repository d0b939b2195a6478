/*
 * Bottom-anchored dialog that lets the user pick one reason from a list and submit a report
 * against a peer. The caller supplies the listener, peer id and report type through
 * setReportTarget. newInstance stores an origin value in the arguments, which onCreate reads back
 * for tracking. Each onResume asks the presenter for reasons, which arrive in onReasonsLoaded and
 * fill the adapter, and a tapped row records the chosen reason. Submitting sends that reason
 * through the presenter, whose success callback notifies the listener, shows a toast and closes
 * the dialog.
 */
package com.wellara.assassin.voice_connection.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.ralmevia.common.base.BaseEntity;
import com.ralmevia.common.util.toast.ToastUtils;
import com.ralmevia.track.codegen.TrackBjMatchphoneReportVisit;
import com.wellara.assassin.R;
import com.ralmevia.queen.tracker_report.TrackUtils;
import com.ralmevia.queen.util.ScreenUtils;
import com.wellara.assassin.voice_connection.Base1V1DialogFragment;
import com.ralmevia.queen.voice_connection.VoiceConnectionContract;
import com.wellara.assassin.voice_connection.adapter.ReportDialogAdapter;
import com.wellara.assassin.voice_connection.entity.ReportEntity;
import com.ralmevia.queen.voice_connection.presenter.ReportPresenter2;

import java.util.ArrayList;
import java.util.List;

public class ReportDialog extends Base1V1DialogFragment implements View.OnClickListener, VoiceConnectionContract.ReportView {

    /**
     * Set only by setReportTarget, so that call has to happen before the submit button is pressed.
     */
    private long peerId;
    private VoiceConnectionContract.ReportPresenter presenter = new ReportPresenter2(this);
    private ReportDialogAdapter adapter;
    /**
     * Stays null until a row is tapped; onClick refuses to submit while it is null.
     */
    private String reason;
    private ReportListener listener;
    private int reportType;
    /**
     * Origin value from the arguments, defaulting to 2 when the key is absent; it is sent as a
     * string in the visit track event.
     */
    private int from;

    public interface ReportListener {
        void onReported();
    }

    public void setReportTarget(ReportListener listener, long uid, int reportType) {
        this.listener = listener;
        this.peerId = uid;
        this.reportType = reportType;
    }

    public static ReportDialog newInstance(int from) {
        ReportDialog reportDialog = new ReportDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("FROM", from);
        reportDialog.setArguments(bundle);
        return reportDialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            from = getArguments().getInt("FROM", 2);
        }
        setStyle(0, R.style.dialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.report_reason, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.report_recycler);
        Button know = (Button) view.findViewById(R.id.report_know);
        ImageView iv_back = (ImageView) view.findViewById(R.id.report_reason_back);
        know.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        adapter = new ReportDialogAdapter();
        // The adapter hands back the tapped row's text, and each new tap overwrites the previously
        // chosen reason.
        adapter.setItemClickListener((String reason) -> ReportDialog.this.setReason(reason));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
    }

    private void setReason(String reason) {
        this.reason = reason;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the reasons are requested again and a visit is tracked each
        // time the dialog returns to the foreground.
        presenter.loadReasons(3);
        trackVisit();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The window exists only once the dialog is built: it gets a transparent background, sits
        // at the bottom, takes full width and is 30 less than the screen height from ScreenUtils.
        Window window = getDialog().getWindow();
        if (null != window) {
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setGravity(Gravity.BOTTOM);
            if (getContext() != null)
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getScreenHeight(getContext()) - 30);
        }
    }

    @Override
    public void onReportSuccess(@NonNull BaseEntity entity) {
        // The listener is told first, then the toast and dismissal follow; a null listener only
        // skips the notification.
        if (null != listener) {
            listener.onReported();
        }
        ToastUtils.showActivityToast(getContext(), "举报成功");
        dismissSafely();
    }

    @Override
    public void onReasonsLoaded(ReportEntity reportEntity) {
        // without a server response the built-in reasons are shown
        if (null == reportEntity) {
            List<String> list = new ArrayList<>();
            list.add("政治敏感");
            list.add("骚扰广告");
            list.add("色情低俗");
            list.add("侮辱他人");
            list.add("非法行为");
            list.add("血腥暴力");
            list.add("其他");
            adapter.setItems(list);
        } else if (null != reportEntity.reasons)
            adapter.setItems(reportEntity.reasons);
    }

    private void trackVisit() {
        TrackBjMatchphoneReportVisit track = new TrackBjMatchphoneReportVisit();
        track.from = String.valueOf(from);
        TrackUtils.track(track);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.report_reason_back:
                dismissSafely();
                break;
            case R.id.report_know:
                if (null != reason) {
                    // Sends the stored report type, the chosen reason text and the peer id; with
                    // no reason chosen, only a prompt toast is shown and nothing is sent.
                    presenter.report(reportType, reason, 3, peerId);
                } else {
                    ToastUtils.showActivityToast(getContext(), "请选择一个理由");
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.release();
    }
}
