/*
 * Collects an 11-character phone number and passes it, prefixed with 86, to an
 * OnAddByPhoneListener. The fragment must live inside AddFriendActivity: it casts its host, reads
 * the activity's stored keyboard state and registers a StateListener there, so keyboard changes
 * move the confirm button. Registering and showing the keyboard happen on creation and again each
 * time the fragment is unhidden. A TextWatcher enables the button only at the length LoginConfig
 * gives for +86.
 */
package com.wellara.assassin.add_friend;

import android.view.ViewGroup;
import android.view.LayoutInflater;
import android.os.Bundle;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellara.assassin.R;
import com.ralmevia.queen.base.BaseFragment;
import com.wellara.assassin.login.config.LoginConfig;
import com.ralmevia.queen.util.TypefaceCache;
import com.quavatro.ingkee.base.ui.util.DensityUtils;

public class AddFriendPhoneFragment extends BaseFragment implements View.OnClickListener {

    private EditText phoneEdit = null;
    private OnAddByPhoneListener listener;
    private Button confirmButton;
    private AddFriendActivity activity;

    protected void initData() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        initViews(view);
        initData();
        return view;
    }

    protected int getLayoutId() {
        return R.layout.layout_add_friend_phone;
    }

    protected void initViews(View view) {
        Typeface typeface = TypefaceCache.getInstance().loadDefaultTypeface(getContext().getAssets());
        phoneEdit = view.findViewById(R.id.edittext);
        // Caps input at 11 characters, the same length onClick demands.
        phoneEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        phoneEdit.addTextChangedListener(textWatcher);
        phoneEdit.setTypeface(typeface);
        showKeyboard(phoneEdit);
        confirmButton = view.findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(this);
        confirmButton.setTypeface(typeface);
        confirmButton.getPaint().setFakeBoldText(true);
        TextView countryCode = view.findViewById(R.id.tv_region);
        countryCode.setTypeface(typeface);

        // Throws ClassCastException if the host is any other activity; it must be set before
        // registerKeyboardListener, which dereferences it.
        activity = (AddFriendActivity) getActivity();
        registerKeyboardListener();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // A height of 0 means no keyboard state has been recorded yet, so the margin is left
            // alone; otherwise the activity's stored values are reapplied before the listener is
            // registered again.
            if (activity.keyboardHeight != 0) {
                updateButtonMargin(activity.isLeft, activity.keyboardHeight);
            }
            registerKeyboardListener();
            showKeyboard(phoneEdit);
        }
    }

    private void showKeyboard(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager)editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The assert only checks when Java assertions are enabled; otherwise a null manager would
        // fail on the next line.
        assert imm != null;
        imm.showSoftInput(editText, 0);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_confirm) {
            String phone = phoneEdit.getText().toString().trim();
            // The trimmed text must be exactly 11 characters, so "13800000000" is sent as
            // "8613800000000" with mode "phone"; without a listener the tap does nothing.
            if (!TextUtils.isEmpty(phone) && phone.length() == 11) {
                if (listener != null) {
                    listener.onAddByPhone("86".concat(phone), "phone");
                }
            }
        }
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Uses the untrimmed length while onClick trims first, so the two checks can disagree
            // on input that contains spaces.
            if (s.toString().length() == LoginConfig.getPhoneLength("+86")) {
                confirmButton.setEnabled(true);
            } else {
                confirmButton.setEnabled(false);
            }
        }
    };

    public void setOnAddByPhoneListener(OnAddByPhoneListener l) {
        this.listener = l;
    }

    public interface OnAddByPhoneListener {
        void onAddByPhone(String countryCodePhone, String addMode);
    }

    /**
     * 添加键盘监听
     */
    private void registerKeyboardListener() {
        activity.setStateListener(new AddFriendActivity.StateListener() {
            @Override
            public void onStateChanged(boolean isKeyboardShow, int keyboardHeight) {
                updateButtonMargin(isKeyboardShow, keyboardHeight);
            }
        });
    }

    private int defaultBottomMargin;
    /**
     * 调整button位置
     * 键盘显示且高于默认边距：keyboard height + 30
     * 其他情况：261dp
     */
    private void updateButtonMargin(boolean isKeyboardShow, int keyboardHeight) {
        // 0 marks the margin as not yet computed; 130+44+42+45 = 261 dp is converted to pixels
        // once and cached.
        if (defaultBottomMargin == 0) {
            defaultBottomMargin = DensityUtils.dpToPx(getContext(), 130 + 44 + 42 + 45);
        }

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) confirmButton.getLayoutParams();
        // The 30 is added in pixels, not dp. With a default of 783 px, a shown 900 px keyboard
        // gives 930, while a 700 px keyboard or a hidden one gives 783.
        lp.bottomMargin = isKeyboardShow && defaultBottomMargin < keyboardHeight ? keyboardHeight + 30 : defaultBottomMargin;
        confirmButton.setLayoutParams(lp);
    }
}
