package com.ralmevia.queen.login.activity;

import android.content.Context;

import com.ralmevia.common.user.QueenUserManager;
import com.ralmevia.queen.AppLifecycleDispatcher;
import com.ralmevia.queen.R;
import com.ralmevia.queen.base.dialog.DialogTwoButton;

/**
 * Asks a new user to accept the user agreement and the privacy policy. Agreeing is stored, so the
 * dialog is not shown again; declining leaves the login screen gated.
 */
public class LoginAgreementDialog extends DialogTwoButton {
    private AgreementListener agreementListener;

    public LoginAgreementDialog(Context context) {
        super(context);
        setTitle(context.getString(R.string.start_agreement_title));
        setContent(context.getString(R.string.start_agreement_content));
        setLeftText(context.getString(R.string.start_agreement_cancel));
        setRightText(context.getString(R.string.start_agreement_agree));
        setOnBtnClickListener(new OnButtonClickListener() {
            @Override
            public void onLeftClick(DialogTwoButton button) {
                button.dismiss();
                // Declining stores nothing, so the dialog is offered again next time; no listener
                // means it only closes.
                if (agreementListener != null) {
                    agreementListener.cancel();
                }
            }

            @Override
            public void onRightClick(DialogTwoButton button) {
                button.dismiss();
                // Stored before the listener hears of it, so whatever the listener opens next
                // finds the agreement already recorded.
                QueenUserManager.getInstance().loginAgree();
                // the SDKs held back until the user agreed start now
                AppLifecycleDispatcher.dispatchAppProcessReady();
                if (agreementListener != null) {
                    agreementListener.agree();
                }
            }
        });
    }

    /**
     * Optional; without a listener agreeing is still stored and the SDKs still start.
     */
    public void setAgreementListener(AgreementListener agreementListener) {
        this.agreementListener = agreementListener;
    }

    public interface AgreementListener {
        void agree();

        void cancel();
    }
}
