/*
 * Turns an offered update into user-facing steps: a dialog, a started download service, or an
 * install prompt. onUpdateAvailable keeps the Context in a soft reference and picks a path by
 * update type, and confirming starts UpdateService with the model. Once register() has put this
 * object on the default EventBus, an UpdateEvent carrying a downloaded file path brings up an
 * install dialog that calls installApk. A stored per-version flag, set when the user declines,
 * stops the two-button dialog and the forced start for that version. Methods first offer their
 * call to PatchProxy and skip their body when a patch handles it.
 */
package com.ralmevia.queen.update.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;

import com.ralmevia.queen.R;
import com.ralmevia.queen.base.dialog.DialogOneButton;
import com.ralmevia.queen.base.dialog.DialogTwoButton;
import com.ralmevia.queen.update.UpdateService;
import com.ralmevia.queen.update.entity.UpdateModel;
import com.ralmevia.queen.update.event.UpdateEvent;
import com.quavatro.ingkee.base.utils.AppContextHolder;
import com.quavatro.ingkee.base.utils.prefs.PreferenceHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;
import java.lang.ref.SoftReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class UpdateDialogManager implements UpdateCallback {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Set by each onUpdateAvailable call and read later by the install dialog and installApk;
     * because the reference is soft, the Context can be reclaimed, and those steps then quietly do
     * nothing.
     */
    private SoftReference<Context> contextRef;
    /**
     * Declined flag keyed by the version of the first model that needed it; once created, the same
     * instance is reused for every later model handled by this object.
     */
    private PreferenceHelper.BooleanPreferenceValue installState;

    @Override
    public void onUpdateAvailable(Context context, UpdateModel updateModel) {
        if (PatchProxy.proxy(new Object[]{context, updateModel}, this, patchRedirect, false, 660, new Class[]{Context.class, UpdateModel.class}, Void.class).isSupported) {
            return;
        }
        this.contextRef = new SoftReference<>(context);
        // Type 1 shows a dialog that can only be confirmed, type 2 an optional dialog, and type 4
        // starts the download with no dialog; 3 and any other value do nothing.
        switch (updateModel.getType()) {
            case 1:
                showOneButtonDialog(context, updateModel);
                return;
            case 2:
                showTwoButtonDialog(context, updateModel);
                return;
            case 3:
            default:
                return;
            case 4:
                forceUpdate(context, updateModel);
                return;
        }
    }

    private void forceUpdate(Context context, UpdateModel updateModel) {
        // A forced update still respects the declined flag, so a version declined earlier is not
        // started here.
        if (PatchProxy.proxy(new Object[]{context, updateModel}, this, patchRedirect, false, 661, new Class[]{Context.class, UpdateModel.class}, Void.class).isSupported || !shouldPrompt(updateModel)) {
            return;
        }
        startUpdateService(context, updateModel);
    }

    private void showTwoButtonDialog(final Context context, final UpdateModel updateModel) {
        // Nothing is shown when the model is null or this version was declined.
        if (PatchProxy.proxy(new Object[]{context, updateModel}, this, patchRedirect, false, 662, new Class[]{Context.class, UpdateModel.class}, Void.class).isSupported || !shouldPrompt(updateModel)) {
            return;
        }
        DialogTwoButton dialogTwoButton = new DialogTwoButton(context);
        dialogTwoButton.setTitle(getTitle(updateModel, AppContextHolder.getString(R.string.update_hint)));
        dialogTwoButton.setContent(getDescription(updateModel));
        dialogTwoButton.setLeftText(getCancelText(updateModel, AppContextHolder.getString(R.string.update_cancel)));
        dialogTwoButton.setRightText(getConfirmText(updateModel, AppContextHolder.getString(R.string.update_confirm)));
        dialogTwoButton.setOnBtnClickListener(new DialogTwoButton.OnButtonClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onLeftClick(DialogTwoButton dialog) {
                if (PatchProxy.proxy(new Object[]{dialog}, this, patchRedirect, false, 675, new Class[]{DialogTwoButton.class}, Void.class).isSupported) {
                    return;
                }
                // Remember that this version was declined
                if (UpdateDialogManager.this.installState == null) {
                    // Writing true makes shouldPrompt return false for this version on later
                    // calls.
                    UpdateDialogManager.this.installState = PreferenceHelper.booleanPref(updateModel.upgrade.version, false);
                }
                UpdateDialogManager.this.installState.set(true);
                dialog.dismiss();
            }

            @Override
            public void onRightClick(DialogTwoButton dialog) {
                if (PatchProxy.proxy(new Object[]{dialog}, this, patchRedirect, false, 676, new Class[]{DialogTwoButton.class}, Void.class).isSupported) {
                    return;
                }
                // Accepting leaves the declined flag untouched, so a later check for the same
                // version can show this dialog again.
                UpdateDialogManager.this.startUpdateService(context, updateModel);
                dialog.dismiss();
            }
        });
        dialogTwoButton.show();
    }

    /**
     * Unlike the two-button path this does not consult shouldPrompt, so a declined flag does not
     * hide it.
     */
    private void showOneButtonDialog(final Context context, final UpdateModel updateModel) {
        if (PatchProxy.proxy(new Object[]{context, updateModel}, this, patchRedirect, false, 663, new Class[]{Context.class, UpdateModel.class}, Void.class).isSupported) {
            return;
        }
        DialogOneButton dialogOneButton = new DialogOneButton(context);
        dialogOneButton.setTitle(getTitle(updateModel, AppContextHolder.getString(R.string.update_hint)));
        dialogOneButton.setContent(getDescription(updateModel));
        dialogOneButton.setButtonText(getConfirmText(updateModel, AppContextHolder.getString(R.string.update_confirm)));
        dialogOneButton.setOnConfirmListener(new DialogOneButton.OnConfirmListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onConfirm(Dialog dialog) {
                if (PatchProxy.proxy(new Object[]{dialog}, this, patchRedirect, false, 679, new Class[]{Dialog.class}, Void.class).isSupported) {
                    return;
                }
                UpdateDialogManager.this.startUpdateService(context, updateModel);
                dialog.dismiss();
            }
        });
        // Back presses and outside touches cannot close the dialog, leaving the confirm button as
        // the only way out.
        dialogOneButton.setCancelable(false);
        dialogOneButton.setCanceledOnTouchOutside(false);
        dialogOneButton.show();
    }

    private String getTitle(UpdateModel updateModel, String str) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{updateModel, str}, this, patchRedirect, false, 664, new Class[]{UpdateModel.class, String.class}, String.class);
        // Falls back to the given default when the model, its upgrade part or the server title is
        // missing or counts as empty under isEmpty; the cancel and confirm helpers follow the same
        // rule.
        return proxy.isSupported ? (String) proxy.result : (updateModel == null || updateModel.upgrade == null || isEmpty(updateModel.upgrade.updatetitle)) ? str : updateModel.upgrade.updatetitle;
    }

    private String getCancelText(UpdateModel updateModel, String str) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{updateModel, str}, this, patchRedirect, false, 665, new Class[]{UpdateModel.class, String.class}, String.class);
        return proxy.isSupported ? (String) proxy.result : (updateModel == null || updateModel.upgrade == null || isEmpty(updateModel.upgrade.cancledesc)) ? str : updateModel.upgrade.cancledesc;
    }

    private String getDescription(UpdateModel updateModel) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{updateModel}, this, patchRedirect, false, 666, new Class[]{UpdateModel.class}, String.class);
        // There is no caller default here; a missing description yields an empty string.
        return proxy.isSupported ? (String) proxy.result : (updateModel == null || updateModel.upgrade == null || isEmpty(updateModel.upgrade.desc)) ? "" : updateModel.upgrade.desc;
    }

    private String getConfirmText(UpdateModel updateModel, String str) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{updateModel, str}, this, patchRedirect, false, 667, new Class[]{UpdateModel.class, String.class}, String.class);
        return proxy.isSupported ? (String) proxy.result : (updateModel == null || updateModel.upgrade == null || isEmpty(updateModel.upgrade.confirmdesc)) ? str : updateModel.upgrade.confirmdesc;
    }

    public static boolean isEmpty(String str) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str}, null, patchRedirect, true, 668, new Class[]{String.class}, Boolean.class);
        // True for null, whitespace-only text or the word null in any case, so "  " and "NULL"
        // both count as empty.
        return proxy.isSupported ? ((Boolean) proxy.result).booleanValue() : str == null || str.length() == 0 || "".equals(str.trim()) || "null".equalsIgnoreCase(str);
    }

    private boolean shouldPrompt(UpdateModel updateModel) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{updateModel}, this, patchRedirect, false, 669, new Class[]{UpdateModel.class}, Boolean.class);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (updateModel == null) {
            return false;
        }
        if (this.installState == null) {
            this.installState = PreferenceHelper.booleanPref(updateModel.upgrade.version, false);
        }
        // Prompts only while the stored declined flag is false; its default of false means a
        // version never declined prompts.
        return this.installState.get() ? false : true;
    }

    private void startUpdateService(Context context, UpdateModel updateModel) {
        if (PatchProxy.proxy(new Object[]{context, updateModel}, this, patchRedirect, false, 670, new Class[]{Context.class, UpdateModel.class}, Void.class).isSupported) {
            return;
        }
        Intent intent = new Intent(context, UpdateService.class);
        Bundle bundle = new Bundle();
        // The model travels to the service as a Serializable extra, and the receiving side has to
        // read it under the same UPDATE_INFO key.
        bundle.putSerializable("UPDATE_INFO", updateModel);
        intent.putExtras(bundle);
        context.startService(intent);
    }

    public void register() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 671, new Class[0], Void.class).isSupported) {
            return;
        }
        // The check keeps register idempotent, since EventBus throws when the same subscriber is
        // registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void unregister() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 672, new Class[0], Void.class).isSupported) {
            return;
        }
        // After this, UpdateEvent posts no longer reach onEventMainThread.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(final UpdateEvent updateEvent) {
        // Each guard returns silently: the event needs a model with upgrade data, a non-empty
        // downloaded file path, and a Context that is still held.
        if (PatchProxy.proxy(new Object[]{updateEvent}, this, patchRedirect, false, 673, new Class[]{UpdateEvent.class}, Void.class).isSupported || updateEvent == null || updateEvent.updateModel == null || updateEvent.updateModel.upgrade == null) {
            return;
        }
        if (updateEvent.rspDownloadInfo == null || isEmpty(updateEvent.rspDownloadInfo.getFilePath())) {
            return;
        }
        if (this.contextRef == null || this.contextRef.get() == null) {
            return;
        }
        // The title is always the local hint string rather than the server title, and the content
        // is upgrade.desc without getDescription's empty-string fallback.
        DialogTwoButton dialogTwoButton = new DialogTwoButton(this.contextRef.get());
        dialogTwoButton.setTitle(AppContextHolder.getString(R.string.update_hint));
        dialogTwoButton.setContent(updateEvent.updateModel.upgrade.desc);
        // Server cancel and confirm texts, when present, replace the later-install and
        // start-install defaults.
        dialogTwoButton.setLeftText(getCancelText(updateEvent.updateModel, AppContextHolder.getString(R.string.later_install)));
        dialogTwoButton.setRightText(getConfirmText(updateEvent.updateModel, AppContextHolder.getString(R.string.start_install)));
        dialogTwoButton.setOnBtnClickListener(new DialogTwoButton.OnButtonClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onLeftClick(DialogTwoButton dialog) {
                if (PatchProxy.proxy(new Object[]{dialog}, this, patchRedirect, false, 677, new Class[]{DialogTwoButton.class}, Void.class).isSupported) {
                    return;
                }
                if (UpdateDialogManager.this.installState == null) {
                    // Declining the install sets the same per-version flag as declining the
                    // download prompt.
                    UpdateDialogManager.this.installState = PreferenceHelper.booleanPref(updateEvent.updateModel.upgrade.version, false);
                }
                UpdateDialogManager.this.installState.set(true);
                dialog.dismiss();
            }

            @Override
            public void onRightClick(DialogTwoButton dialog) {
                if (PatchProxy.proxy(new Object[]{dialog}, this, patchRedirect, false, 678, new Class[]{DialogTwoButton.class}, Void.class).isSupported) {
                    return;
                }
                dialog.dismiss();
                // Uses the file path from the event this dialog was built for.
                UpdateDialogManager.this.installApk(updateEvent.rspDownloadInfo.getFilePath());
            }
        });
        dialogTwoButton.show();
    }

    public void installApk(String str) {
        if (PatchProxy.proxy(new Object[]{str}, this, patchRedirect, false, 674, new Class[]{String.class}, Void.class).isSupported) {
            return;
        }
        try {
            // Each chmod runs as a separate process; any exception ends in the catch below, and
            // the install attempt still follows.
            File file = new File(str);
            if (file.getParentFile() != null) {
                // Mode 755 on the parent and grandparent folders and 644 on the file give other
                // users read access along the path to the package file.
                Runtime.getRuntime().exec(new String[]{"chmod", "755", file.getParentFile().getAbsolutePath()});
                if (file.getParentFile().getParentFile() != null) {
                    Runtime.getRuntime().exec(new String[]{"chmod", "755", file.getParentFile().getParentFile().getAbsolutePath()});
                }
            }
            Runtime.getRuntime().exec(new String[]{"chmod", "644", str});
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Without a live Context the method returns here, after the permission changes have
            // already run.
            if (this.contextRef == null || this.contextRef.get() == null) {
                return;
            }
            Uri fromFile = Uri.fromFile(new File(str));
            Intent intent = new Intent("android.intent.action.VIEW");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // setFlags replaces any earlier flags, so this branch carries only the read grant.
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                fromFile = FileProvider.getUriForFile(this.contextRef.get(), this.contextRef.get().getPackageName() + ".fileProvider", new File(str));
            } else {
                // Older versions keep the file URI and add NEW_TASK, which lets a non-Activity
                // Context start the activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            // The package-archive MIME type routes the VIEW intent to the package installer.
            intent.setDataAndType(fromFile, "application/vnd.android.package-archive");
            // If no activity handles the intent, the ActivityNotFoundException is caught below and
            // only printed.
            this.contextRef.get().startActivity(intent);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }
}
