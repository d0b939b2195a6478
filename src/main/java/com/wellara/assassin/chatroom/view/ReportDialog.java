package com.wellara.assassin.chatroom.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.ralmevia.common.base.BaseModel;
import com.ralmevia.common.network.HttpWorkerWrapper;
import com.ralmevia.common.util.toast.ToastUtils;
import com.wellara.assassin.R;
import com.wellara.assassin.chatroom.contract.param.ChatRoomReportParams;
import com.quavatro.ingkee.network.http.response.HttpResponse;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Reports a room: the user picks a reason, and the room and reason go to CHATROOM_REPORT.
 */
public class ReportDialog {
    private final Context context;
    private final String liveId;
    private AlertDialog dialog;

    /**
     * liveId is the room sent with the report.
     */
    public ReportDialog(Context context, String liveId) {
        this.context = context;
        this.liveId = liveId;
    }

    /**
     * Must be called before cancelable, cancelOnTouchOutside or showDialog, since they use the
     * dialog made here.
     */
    public ReportDialog build() {
        final String[] reasons = context.getResources().getStringArray(R.array.chatroom_report_reasons);
        dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.chatroom_report_title)
                .setItems(reasons, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // The reason's text is sent, not its index, so it is in the language of
                        // the app's resources.
                        report(reasons[which]);
                    }
                })
                .create();
        return this;
    }

    public ReportDialog cancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public ReportDialog cancelOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public void showDialog() {
        dialog.show();
    }

    private void report(String reason) {
        ChatRoomReportParams param = new ChatRoomReportParams();
        param.liveid = liveId;
        param.reason = reason;
        // Results come back on the main thread because they show toasts.
        HttpWorkerWrapper.post(param, new HttpResponse<>(BaseModel.class), (byte) 0)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<HttpResponse<BaseModel>>() {
                    @Override
                    public void call(HttpResponse<BaseModel> rsp) {
                        // A null response shows nothing. A failed one shows the error message the
                        // response carries.
                        if (rsp != null && rsp.isSuccess()) {
                            ToastUtils.show(context.getString(R.string.chatroom_report_done));
                        } else if (rsp != null) {
                            ToastUtils.show(rsp.getErrorMessage());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A request that fails before any response shows the throwable's message.
                        ToastUtils.show(throwable.getMessage());
                    }
                });
    }
}
