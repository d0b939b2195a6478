/*
 * A notice dialog, run as a DialogFragment, that shows the dialog_complete layout and closes when
 * its know view is tapped. Android calls the methods in a fixed order: onCreate sets the frameless
 * style, onCreateView inflates the layout, and onViewCreated connects the know view to this
 * fragment's onClick. Each method first passes its arguments to the Robust PatchProxy hook. When a
 * loaded patch handles the call (isSupported), the patch's result is used and the local body is
 * skipped.
 */
package com.ralmevia.queen.profile.dialog;

import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralmevia.queen.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 完善资料提示弹框
 */

public class ProfileCompleteDialog extends DialogFragment implements View.OnClickListener {
    /**
     * Patch hook that every PatchProxy.proxy call in this class reads; the static methods use it
     * too.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private TextView confirmButton;

    public static ProfileCompleteDialog newInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 3838, new Class[0], ProfileCompleteDialog.class);
        if (proxy.isSupported) {
            return (ProfileCompleteDialog) proxy.result;
        }
        return new ProfileCompleteDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3839, new Class[]{Bundle.class}, Void.class).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // The style has to be set in onCreate, before the dialog is built, for STYLE_NO_FRAME and
        // the Holo Light theme to take effect.
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Holo_Light);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 3840, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        // attachToRoot is false, so the fragment framework, not the inflater, adds the view to
        // container.
        return proxy.isSupported ? (View) proxy.result : inflater.inflate(R.layout.dialog_complete, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 3841, new Class[]{View.class, Bundle.class}, Void.class).isSupported) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // dialog_complete must contain a view with id know; otherwise setOnClickListener on the
        // next line throws a NullPointerException.
        confirmButton = view.findViewById(R.id.know);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3842, new Class[]{View.class}, Void.class).isSupported) {
            return;
        }

        // Only a click from the know view dismisses the dialog; a click from any other view that
        // reaches this handler is ignored.
        if (v.getId() == R.id.know) {
            dismiss();
        }
    }
}
