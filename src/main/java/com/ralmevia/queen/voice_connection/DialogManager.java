/*
 * Shows call-related dialog fragments through one shared FragmentManager and tracks each newly
 * added dialog on a static stack. Each public show method gets a fragment from showOrAddDialog,
 * which builds it by tag through createDialog, then casts it to the concrete type and hands it
 * callbacks and call data. The stack is used later to dismiss everything at once or to ask which
 * kind of dialog is on top. setFragmentManager must be called before any show call, and release
 * drops the instance, the stack and the manager together.
 */
package com.ralmevia.queen.voice_connection;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.ralmevia.queen.base.dialog.BaseDialogFragment;
import com.ralmevia.queen.voice_connection.dialog.CallOverDialog;
import com.ralmevia.queen.voice_connection.dialog.LinkCommonDialog;
import com.ralmevia.queen.voice_connection.dialog.RegularDialog;
import com.ralmevia.queen.voice_connection.dialog.ReportDialog;
import com.ralmevia.queen.voice_connection.dialog.ReportOverDialog;
import com.ralmevia.queen.voice_connection.entity.PopBaseEntity;

import java.util.List;
import java.util.Stack;

public class DialogManager {

    /**
     * Each tag both selects the dialog class in createDialog and names the fragment when it is
     * added.
     */
    public static final String regularDialogTag = "regularDialog";
    public static final String reportDialogTag = "reportDialog";
    public static final String reportOverDialogTag = "reportOverDialog";
    public static final String callOverDialogTag = "callOverDialog";
    public static final String commonDialogTag = "common_dialog";

    private FragmentManager fragmentManager;
    /**
     * Static, so it is shared across instances; it is created only inside getInstance, together
     * with the instance.
     */
    private static Stack<Base1V1DialogFragment> fragmentStack;

    private static DialogManager instance;

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /**
     * Creates the instance and a fresh stack together on first use; after release both are null,
     * so the next call rebuilds them, and the new instance has no FragmentManager until one is
     * set.
     */
    public static DialogManager getInstance() {
        if(instance == null){
            instance = new DialogManager();
            fragmentStack = new Stack<>();
        }
        return instance;
    }

    public void showRegularDialog(RegularDialog.DismissListener listener, int type, List<String> regularItems, String titles, String gender){
        BaseDialogFragment dialog = showOrAddDialog(regularDialogTag, type, titles, gender);
        if(dialog != null){
            RegularDialog regularDialog = (RegularDialog)dialog;
            regularDialog.setListenerAndItems(listener, regularItems);
        }
    }


    public void showCommonDialog(PopBaseEntity entity, int matchType, String from){
        BaseDialogFragment dialog = showOrAddDialog(commonDialogTag, matchType, from, null);
        if(dialog != null){
            LinkCommonDialog linkDialog = (LinkCommonDialog)dialog;
            if(entity != null){
                linkDialog.setPopEntity(entity);
            }
        }
    }


    /**
     * Here value carries callType and titles carries from; the fourth argument to setReportParams
     * is fixed at 0L.
     */
    public void showReportDialog(ReportDialog.ReportCallback callback, long toUid, int reportType, int callType, String from){
        BaseDialogFragment dialog = showOrAddDialog(reportDialogTag, callType, from, null);
        if(dialog != null){
            ReportDialog reportDialog = (ReportDialog)dialog;
            reportDialog.setReportParams(callback, toUid, reportType, 0L);
        }
    }

    /**
     * Only gender reaches the fragment factory; the call details go to setCallInfo after the
     * fragment is added.
     */
    public void showReportOverDialog(ReportOverDialog.ReportOverCallback callback, int callStatus, int flag, long callSessionId, int goldBalance, int callType, String gender){
        BaseDialogFragment dialog = showOrAddDialog(reportOverDialogTag, callType, null, gender);
        if(dialog != null){
            ReportOverDialog reportDialog = (ReportOverDialog)dialog;
            reportDialog.setCallInfo(callback, callStatus, flag, callSessionId, goldBalance, callType);
        }
    }

