/*
 * Lists up to four report reasons for a topic and, when one is tapped, sends a report and closes.
 * newInstance puts the TopicRecEntity into the arguments, onCreate reads it back, and
 * onViewCreated binds four reason rows and a cancel view before fetching the reason list from
 * ReportNetManager. Fetched reasons overwrite the row texts, and a tap sends whatever text that
 * row shows at that moment. A successful report calls the optional ReportSuccessCallback, posts a
 * TopicDeleteEvent on the default EventBus and dismisses; a failed response only shows its error
 * message as a toast. Most methods first hand their call to PatchProxy and return early when it
 * reports isSupported.
 */
package com.ralmevia.queen.topic.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralmevia.common.network.rsp.RspQueenDefault;
import com.ralmevia.common.util.ClickUtils;
import com.ralmevia.common.util.toast.ToastUtils;
import com.ralmevia.queen.R;
import com.ralmevia.queen.base.dialog.BaseDialogFragment;
import com.ralmevia.queen.report.ReportNetManager;
import com.ralmevia.queen.report.entity.ReportReasonResultEntity;
import com.ralmevia.queen.topic.entity.TopicRecEntity;
import com.ralmevia.queen.topic.event.TopicDeleteEvent;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import org.greenrobot.eventbus.EventBus;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class TopicReportDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Static hook given to every PatchProxy.proxy call in this class; an isSupported result
     * replaces the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Unlike the field-based setters, topicRec is only placed in the arguments, so the field stays
     * null until onCreate copies it out.
     */
    public static TopicReportDialog newInstance(TopicRecEntity topicRec) {

        PatchProxyResult result = PatchProxy.proxy(new Object[]{topicRec}, null, changeQuickRedirect, true, 2682,
                new Class[]{TopicRecEntity.class}, TopicReportDialog.class);
        if (result.isSupported) {
            return (TopicReportDialog) result.result;
        }
        TopicReportDialog dialog = new TopicReportDialog();
        // Kept in the arguments, so a dialog the system recreates still has it.
        Bundle args = new Bundle();
        args.putParcelable("topicRec", topicRec);
        dialog.setArguments(args);
        return dialog;
    }

    private TopicRecEntity topicRec;
    /**
     * Not stored in the arguments, so a dialog rebuilt by the system has no listener until it is
     * set again; a null listener just means no callback on success.
     */
    private ReportSuccessCallback reportListener;

    public void setReportListener(ReportSuccessCallback reportListener) {
        this.reportListener = reportListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2683, new Class[]{Bundle.class}, Void.class).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // Without arguments topicRec stays null, and postReport then returns without sending
        // anything.
        if (getArguments() != null) {
            topicRec = getArguments().getParcelable("topicRec");
        }
        // DialogFragment reads its style when it builds the dialog, so setStyle belongs in
        // onCreate, before that point.
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Holo_Light);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 2684,
                new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        return inflater.inflate(R.layout.dialog_t_report_layout, container, false);
    }

    /**
     * Rows and text views pair by number: tapping layoutItemN sends the current text of tvItemN as
     * the reason.
     */
    private LinearLayout layoutItem1;
    private LinearLayout layoutItem2;
    private LinearLayout layoutItem3;
    private LinearLayout layoutItem4;

    private TextView tvItem1;
    private TextView tvItem2;
    private TextView tvItem3;
    private TextView tvItem4;

    private TextView cancelView;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 2685, new Class[]{View.class, Bundle.class},
                Void.class).isSupported) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);

        // Clears the theme's window background so only the layout's own shapes show.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        layoutItem1 = (LinearLayout) view.findViewById(R.id.item_layout_1);
        layoutItem1.setOnClickListener(this);
        tvItem1 = (TextView) view.findViewById(R.id.item_tv_1);

        layoutItem2 = (LinearLayout) view.findViewById(R.id.item_layout_2);
        layoutItem2.setOnClickListener(this);
        tvItem2 = (TextView) view.findViewById(R.id.item_tv_2);

        layoutItem3 = (LinearLayout) view.findViewById(R.id.item_layout_3);
        layoutItem3.setOnClickListener(this);
        tvItem3 = (TextView) view.findViewById(R.id.item_tv_3);

        layoutItem4 = (LinearLayout) view.findViewById(R.id.item_layout_4);
        layoutItem4.setOnClickListener(this);
        tvItem4 = (TextView) view.findViewById(R.id.item_tv_4);

        // The cancel view's id comes from com.wellara.assassin.R, which is why onClick checks it
        // apart from the switch over this module's ids.
        cancelView = (TextView) view.findViewById(com.wellara.assassin.R.id.cancel);
        cancelView.setOnClickListener(this);

        // Called after the text views are bound, because showReportReasons writes straight into
        // tvItem1 to tvItem4.
        loadReportReasons();
    }

    /**
     * Holds the reason-list request so that onDestroy can unsubscribe it; it is created with the
     * fragment, not per view.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    private void loadReportReasons() {

        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2686, new Class[0], Void.class).isSupported) {
            return;
        }
        // With no host activity no request is made, and the rows keep the texts from the layout.
        if (getActivity() == null) {
            return;
        }

        // A failed response is dropped by the filter after its toast, so onReportReasonsLoaded
        // runs only on success; the argument 2 is passed through unchanged.
        Subscription subscription = ReportNetManager.getReportReasons(2)
                .filter(rsp -> isReasonsResponseValid(rsp))
                .doOnNext(rsp -> onReportReasonsLoaded(rsp))
                .subscribe(new DefaultSubscriber("getReportReasons"));

        subscriptions.add(subscription);
    }

    /**
     * Returns true for a successful response; otherwise it shows the response's error message as a
     * toast and returns false, which stops the stream in the filter.
     */
    private static Boolean isReasonsResponseValid(RspQueenDefault response) {

        PatchProxyResult result = PatchProxy.proxy(new Object[]{response}, null, changeQuickRedirect, true, 2694,
                new Class[]{RspQueenDefault.class}, Boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (response.isSuccess())
            return true;
        ToastUtils.showToast(response.getErrorMessage());
        return false;
    }

    private void onReportReasonsLoaded(RspQueenDefault response) {

        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 2693, new Class[]{RspQueenDefault.class}, Void.class).isSupported) {
            return;
        }
        // Expects the result entity to be a ReportReasonResultEntity; any other type makes this
        // cast throw a ClassCastException.
        ReportReasonResultEntity result = (ReportReasonResultEntity) response.getResultEntity();
        showReportReasons(result);
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 2687, new Class[]{View.class}, Void.class).isSupported) {
            return;
        }
        // Clicks that ClickUtils.isCommonClick rejects are ignored, for the cancel view as well as
        // the rows.
        if (!ClickUtils.isCommonClick(v)) {
            return;
        }
        int id = v.getId();
        // Cancel is handled first and returns, so it never reaches the reason switch below.
        if (id == com.wellara.assassin.R.id.cancel) {
            dismissSafely();
            return;
        }
        // The reason sent is the row's displayed text, which is either a fetched reason or the
        // layout's default if fewer reasons arrived.
        switch (id) {
            case R.id.item_layout_1:
                postReport(tvItem1.getText().toString());
                break;
            case R.id.item_layout_2:
                postReport(tvItem2.getText().toString());
                break;
            case R.id.item_layout_3:
                postReport(tvItem3.getText().toString());
                break;
            case R.id.item_layout_4:
                postReport(tvItem4.getText().toString());
                break;
        }
    }

    private void postReport(String reason) {

        if (PatchProxy.proxy(new Object[]{reason}, this, changeQuickRedirect, false, 2688, new Class[]{String.class}, Void.class).isSupported) {
            return;
        }
        if (getActivity() == null) {
            return;
        }

        // Missing topic data ends the call without a request or any message to the user.
        if (topicRec == null || topicRec.user_info == null || topicRec.topic_info == null) {
            return;
        }

        // The reported id is the topic author's uid; type is the fixed value 2 and reason is the
        // row text.
        ReportNetManager.ReportAddParam param = new ReportNetManager.ReportAddParam();
        param.reported_id = topicRec.user_info.uid;
        param.topic_id = topicRec.topic_info.topic_id;
        param.type = 2;
        param.reason = reason;

        // Same filter pattern as the reason list: a failure toasts and stops the stream, and
        // success continues to onReportSuccess.
        ReportNetManager.postReport(param)
                .filter(rsp -> isReportResponseValid(rsp))
                .doOnNext(rsp -> onReportSuccess(rsp))
                .subscribe(new DefaultSubscriber("postReport"));
    }

    /**
     * Same check as isReasonsResponseValid: true on success, else a toast of the error message and
     * false.
     */
    private static Boolean isReportResponseValid(RspQueenDefault response) {

        PatchProxyResult result = PatchProxy.proxy(new Object[]{response}, null, changeQuickRedirect, true, 2692,
                new Class[]{RspQueenDefault.class}, Boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (response.isSuccess())
            return true;
        ToastUtils.showToast(response.getErrorMessage());
        return false;
    }

    private void onReportSuccess(RspQueenDefault response) {

        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 2691, new Class[]{RspQueenDefault.class}, Void.class).isSupported) {
            return;
        }
        // Order on success: the listener gets the reported topic first, then the EventBus event is
        // posted, then the dialog closes.
        if (reportListener != null) {
            reportListener.onReportSuccessCallback(topicRec);
        }

        EventBus.getDefault().post(new TopicDeleteEvent());
        dismissSafely();
    }

    @Override
    public void onDestroy() {

        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2689, new Class[0], Void.class).isSupported) {
            return;
        }
        super.onDestroy();
        // Unsubscribes the reason-list request, so a reply arriving after destroy no longer writes
        // into the rows.
        subscriptions.clear();
    }

    private void showReportReasons(ReportReasonResultEntity entity) {

        if (PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 2690, new Class[]{ReportReasonResultEntity.class}, Void.class).isSupported) {
            return;
        }
        if (entity == null || entity.reasons == null) {
            return;
        }

        int maxReasonCount = 4;
        // Caps the number of rows filled at four; for example, six reasons fill rows 1 to 4 and
        // drop the last two.
        int count = entity.reasons.size() > maxReasonCount ? maxReasonCount : entity.reasons.size();
        // With two reasons only rows 1 and 2 change and rows 3 and 4 keep their layout text; an
        // empty list changes nothing.
        for (int i = 0; i < count; i++) {
            String reason = entity.reasons.get(i);
            switch (i) {
                case 0:
                    tvItem1.setText(reason);
                    break;
                case 1:
                    tvItem2.setText(reason);
                    break;
                case 2:
                    tvItem3.setText(reason);
                    break;
                case 3:
                    tvItem4.setText(reason);
                    break;
            }
        }
    }

    /**
     * Receives the same TopicRecEntity that was just reported, once the server response counts as
     * a success.
     */
    public interface ReportSuccessCallback {
        void onReportSuccessCallback(TopicRecEntity topicRec);
    }
}
