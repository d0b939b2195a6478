/*
 * Inflates a guide panel with a verify button and an OK button, reporting each tap to a listener
 * set through setTouchListener. Both taps also store true under the "face_verified" preference,
 * which happens only while a listener is set. The verify button is hidden at construction when the
 * current user's face_verified value is 1; that check is not repeated later.
 */
package com.wellara.assassin.profile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralmevia.common.user.QueenUserManager;
import com.ralmevia.common.user.entity.UserInfoEntity;
import com.wellara.assassin.R;
import com.quavatro.ingkee.base.utils.prefs.PreferenceUtils;

public class FaceVerifiedView extends RelativeLayout {
    private FaceVerifiedListener listener;
    private TextView verifyButton;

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
        // Attaching to this makes the inflated layout this view's own children, so the
        // findViewById calls below find them.
        LayoutInflater.from(getContext()).inflate(R.layout.guide_basic, this, true);
        verifyButton = (TextView) findViewById(R.id.go_verified);
        verifyButton.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                // A tap with no listener does nothing, not even the preference write.
                if (listener != null) {
                    listener.onVerify();
                    PreferenceUtils.getBoolean("face_verified", false).set(true);
                }
            }
        });
        this.findViewById(R.id.ok).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onConfirm();
                    PreferenceUtils.getBoolean("face_verified", false).set(true);
                }
            }
        });
        // A null user info leaves the verify button visible.
        UserInfoEntity userInfo = QueenUserManager.getInstance().getUserInfo();
        if (userInfo != null && userInfo.face_verified == 1) {
            verifyButton.setVisibility(View.GONE);
        }
    }

    public void setTouchListener(FaceVerifiedListener listener) {
        this.listener = listener;
    }

    public interface FaceVerifiedListener {
        void onVerify();

        void onConfirm();
    }
}
