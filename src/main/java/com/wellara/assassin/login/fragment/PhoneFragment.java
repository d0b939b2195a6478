/*
 * First login step, where the user enters a phone number. The next button is enabled only when the
 * number has exactly the length that LoginConfig gives for the activity's country prefix. On
 * submit, a new verification code is requested if the number has changed or 60 seconds have passed
 * since the last send. Otherwise the remaining countdown is kept and VerifyFragment is shown
 * without sending again. While this step is shown, its keyboard listener lifts the button above
 * the soft keyboard.
 */
package com.wellara.assassin.login.fragment;

import android.view.ViewGroup;
import android.view.LayoutInflater;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralmevia.library.util.KeyboardUtils;
import com.wellara.assassin.R;
import com.ralmevia.queen.base.BaseFragment;
import com.wellara.assassin.login.LoginActivity;
import com.wellara.assassin.login.config.LoginConfig;
import com.wellara.assassin.login.view.InkeEditText;
import com.ralmevia.queen.util.TypefaceCache;
import com.quavatro.ingkee.base.ui.util.DensityUtils;

/**
 * 手机号码输入
 */

public class PhoneFragment extends BaseFragment {

    private TextView phoneLabel;
    private InkeEditText phoneEdit;
    private TextView nextButton;
    private ImageView clearIcon;
    public LoginActivity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        initViews(view);
        initData();
        return view;
    }

    protected int getLayoutId() {
        return R.layout.fragment_phone;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (LoginActivity) getActivity();
        // The listener runs from LoginActivity's keyboard callbacks and reads nextButton, which is
        // assigned in initViews. InfoFragment later replaces this listener with null.
        activity.setKeyboardListener(new LoginActivity.KeyboardListener() {
            @Override
            public void onKeyboardChanged(boolean isVisible, int keyboardHeight) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) nextButton.getLayoutParams();
                if (isVisible) {
                    // The margin is 30 dp plus the keyboard height. For example, 30 dp at density
                    // 3 is 90 px, so an 800 px keyboard gives a margin of 890 px.
                    layoutParams.bottomMargin =
                            DensityUtils.dip2px(getContext(), 30.0F) + keyboardHeight;
                } else {
                    layoutParams.bottomMargin = DensityUtils.dip2px(getContext(), 30.0F);
                }
                nextButton.setLayoutParams(layoutParams);
            }
        });
    }

    protected void initData() {

    }

    protected void initViews(View view) {
        phoneEdit = (InkeEditText) view.findViewById(R.id.frag_phone_edit_phone);
        nextButton = (TextView) view.findViewById(R.id.frag_phone_text_step);
        clearIcon = (ImageView) view.findViewById(R.id.frag_phone_edit_clear);
        phoneLabel = (TextView) view.findViewById(R.id.frag_phone_text_phone);


        // The maximum length matches the length that the watcher requires, so the button turns on
        // exactly when the field is full.
        phoneEdit.setMaxLength(LoginConfig.getPhoneLength(activity.getCountryPrefix()));
        phoneEdit.addTextChangedListener(phoneWatcher);
        phoneEdit.requestFocus();

        nextButton.setOnClickListener(clickListener);
        clearIcon.setOnClickListener(clickListener);

        TextView titleText = (TextView) view.findViewById(R.id.frag_phone_text_title);

        Typeface fangzhengTypeface = TypefaceCache.getInstance().loadTypeface(getActivity().getAssets(), "fangzheng_cuyuan.ttf");
        Typeface pingFangTypeface = TypefaceCache.getInstance().loadTypeface(getContext().getAssets(), "PingFang-SC-Regular.ttf");
        titleText.setTypeface(fangzhengTypeface);
        nextButton.setTypeface(fangzhengTypeface);
        phoneLabel.setTypeface(pingFangTypeface);
        phoneEdit.setTypeface(pingFangTypeface);

    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.frag_phone_text_step) {
                submitPhone();
            } else if (v.getId() == R.id.frag_phone_edit_clear) {
                // Setting the text to empty triggers the watcher, which hides this icon and
                // disables the next button.
                phoneEdit.setText("");
            }
        }
    };

    private TextWatcher phoneWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The clear icon is shown only while there is text to clear.
            clearIcon.setVisibility(s.toString().length() > 0 ? View.VISIBLE : View.GONE);

            if (s.toString().length() == LoginConfig.getPhoneLength(activity.getCountryPrefix())) {
                nextButton.setEnabled(true);
            } else {
                nextButton.setEnabled(false);
            }
        }
    };

    private void submitPhone() {
        String phoneNumber = phoneEdit.getEditableText().toString().trim();
        // Whole seconds since the last send. Before any send, sendTime is 0, so this comes out far
        // above 60 and the first submit always requests a code.
        int elapsedTime = (int) ((System.currentTimeMillis() - activity.getSendTime()) / 1000);

        // A new code is requested for a different number or once the 60 s countdown has run out
        if (!TextUtils.isEmpty(activity.getPhoneNumber()) && !phoneNumber.equals(activity.getPhoneNumber()) || elapsedTime > 60) {
            // The countdown restarts at 60 and the number is stored before the request, because
            // getFullPhone reads the stored number.
            activity.setCountdown(60);
            activity.setPhoneNumber(phoneNumber);
            activity.getPresenter().sendVerifyCode(activity.getCountryCode(), activity.getFullPhone());
            KeyboardUtils.hideSoftInput(getActivity());
        } else {
            // The same number within the window reuses the earlier code. For example, 25 seconds
            // after sending, the countdown resumes at 35 and no request is made.
            activity.setCountdown(60 - elapsedTime);
            activity.replaceFragment(R.id.contentFrame, new VerifyFragment());
        }
    }
}
