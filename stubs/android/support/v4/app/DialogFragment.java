// Stands in for the Android Support Library (support-fragment): fragments run on the platform's android.app.Fragment machinery.
package android.support.v4.app;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class DialogFragment extends Fragment implements DialogInterface.OnCancelListener, DialogInterface.OnDismissListener {
    public static final int STYLE_NORMAL = 0;
    public static final int STYLE_NO_TITLE = 1;
    public static final int STYLE_NO_FRAME = 2;
    public static final int STYLE_NO_INPUT = 3;

    public void setStyle(int style, int theme) {
        host.setStyle(style, theme);
    }

    public void show(FragmentManager manager, String tag) {
        host.show(manager.platform, tag);
    }

    public int show(FragmentTransaction transaction, String tag) {
        return host.show(transaction.platform, tag);
    }

    public void dismiss() {
        host.dismiss();
    }

    public void dismissAllowingStateLoss() {
        host.dismissAllowingStateLoss();
    }

    public Dialog getDialog() {
        return host.getDialog();
    }

    public int getTheme() {
        return host.getTheme();
    }

    public void setCancelable(boolean cancelable) {
        host.setCancelable(cancelable);
    }

    @NonNull
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return new Dialog(getActivity(), getTheme());
    }

    @Override
    public void onCancel(DialogInterface dialog) {
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        host.dismissed(dialog);
    }
}
