/*
 * Second login step: it shows the phone number the code was sent to with its middle digits masked,
 * starts the resend countdown, and sends the login once six characters are typed. It reads the
 * phone number, country code, countdown length and presenter from LoginActivity. It registers
 * itself as the activity's current fragment in onCreate and clears that in onDetach. A tap on the
 * countdown label goes through the label's performClick, which restarts its timer before the click
 * listener asks for a new SMS code.
 */
package com.wellara.assassin.login.fragment;

import android.view.ViewGroup;
import android.view.LayoutInflater;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.TextView;

import com.ralmevia.library.util.KeyboardUtils;
import com.wellara.assassin.R;
import com.ralmevia.queen.base.BaseFragment;
import com.wellara.assassin.login.LoginActivity;
import com.wellara.assassin.login.view.InkeCountDownTextView;
import com.wellara.assassin.login.view.InkeEditText;
import com.ralmevia.queen.util.TypefaceCache;

public class VerifyFragment extends BaseFragment {
    private InkeEditText codeEdit;
    private TextView titleView;
    private InkeCountDownTextView countDownView;

    private Handler handler = new Handler();
    public LoginActivity activity;

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.frag_verify_text_count) {
                resendCode();
            }
        }
    };

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // This fires on every edit that leaves exactly six characters, so deleting a digit and
            // typing it again sends another login. The count includes spaces, which submitCode
            // trims.
            if (s.toString().length() == 6) {
                submitCode();
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast fails if any other activity hosts this fragment. Every other method uses this
        // reference.
        activity = (LoginActivity) getActivity();
        activity.setCurrentFragment(this);
        activity.setKeyboardListener(null);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity.setCurrentFragment(null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        initViews(view);
        initData();
        return view;
    }

    protected int getLayoutId() {
        return R.layout.fragment_verify;
    }

    protected void initData() {

    }

    protected void initViews(View rootView) {
        codeEdit = (InkeEditText) rootView.findViewById(R.id.frag_verify_edit_code);
        titleView = (TextView) rootView.findViewById(R.id.frag_verify_text_title);
        countDownView = (InkeCountDownTextView) rootView.findViewById(R.id.frag_verify_text_count);

        // The call is posted rather than made directly so the keyboard request runs after
        // onCreateView has returned the view.
        handler.post(new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.showSoftInput2(getContext(), codeEdit);
            }
        });
        SpannableString spannableString = new SpannableString(maskPhone(activity.getPhoneNumber()));
        // The span ends at the unmasked length, which equals the masked length because four digits
        // become four stars: 13812345678 becomes 138****5678, and both have 11 characters.
        spannableString.setSpan(new AbsoluteSizeSpan(18, true), 0, activity.getPhoneNumber().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        titleView.append(spannableString);

        countDownView.setEnabled(false);
        countDownView.setTime(activity.getCountdown());
        // This runs before the click listener is attached two lines below, so the first call only
        // starts the countdown of activity.getCountdown() seconds and does not request a second
        // SMS code.
        countDownView.performClick();
        codeEdit.addTextChangedListener(textWatcher);
        countDownView.setOnClickListener(clickListener);
        Typeface typeface = TypefaceCache.getInstance().loadTypeface(getActivity().getAssets(), "fangzheng_cuyuan.ttf");
        Typeface typeface1 = TypefaceCache.getInstance().loadTypeface(getContext().getAssets(), "PingFang-SC-Regular.ttf");
        titleView.setTypeface(typeface);
        codeEdit.setTypeface(typeface1);
        countDownView.setTypeface(typeface1);
    }

    // Hides the middle four digits of an 11-digit phone number
    private String maskPhone(String phone) {
        // Anything that is not exactly 11 characters, including null or empty, comes back
        // unchanged. An 11-character string that is not all digits fails the pattern and is also
        // returned as is.
        if (!TextUtils.isEmpty(phone) && phone.length() == 11) {
            return phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
        }
        return phone;
    }

    private void submitCode() {
        String code = codeEdit.getEditableText().toString().trim();
        // The loading indicator is shown before the presenter starts the request with the full
        // phone and the trimmed code.
        activity.showLoading();
        activity.getPresenter().login(activity.getFullPhone(), code);
        handler.post(new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.hideSoftInputFromView(codeEdit, getActivity());
            }
        });
    }

    private void resendCode() {
        // By the time this listener runs, the label's performClick has already restarted the
        // countdown.
        activity.getPresenter().requestSmsCode(activity.getCountryCode(), activity.getFullPhone());
        KeyboardUtils.hideSoftInput(getActivity());
    }
}
