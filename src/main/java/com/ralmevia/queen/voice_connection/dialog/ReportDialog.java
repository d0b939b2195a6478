/*
 * Shows a frameless dialog that lists report reasons, lets the user pick one, and submits a report
 * through a presenter. newInstance stores from and type as arguments, and onCreate reads them
 * back. onViewCreated wires the reason adapter and the buttons, and onResume asks the presenter
 * for reasons and records a visit event. The presenter calls back onReportReasonsLoaded to fill
 * the list and onReportSubmitted after a submit, which notifies the caller and closes the dialog.
 * Every method first lets PatchProxy handle the call and returns early when it reports
 * isSupported.
 */
package com.ralmevia.queen.voice_connection.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralmevia.common.base.BaseEntity;
import com.ralmevia.common.util.ClickUtils;
import com.ralmevia.common.util.toast.ToastUtils;
import com.ralmevia.queen.R;
import com.ralmevia.queen.tracker_report.TrackUtils;
import com.ralmevia.queen.voice_connection.Base1V1DialogFragment;
import com.ralmevia.queen.voice_connection.VoiceConnectionContract;
import com.ralmevia.queen.voice_connection.adapter.ReportDialogAdapter;
import com.ralmevia.queen.voice_connection.entity.ReportEntity;
import com.ralmevia.queen.voice_connection.presenter.ReportPresenter2;
import com.ralmevia.track.codegen.TrackBjMatchphoneReportVisit;
import com.ralmevia.track.codegen.TrackBjVideoReportVisit;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

public class ReportDialog extends Base1V1DialogFragment implements View.OnClickListener, VoiceConnectionContract.ReportView {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created when the field is initialized and bound to this view, so it exists before any
     * lifecycle callback; its subscriptions are cleared in onDestroy.
     */
    private VoiceConnectionContract.ReportPresenter2 presenter = new ReportPresenter2(this);
    private ReportDialogAdapter adapter;
    /**
     * Stays null until the user picks an item through the adapter listener, and a null value
     * blocks submission in onClick.
     */
    private String reason;

    private ReportCallback listener;
    /**
     * These stay 0, and listener stays null, unless setReportParams runs before the submit button
     * is tapped; they are passed unchanged to requestSubmitReport.
     */
    private long targetUid;
    private int sourceType;
    private long roomId;
    private int from;
    private String type;

    /**
     * Unlike from and type, these values live only in plain fields and are not put into the
     * arguments Bundle.
     */
    public void setReportParams(ReportCallback listener, long targetUid, int sourceType, long roomId) {
        this.listener = listener;
        this.targetUid = targetUid;
        this.sourceType = sourceType;
        this.roomId = roomId;
    }

