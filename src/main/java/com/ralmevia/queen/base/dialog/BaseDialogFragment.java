/*
 * Lets a patch set in patchRedirect replace dismissSafely; otherwise it calls dismiss and prints,
 * then ignores, any exception it throws.
 */
package com.ralmevia.queen.base.dialog;

import android.support.v4.app.DialogFragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BaseDialogFragment extends DialogFragment {
	public static ChangeQuickRedirect patchRedirect;

	public void dismissSafely(){
		if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 5247, new Class[0], Void.class).isSupported) {
			return;
		}
		try {
			dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
