package com.ralmevia.queen.operation_pop;

import android.content.Context;

import com.ralmevia.queen.operation_pop.entity.OperationDetailEntity;
import com.wellara.assassin.operation_pop.dialog.OperationDialog;

import java.lang.ref.SoftReference;

/**
 * Shows one operation popup at a time in an OperationDialog; closing it reports the click to the
 * presenter, which may hand over the next popup.
 */
public class OperationView implements OperationContract.OperationPresenterView {
    /**
     * Held softly so the view does not keep the activity alive.
     */
    private final SoftReference<Context> contextRef;
    private OperationContract.IOperationPresenter presenter;
    private OperationDialog dialog;
    private long currentId;

    public OperationView(Context context) {
        this.contextRef = new SoftReference<>(context);
    }

    /**
     * The popup already on screen is not shown twice; another one replaces it. A pushed popup is
     * reported back to the server as shown.
     */
    @Override
    public void showOperationDetail(OperationDetailEntity entity) {
        // A collected context means the screen is gone; nothing is shown then.
        Context context = contextRef.get();
        if (entity == null || context == null || currentId == entity.id) {
            return;
        }
        if (dialog != null) {
            // The previous dialog is hidden before the new one replaces it, so only one is on
            // screen.
            dialog.hideDialog();
        }
        currentId = entity.id;
        if (entity.isPush) {
            // Not awaited: the report's result is ignored and the popup shows regardless.
            OperationNetManager.pushPopupCallback(entity.popup_type, entity.id).subscribe();
        }
        dialog = new OperationDialog(context, entity);
        dialog.setDismissListener(this::notifyOperationClick);
        dialog.showDialog();
    }

    private void notifyOperationClick(OperationDetailEntity detail) {
        // Without a presenter set, a dismissal reports nothing.
        if (presenter != null && detail != null) {
            presenter.onOperationClick(detail);
        }
    }

    @Override
    public void setPresenter(OperationContract.IOperationPresenter presenter) {
        this.presenter = presenter;
    }
}