    /**
     * type should be a decimal number string, because onResume and onClick both pass it through
     * Integer.parseInt.
     */
    public static ReportDialog newInstance(int from, String type) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(from), type}, null, changeQuickRedirect, true, 5823, new Class[]{Integer.class, String.class}, ReportDialog.class);
        if (result.isSupported) {
            return (ReportDialog) result.result;
        }
        ReportDialog dialog = new ReportDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("FROM", from);
        bundle.putString("TYPE", type);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 5824, new Class[]{Bundle.class}, Void.class).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // from falls back to 2 when FROM is absent; type stays null when TYPE is missing.
            from = getArguments().getInt("FROM", 2);
            type = getArguments().getString("TYPE");
        }
        // Removes the frame; onActivityCreated later makes the window background transparent as
        // well.
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Holo_Light);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 5825, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        return inflater.inflate(R.layout.report_reason, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 5826, new Class[]{View.class, Bundle.class}, Void.class).isSupported) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        RelativeLayout report_reason_root = view.findViewById(R.id.report_reason_root);
        RecyclerView reportRecycler = view.findViewById(R.id.report_recycler);
        RelativeLayout reportLayout = view.findViewById(R.id.report_layout);
        TextView know_btn = view.findViewById(com.wellara.assassin.R.id.know_btn);
        ImageView close_btn = view.findViewById(com.wellara.assassin.R.id.close_btn);
        report_reason_root.setOnClickListener(this);
        know_btn.setOnClickListener(this);
        close_btn.setOnClickListener(this);

        adapter = new ReportDialogAdapter();
        adapter.setType(type);
        // Each selection overwrites reason, so the last item chosen is the one submitted.
        adapter.setListener(s -> setReason(s));
        // The layout manager is only set while a context is attached.
        if (getContext() != null) {
            reportRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        }
        reportRecycler.setAdapter(adapter);

        // Any type other than "3", "6" or "7" gets a different layout background and close icon;
        // those three keep the layout's own resources.
        if (!TextUtils.equals("3", type) && !TextUtils.equals("6", type) && !TextUtils.equals("7", type)) {
            reportLayout.setBackgroundResource(R.drawable.friend_item_bg);
            close_btn.setImageResource(R.drawable.title_back);
        }

        ((SimpleItemAnimator) reportRecycler.getItemAnimator()).setSupportsChangeAnimations(false);

    }

    private void setReason(String reason) {
        this.reason = reason;
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5827, new Class[0], Void.class).isSupported) {
            return;
        }
        super.onResume();
        // The reasons are re-requested on every resume. For example, type "6" requests reasons
        // with 6 and then takes the video visit branch below.
        presenter.requestReportReasons(Integer.parseInt(type));
        if (type.equals("6") || type.equals("7")) {
            TrackBjVideoReportVisit visit = new TrackBjVideoReportVisit();
            visit.from = String.valueOf(from);
            TrackUtils.track(visit);
        } else {
            // Every type other than "6" and "7" records the match-phone visit event.
            trackMatchphoneVisit();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 5828, new Class[]{Bundle.class}, Void.class).isSupported) {
            return;
        }
        super.onActivityCreated(savedInstanceState);
        // ColorDrawable(0) is a fully transparent colour, so only the inflated layout's own
        // drawing shows.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(0));
        }

    }

    @Override
    public void onReportSubmitted(@NonNull BaseEntity result) {
        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 5829, new Class[]{BaseEntity.class}, Void.class).isSupported) {
            return;
        }
        // A local copy lets the null check and the call use the same reference.
        ReportCallback callback = listener;
        if (callback != null) {
            callback.onSubmitted();
        }
        if (getContext() != null) {
            ToastUtils.showActivityToast(getContext(), "举报成功");
        }
        // The dialog closes after a success whether or not the toast could be shown.
        dismissSafely();
    }

    @Override
    public void onReportReasonsLoaded(ReportEntity reportEntity) {
        if (PatchProxy.proxy(new Object[]{reportEntity}, this, changeQuickRedirect, false, 5830, new Class[]{ReportEntity.class}, Void.class).isSupported) {
            return;
        }
        // A null entity falls back to seven built-in reasons. A non-null entity with null reasons
        // leaves the adapter's current list as it is.
        if (reportEntity == null) {
            List<String> reasons = new ArrayList<>();
            String[] reasonsStr = {"政治敏感", "骚扰广告", "色情低俗", "侮辱他人", "非法行为", "血腥暴力", "其他"};
            for (String str : reasonsStr) {
                reasons.add(str);
            }
            adapter.setReasons(reasons);
        } else {
            if (reportEntity.reasons != null) {
                adapter.setReasons(reportEntity.reasons);
            }
        }
    }

    private void trackMatchphoneVisit() {
        // Records the match-phone visit event, sending from as a string.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5831, new Class[0], Void.class).isSupported) {
            return;
        }
        TrackBjMatchphoneReportVisit trackBjMatchphoneReportVisit = new TrackBjMatchphoneReportVisit();
        trackBjMatchphoneReportVisit.from = String.valueOf(from);
        TrackUtils.track(trackBjMatchphoneReportVisit);
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 5832, new Class[]{View.class}, Void.class).isSupported) {
            return;
        }
        // Clicks that ClickUtils flags as fast double clicks are ignored before any button is
        // handled.
        if (ClickUtils.isFastDoubleClick(v)) {
            return;
        }

        switch (v.getId()) {
            // Tapping the outer root dismisses the dialog, just as the close button does.
            case R.id.report_reason_root:
                dismissSafely();
                break;
            // 举报理由提交
            case com.wellara.assassin.R.id.know_btn:
                // A submit only goes out after a reason is chosen; otherwise a toast asks the user
                // to pick one. The presenter receives sourceType, reason, numeric type, targetUid
                // and roomId in that order.
                if (reason != null) {
                    presenter.requestSubmitReport(sourceType, reason, Integer.parseInt(type), targetUid, roomId);
                } else {
                    if (getContext() != null) {
                        ToastUtils.showActivityToast(getContext(), "请选择一个理由");
                    }
                }
                break;
            case com.wellara.assassin.R.id.close_btn:
                dismissSafely();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5833, new Class[0], Void.class).isSupported) {
            return;
        }
        super.onDestroy();
        // Releases the presenter's subscriptions when the dialog is destroyed.
        presenter.clearSubscriptions();
    }

    /**
     * onSubmitted is called once for each successful submission, before the dialog dismisses
     * itself.
     */
    public interface ReportCallback {
        void onSubmitted();
    }

}
