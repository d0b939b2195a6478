/*
 * Guide panel inflated from guide_basic, with a go-verify button and an OK button that both
 * forward to a VerifyListener2 set through setTouchListener. The verify button is hidden when the
 * current user's face_verified is 1, checked once at construction. When a listener is present,
 * either click calls it first and then sets the face_verified boolean preference to true; with no
 * listener a click does nothing and the preference stays unset.
 */
package com.ralmevia.queen.profile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralmevia.common.user.QueenUserManager;
import com.ralmevia.common.user.entity.UserInfoEntity;
import com.ralmevia.queen.R;
import com.quavatro.ingkee.base.utils.PrefsUtils.PreferenceHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FaceVerifiedView extends RelativeLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    private TextView verifyButton;
    private VerifyListener2 listener;

    public FaceVerifiedView(Context context) {
        super(context);
        initView();

    }

    public FaceVerifiedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();

    }

    public FaceVerifiedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3869, new Class[0], Void.class).isSupported) {
            return;
        }
        LayoutInflater.from(getContext()).inflate(R.layout.guide_basic, this, true);
        verifyButton = (TextView) findViewById(R.id.go_verified);
        verifyButton.setOnClickListener(v -> onGoVerifyClick(v));
        findViewById(R.id.ok).setOnClickListener(v -> onOkClick(v));
        UserInfoEntity user = QueenUserManager.getInstance().getUserInfo();
        // A null user or any value other than 1 leaves the button visible; later changes to the
        // user info are not reflected here.
        if (user != null && user.face_verified == 1) {
            verifyButton.setVisibility(GONE);
        }
    }

    /**
     * Callbacks for the two buttons: onGoVerify for go_verified, onConfirm for ok.
     */
    public interface VerifyListener2 {
        void onGoVerify();
        void onConfirm();
    }

    private void onGoVerifyClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 3871, new Class[]{View.class}, Void.class).isSupported) {
            return;
        }
        if(listener!=null){
            listener.onGoVerify();
            PreferenceHelper.getBooleanPref("face_verified",false).set(true);
        }
    }
    private void onOkClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 3870, new Class[]{View.class}, Void.class).isSupported) {
            return;
        }
        if(listener!=null){
            listener.onConfirm();
            PreferenceHelper.getBooleanPref("face_verified",false).set(true);
        }
    }

    /**
     * Replaces any earlier listener; null makes both buttons inert.
     */
    public void setTouchListener(VerifyListener2 listener2){
        this.listener = listener2;
    }
}