    public void showCallOverDialog(CallOverDialog.OnCallOverListener listener, int callStatus, int flag, long callSessionId, int goldBalance, int callType, int diaTestType, String gender){
        BaseDialogFragment dialog = showOrAddDialog(callOverDialogTag, callType, null, gender);
        if(dialog != null){
            CallOverDialog callOverDialog = (CallOverDialog)dialog;
            callOverDialog.setCallInfo(listener, callStatus, flag, callSessionId, goldBalance, callType, diaTestType);
        }
    }

    /**
     * Returns null when no FragmentManager is set, the tag is null, or anything throws; an unknown
     * tag makes createDialog return null, so isAdded throws, the exception is caught, and the
     * result is null.
     */
    private BaseDialogFragment showOrAddDialog(String tag, int value, String titles, String gender){
        if(fragmentManager == null || tag == null){
            return null;
        }
        try {
            Base1V1DialogFragment dialog = createDialog(tag, value, titles, gender);
            FragmentTransaction ft = fragmentManager.beginTransaction();
            // An already added dialog is shown again only if hidden; a visible one is returned
            // without a transaction or a push.
            if(dialog.isAdded()){
                if(dialog.isHidden()){
                    ft.show(dialog);
                    // Committing while allowing state loss avoids an exception when the host state
                    // has already been saved.
                    ft.commitAllowingStateLoss();
                }
            }else{
                // Only newly added dialogs are pushed, so the stack order follows the order of
                // additions.
                fragmentStack.push(dialog);
                ft.add(dialog, tag);
                ft.commitAllowingStateLoss();
            }
            return dialog;
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The meaning of value, titles and gender depends on the tag: ReportOverDialog and
     * CallOverDialog use gender alone, while ReportDialog and the common dialog ignore gender.
     */
    private Base1V1DialogFragment createDialog(String tag, int value, String titles, String gender){
        Base1V1DialogFragment dialog = null;
        switch (tag){
            case regularDialogTag:
                dialog = RegularDialog.newInstance(value, titles, gender);
                break;
            case reportDialogTag:
                dialog = ReportDialog.newInstance(value, titles);
                break;
            case reportOverDialogTag:
                dialog = ReportOverDialog.newInstance(gender);
                break;
            case callOverDialogTag:
                dialog = CallOverDialog.newInstance(gender);
                break;
            case commonDialogTag:
                dialog = LinkCommonDialog.Companion.newInstance(value, titles);
                break;
            default:
                break;
        }
        return dialog;
    }

    public void dismissAllDialogs(){
        if(fragmentManager == null){
            return;
        }
        // The size is read once before popping because each pop shrinks the stack; with no manager
        // set, the stack is left as it is.
        int n = fragmentStack.size();
        for (int i=0; i<n; i++){
            fragmentStack.pop().dismissSafely();
        }
    }

    /**
     * Pops whatever is on top whenever the dialog is anywhere in the stack, so it removes the
     * given dialog only when that dialog is the top one.
     */
    void removeFromStack(Base1V1DialogFragment dialog){
        if(fragmentStack != null && fragmentStack.contains(dialog)){
            fragmentStack.pop();
        }
    }

    /**
     * Compares the top of the stack with the class mapped to the tag; an empty or released stack
     * or an unknown tag gives false, and a null tag makes the switch throw NullPointerException.
     */
    public boolean isTopDialog(String tag){
        if(fragmentStack == null || fragmentStack.empty()){
            return false;
        }
        Base1V1DialogFragment dialog = fragmentStack.peek();
        switch (tag){
            case regularDialogTag:
                if(dialog instanceof RegularDialog){
                    return true;
                }
                break;
            case reportDialogTag:
                if(dialog instanceof ReportDialog){
                    return true;
                }
                break;
            case reportOverDialogTag:
                if(dialog instanceof ReportOverDialog){
                    return true;
                }
                break;
            case callOverDialogTag:
                if(dialog instanceof CallOverDialog){
                    return true;
                }
                break;
            case commonDialogTag:
                if(dialog instanceof LinkCommonDialog){
                    return true;
                }
            default:
                break;
        }
        return false;
    }

    /**
     * Clears the static instance and stack as well as this object's manager; a later show call on
     * this object returns null because the manager is gone.
     */
    public void release(){
        if(instance != null){
            instance = null;
        }
        if(fragmentStack != null){
            fragmentStack = null;
        }
        fragmentManager = null;
    }
}
