/*
 * Boom ID entry page inside AddFriendActivity. The confirm button is enabled only while the
 * trimmed input is non-empty, and pressing it hands the trimmed ID to BoomIdListener. The tip line
 * appends the current user's uid when it is positive. The fragment takes the activity's single
 * keyboard StateListener slot when its views are built and again whenever it is shown, and moves
 * its confirm container above the keyboard.
 */
package com.wellara.assassin.add_friend;

import android.view.ViewGroup;
import android.view.LayoutInflater;
import android.os.Bundle;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralmevia.common.user.UserManager;
import com.wellara.assassin.R;
import com.wellara.assassin.add_friend.view.BoomIdEditText;
import com.ralmevia.queen.base.BaseFragment;
import com.ralmevia.queen.util.TypefaceCache;
import com.quavatro.ingkee.base.ui.util.DensityUtils;
import com.quavatro.ingkee.base.utils.AppContext;

public class AddFriendBoomIDFragment extends BaseFragment implements View.OnClickListener,
        BoomIdEditText.StatusListener {


    public interface BoomIdListener {
        void onSubmit(String boomId);
    }

    /**
     * Set in initViews by casting the host, so the host must be AddFriendActivity; later keyboard
     * code relies on it being non-null.
     */
    private AddFriendActivity activity;
    private EditText boomIdEdit;
    private Button confirmButton;
    private BoomIdListener boomIdListener;
    private TextView tipView;
    private View confirmContainer;
    /**
     * 0 means not yet computed; filled from 261dp on the first adjustment.
     */
    private int defaultBottomMargin;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        initViews(view);
        initData();
        return view;
    }

    protected int getLayoutId() {
        return R.layout.layout_add_friend_boomid;
    }

    @Override
    public void onCompletenessChanged(boolean completed) {

    }

    protected void initViews(View view) {

        boomIdEdit = (EditText) view.findViewById(R.id.boomid_edittext);
        confirmContainer = view.findViewById(R.id.add_friend_boomid_confirm_con);

        // Focuses the field and asks for the keyboard as soon as the view is built.
        focusAndShowKeyboard(boomIdEdit);

        tipView = (TextView) view.findViewById(R.id.tv_boomid);

        final Typeface tf = TypefaceCache.getInstance().loadDefaultTypeface(getContext().getAssets());
        tipView.setTypeface(tf);

        confirmButton = (Button) view.findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(this);

        // tfBold is the same default typeface as tf; the bold look comes from the fake bold flag
        // on the button's paint.
        final Typeface tfBold = TypefaceCache.getInstance().loadDefaultTypeface(getContext().getAssets());
        confirmButton.setTypeface(tfBold);
        boomIdEdit.setTypeface(tfBold);
        confirmButton.getPaint().setFakeBoldText(true);

        // The field initializer ran at construction, so textWatcher is already non-null here.
        boomIdEdit.addTextChangedListener(textWatcher);

        // Must precede registerKeyboardCallback, which dereferences activity.
        activity = (AddFriendActivity) getActivity();

        registerKeyboardCallback();

    }

    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {

            // Example: "  " trims to empty and disables confirm; " 123 " trims to "123" and
            // enables it.
            String text = s.toString().trim();
            if (text.length() >= 1) {
                confirmButton.setEnabled(true);
            } else {
                confirmButton.setEnabled(false);
            }

        }
    };

    protected void initData() {

        String tips = AppContext.getString(R.string.add_friend_boom_tips);
        int id = UserManager.getInstance().getUid();
        // A uid of 0 or less leaves the tip text from the layout unchanged.
        if (id <= 0) {
            return;
        }
        String s = String.valueOf(id);
        // e.g. uid 42 gives the tips string followed directly by 42.
        tips = tips.concat(s);
        tipView.setText(tips);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.btn_confirm: {

                String boomId = boomIdEdit.getText().toString().trim();
                // Whitespace-only input is rejected here too; the listener receives the trimmed
                // ID.
                if (TextUtils.isEmpty(boomId) || boomId.length() < 1) {
                    return;
                }
                if (null != boomIdListener) {
                    boomIdListener.onSubmit(boomId);
                }
                break;
            }
            default:
                break;
        }
    }

    private void focusAndShowKeyboard(EditText editText) {
        if (null == editText) {
            return;
        }
        // Focusability is switched on before requestFocus so the request can take effect.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        assert imm != null;
        // Passes no flags, a plain request to show the keyboard for this field.
        imm.showSoftInput(editText, 0);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Reapplies the last keyboard height the activity recorded, so the layout matches
            // before any new event; a height of 0 is skipped.
            if (activity.keyboardHeight != 0) {
                adjustBottomMargin(activity.isLeft, activity.keyboardHeight);
            }
            // Re-registers because setStateListener keeps only the most recent listener.
            registerKeyboardCallback();
            focusAndShowKeyboard(boomIdEdit);
        }
    }

    public void setOnAddByBoomListener(BoomIdListener listener) {
        this.boomIdListener = listener;

    }

    private void registerKeyboardCallback() {
        activity.setStateListener(new AddFriendActivity.StateListener() {

            @Override
            public void onStateChanged(boolean isLeft, int keyboardHeight) {
                adjustBottomMargin(isLeft, keyboardHeight);
            }
        });
    }

    /**
     * Only the bottom margin is changed; the new params are set back so the layout updates.
     */
    private void adjustBottomMargin(boolean isLeft, int keyboardHeight) {

        if (0 == defaultBottomMargin) {
            defaultBottomMargin = DensityUtils.dp2px(getContext(), 261f);
        }

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) confirmContainer.getLayoutParams();
        // The above-keyboard margin applies only when isLeft is true and the keyboard is taller
        // than the default: if the default comes to 783px, a 900px keyboard gives 930 and a 700px
        // keyboard gives 783.
        params.bottomMargin = (isLeft && defaultBottomMargin < keyboardHeight) ? keyboardHeight + 30 : defaultBottomMargin;

        confirmContainer.setLayoutParams(params);
    }
}
