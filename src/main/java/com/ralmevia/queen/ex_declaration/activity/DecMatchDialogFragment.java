/*
 * Shows a selection dialog anchored to the bottom of the screen with three options, indexed 0, 1
 * and 2, and reports the chosen index to a TypeListener. The starting index comes from the "type"
 * argument in onCreate. onViewCreated binds the views and marks that option through
 * updateTimeView. onClick marks the tapped option, stores its index, notifies the listener and
 * dismisses the dialog. The window animation, transparent background, bottom gravity and height
 * are set in onCreateDialog and onActivityCreated. Every method first asks PatchProxy whether a
 * patch handles the call, and if it does, returns the patch's result and skips the body.
 */
package com.ralmevia.queen.ex_declaration.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralmevia.queen.R;
import com.ralmevia.queen.base.dialog.BaseDialogFragment;
import com.ralmevia.queen.util.ScreenUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * @Desc 时间选择dialog
 */

public class DecMatchDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    /**
     * PatchProxy.proxy reads this field in each method, and when it returns a supported result,
     * that result replaces the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private ImageView closeButton;
    private RelativeLayout anyTimeLayout;
    private ImageView anyTimeBg;
    private RelativeLayout onlineTimeLayout;
    private ImageView onlineTimeBg;
    private RelativeLayout noTimeLayout;
    private ImageView noTimeBg;
    /**
     * The listener receives the selected index and is called without a null check, so setListener
     * must run before the user taps an option.
     */
    private TypeListener listener;
    /**
     * The selected option index: onClick sets it to 0, 1 or 2, but from the arguments it can be
     * any int, and updateTimeView treats anything other than 0 or 1 like 2. It stays 0 when no
     * arguments are passed.
     */
    private int type;

    public void setListener(TypeListener listener) {
        this.listener = listener;
    }

    /**
     * 选择接口
     */
    public interface TypeListener {
        void onTypeSelected(int type);
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 6006, new Class[]{Bundle.class}, Dialog.class);
        if (result.isSupported) {
            return (Dialog) result.result;
        }
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The bottom animation style is set on the window before the dialog is shown.
        dialog.getWindow().setWindowAnimations(R.style.decDialogBottomAnim);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 6007, new Class[]{Bundle.class}, Void.class).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // getInt returns 0 when the key is missing, so a bundle without "type" selects the
            // first option.
            type = bundle.getInt("type");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 6008, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        View view = inflater.inflate(R.layout.dec_match_dialog, container, true);
        // Back-key handling is routed through onDialogKey so that it closes the dialog with
        // dismissSafely.
        getDialog().setOnKeyListener((dialog1, keyCode, event) -> onDialogKey(dialog1, keyCode, event));
        return view;
    }

    private boolean onDialogKey(DialogInterface dialog1, int keyCode, KeyEvent event) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{dialog1, new Integer(keyCode), event}, this, changeQuickRedirect, false, 6013, new Class[]{DialogInterface.class, Integer.class, KeyEvent.class}, Boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // The back key is consumed by returning true, so the default handling does not also run;
        // every other key returns false and keeps its normal behaviour.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (dialog1 != null) {
                dismissSafely();
            }
            return true;
        }
        return false;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 6009, new Class[]{View.class, Bundle.class}, Void.class).isSupported) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        closeButton = (ImageView) view.findViewById(com.wellara.assassin.R.id.title_close);
        anyTimeLayout = (RelativeLayout) view.findViewById(R.id.dec_match_any_time);
        onlineTimeLayout = (RelativeLayout) view.findViewById(R.id.dec_match_online_time);
        noTimeLayout = (RelativeLayout) view.findViewById(R.id.dec_match_no_time);
        anyTimeBg = (ImageView) view.findViewById(R.id.any_time_bg);
        onlineTimeBg = (ImageView) view.findViewById(R.id.online_time_bg);
        noTimeBg = (ImageView) view.findViewById(R.id.no_time_bg);
        anyTimeLayout.setOnClickListener(this);
        onlineTimeLayout.setOnClickListener(this);
        noTimeLayout.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        // This call must follow the findViewById calls, because updateTimeView writes to the three
        // background views.
        updateTimeView(type);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 6010, new Class[]{Bundle.class}, Void.class).isSupported) {
            return;
        }
        super.onActivityCreated(savedInstanceState);
        Window win = getDialog().getWindow();
        if (win != null) {
            win.setBackgroundDrawable(new ColorDrawable(0));
            win.setGravity(Gravity.BOTTOM);
            // The width fills the screen, and the height is the screen height less 30, which
            // setLayout takes as pixels; for example, 1920 gives 1890.
            win.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getScreenHeight(getContext()) - 30);
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 6011, new Class[]{View.class}, Void.class).isSupported) {
            return;
        }
        int id = v.getId();
        // The close button id comes from a different R class, so it is checked before the switch
        // over this module's ids.
        if (id == com.wellara.assassin.R.id.title_close) {
            dismissSafely();
            return;
        }
        switch (id) {
            case R.id.dec_match_any_time:
                // Each case repeats updateTimeView's visibility for its index, then records the
                // index, notifies the listener and closes the dialog.
                anyTimeBg.setVisibility(View.VISIBLE);
                onlineTimeBg.setVisibility(View.GONE);
                noTimeBg.setVisibility(View.GONE);
                type = 0;
                listener.onTypeSelected(type);
                dismissSafely();
                break;
            case R.id.dec_match_online_time:
                anyTimeBg.setVisibility(View.GONE);
                onlineTimeBg.setVisibility(View.VISIBLE);
                noTimeBg.setVisibility(View.GONE);
                type = 1;
                listener.onTypeSelected(type);
                dismissSafely();
                break;
            case R.id.dec_match_no_time:
                anyTimeBg.setVisibility(View.GONE);
                onlineTimeBg.setVisibility(View.GONE);
                noTimeBg.setVisibility(View.VISIBLE);
                type = 2;
                listener.onTypeSelected(type);
                dismissSafely();
                break;
        }
    }

    private void updateTimeView(int type) {
        if (PatchProxy.proxy(new Object[]{type}, this, changeQuickRedirect, false, 6012, new Class[]{Integer.class}, Void.class).isSupported) {
            return;
        }
        // Exactly one background is visible; index 2 and any unknown value, such as -1 or 5, fall
        // through to the third one.
        if (type == 0) {
            anyTimeBg.setVisibility(View.VISIBLE);
            onlineTimeBg.setVisibility(View.GONE);
            noTimeBg.setVisibility(View.GONE);
        } else if (type == 1) {
            anyTimeBg.setVisibility(View.GONE);
            onlineTimeBg.setVisibility(View.VISIBLE);
            noTimeBg.setVisibility(View.GONE);
        } else {
            anyTimeBg.setVisibility(View.GONE);
            onlineTimeBg.setVisibility(View.GONE);
            noTimeBg.setVisibility(View.VISIBLE);
        }
    }
}
