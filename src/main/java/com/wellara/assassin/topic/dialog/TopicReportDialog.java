/*
 * Lets the user report a topic's author by tapping one of four reason rows, then notifies
 * listeners and closes. onCreate reads the Parcelable topic from the arguments. onViewCreated
 * wires the rows and the cancel button and starts loading reason texts from the server, and
 * showReasons writes up to four of them into the rows. A tap posts the row's current text as the
 * reason; on success the optional callback and an EventBus TopicDeleteEvent run before the dialog
 * dismisses itself. Failed responses only show their error message as a toast.
 */
package com.wellara.assassin.topic.dialog;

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
import com.wellara.assassin.R;
import com.wellara.assassin.base.dialog.BaseDialogFragment;
import com.ralmevia.queen.report.ReportNetManager;
import com.wellara.assassin.report.entity.ReportReasonResultEntity;
import com.wellara.assassin.topic.entity.TopicRecEntity;
import com.ralmevia.queen.topic.event.TopicDeleteEvent;
import com.quavatro.ingkee.network.http.DefaultSubscriber;

import org.greenrobot.eventbus.EventBus;

import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

public class TopicReportDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Row containers are the click targets; each paired TextView holds the reason text sent when
     * its row is tapped.
     */
    private LinearLayout layout1;
    private TextView text1;
    private LinearLayout layout2;
    private TextView text2;
    private LinearLayout layout3;
    private TextView text3;
    private LinearLayout layout4;
    private TextView text4;
    private TextView cancelButton;

    private TopicRecEntity entity;
    /**
     * Holds the reason request so onDestroy can cancel it.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    public interface ReportSuccessCallback {
        void onReportSuccessCallback(TopicRecEntity entity);
    }

    /**
     * Optional; set through setCallback and called only after a successful report.
     */
    private ReportSuccessCallback callback;

    /**
     * The entity goes into the arguments, so a dialog the system recreates still has it.
     */
    public static TopicReportDialog newInstance(TopicRecEntity entity) {
        TopicReportDialog dialog = new TopicReportDialog();
        Bundle args = new Bundle();
        // Stored under the key onCreate reads, so the entity travels as a Parcelable.
        args.putParcelable("entity", entity);
        dialog.setArguments(args);
        return dialog;
    }

    public void setCallback(ReportSuccessCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            entity = getArguments().getParcelable("entity");
        }
        // Called before the dialog exists, so the frameless style applies.
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Holo_Light);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_t_report_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Transparent window background, so only the layout shows.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));

        layout1 = view.findViewById(R.id.item_layout_1);
        layout1.setOnClickListener(this);
        text1 = view.findViewById(R.id.item_tv_1);

        layout2 = view.findViewById(R.id.item_layout_2);
        layout2.setOnClickListener(this);
        text2 = view.findViewById(R.id.item_tv_2);

        layout3 = view.findViewById(R.id.item_layout_3);
        layout3.setOnClickListener(this);
        text3 = view.findViewById(R.id.item_tv_3);

        layout4 = view.findViewById(R.id.item_layout_4);
        layout4.setOnClickListener(this);
        text4 = view.findViewById(R.id.item_tv_4);

        cancelButton = view.findViewById(R.id.cancel);
        cancelButton.setOnClickListener(this);

        // Loaded only after all four TextViews are found, because showReasons writes into them.
        loadReportReasons();
    }

    private void loadReportReasons() {
        // Skipped when the dialog is no longer attached to an activity.
        if (getActivity() == null) return;
        // The same value 2 is used as the report type in postReport.
        Subscription subscription = ReportNetManager.getReportReasons(2).filter(new Func1<RspQueenDefault, Boolean>() {
            @Override
            public Boolean call(RspQueenDefault rqd) {
                // Failed responses show their error message and are dropped, so doOnNext only sees
                // successes.
                if (rqd.isSuccess()) return true;
                ToastUtils.showToast(rqd.getErrorMessage());
                return false;
            }
        }).doOnNext(new Action1<RspQueenDefault>() {
            @Override
            public void call(RspQueenDefault rqd) {
                // The result is cast to ReportReasonResultEntity; showReasons returns early on a
                // null entity or a null reason list.
                showReasons((ReportReasonResultEntity) rqd.getResultEntity());
            }
        }).subscribe(new DefaultSubscriber("getReportReasons"));

        subscriptions.add(subscription);
    }

    @Override
    public void onClick(View v) {
        if (!ClickUtils.isCommonClick(v)) return;
        switch (v.getId()) {
            case R.id.item_layout_1:
                // The reason sent is whatever the row shows when tapped: the server text, or the
                // layout's own text if none arrived for that row.
                postReport(text1.getText().toString());
                break;
            case R.id.item_layout_2:
                postReport(text2.getText().toString());
                break;
            case R.id.item_layout_3:
                postReport(text3.getText().toString());
                break;
            case R.id.item_layout_4:
                postReport(text4.getText().toString());
                break;
            case R.id.cancel:
                dismissSafely();
                break;
        }
    }

    private void postReport(String reason) {
        if (getActivity() == null) return;
        // A missing activity, topic, author or topic info makes the tap do nothing, with no
        // message.
        if (entity == null || entity.user_info == null || entity.topic_info == null) return;
        ReportNetManager.ReportAddParam param = new ReportNetManager.ReportAddParam();
        param.reported_id = entity.user_info.uid;
        param.topic_id = entity.topic_info.topic_id;
        param.type = 2;
        param.reason = reason;
        ReportNetManager.postReport(param).filter(new Func1<RspQueenDefault, Boolean>() {
            @Override
            public Boolean call(RspQueenDefault rqd) {
                if (rqd.isSuccess()) return true;
                ToastUtils.showToast(rqd.getErrorMessage());
                return false;
            }
        }).doOnNext(new Action1<RspQueenDefault>() {
            @Override
            public void call(RspQueenDefault rqd) {
                // The callback runs first, then the event, then dismissal, and all three run only
                // for a successful response.
                if (callback != null) callback.onReportSuccessCallback(entity);

                EventBus.getDefault().post(new TopicDeleteEvent());

                dismissSafely();
            }
        }).subscribe(new DefaultSubscriber("postReport"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing unsubscribes the reason request, so its result cannot reach the views of a
        // destroyed dialog.
        subscriptions.clear();
    }

    private void showReasons(ReportReasonResultEntity entity) {
        if (entity == null || entity.reasons == null) return;
        // Capped at four rows: 6 reasons fill all rows and drop the last two; 2 reasons fill rows
        // 1 and 2 and leave rows 3 and 4 unchanged.
        int maxCount = entity.reasons.size() > 4 ? 4 : entity.reasons.size();
        for (int i = 0; i < maxCount; i++) {
            String reason = entity.reasons.get(i);
            // Index 0 goes to text1, up to index 3 to text4.
            switch (i) {
                case 0:
                    text1.setText(reason);
                    break;
                case 1:
                    text2.setText(reason);
                    break;
                case 2:
                    text3.setText(reason);
                    break;
                case 3:
                    text4.setText(reason);
                    break;
            }
        }
    }
}
