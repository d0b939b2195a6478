/*
 * Turns a detail into a shown OperationDialog, with at most one dialog open at a time. It relays
 * each dialog dismissal to the presenter as a click. The activity is held only through a
 * SoftReference, so nothing is shown once that reference has been cleared.
 */
package com.wellara.assassin.operation_pop;

import android.content.Context;

import com.wellara.assassin.operation_pop.dialog.OperationDialog;
import com.ralmevia.queen.operation_pop.entity.OperationDetailEntity;
import com.quavatro.ingkee.base.utils.JsonUtils;
import com.quavatro.ingkee.logger.Logger;
import com.quavatro.ingkee.network.http.DefaultSubscriber;

import java.lang.ref.SoftReference;

public class OperationView implements OperationContract.OperationUi {

    private final SoftReference<Context> contextRef;
    private OperationContract.IOperationPresenter presenter;

    private OperationDialog dialog;
    /**
     * Id of the last shown detail, 0 until the first one; a detail whose id equals it is skipped.
     */
    private long currentId;
    public OperationView(Context context) {
        this.contextRef = new SoftReference<>(context);
    }

    //弹框展示
    @Override
    public void showOperation(OperationDetailEntity detail) {
        Logger.info("showOperationWindow : " + JsonUtils.toJson(detail));
        if (detail == null) {
            return;
        }
        if(currentId == detail.id) return;//防止同一个弹框的重複的展示
        if (getContext() != null ) {
            // Set only when a context exists, so a detail dropped for lack of context can still be
            // shown later.
            currentId = detail.id;
            // Dismissing the old dialog fires its dismiss listener, so the presenter also gets
            // onOperationClick for the replaced detail.
            if(dialog != null )dialog.hideDialog();//隐藏正在展示的弹框
            if(detail.isPush){
                // The subscription is not kept, so it is not cancelled with the presenter's
                // others.
                OperationNetManager.reportPushPopupCallback(detail.popup_type,detail.id)
                        .subscribe(new DefaultSubscriber<>("reportPushPopupCallback"));
            }
            dialog = new OperationDialog(getContext(), detail);
            // Any dismissal, whether by close button, container touch or image click, reaches the
            // presenter through this listener.
            dialog.setDismissListener(detail1 -> OperationView.this.notifyOperationClick(detail1));
            dialog.showDialog();
        }
    }

    private void notifyOperationClick(OperationDetailEntity detail) {
        if (presenter != null && detail != null) {
            presenter.onOperationClick(detail);
        }
    }

    @Override
    public void setPresenter(OperationContract.IOperationPresenter presenter) {
        this.presenter = presenter;
    }

    private Context getContext() {
        // Returns what the reference holds, which is null once the context has been collected.
        return contextRef.get() != null ? contextRef.get() : null;
    }
}
