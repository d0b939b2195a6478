/*
 * Static entry points that start the withdraw, certification, recharge and coin/gold detail
 * screens and show the gold purchase dialogs. Each launcher builds an explicit Intent, puts int
 * extras such as from and scene on it, and starts it from the given Context. Every method except
 * the listener overload of openRechargeWithScene first asks PatchProxy whether a patch handles the
 * call, and returns early, or returns the patch's result, when it does. dispatchGoldNoneDialog
 * fetches a coin-less window config over the network and, for each response, shows either the
 * first-purchase dialog or the plain no-gold dialog.
 */
package com.ralmevia.queen.withdraw;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.ralmevia.common.network.rsp.RspQueenData;
import com.ralmevia.queen.chat.dialog.ChatNoneGoldDialog;
import com.ralmevia.queen.withdraw.activity.CertificationActivity;
import com.ralmevia.queen.withdraw.activity.CoinGoldDetailedListActivity;
import com.ralmevia.queen.withdraw.activity.RechargeActivity;
import com.ralmevia.queen.withdraw.activity.WithDrawActivity;
import com.ralmevia.queen.withdraw.dialog.FirstBuyFavorableDialog;
import com.ralmevia.queen.withdraw.dialog.GoldBuyDialog;
import com.ralmevia.queen.withdraw.entity.CoinLessWindowResult;
import com.quavatro.ingkee.base.utils.android.ActivityLifecycleAdapter;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class WithDrawLauncher {
    /**
     * Read by every PatchProxy.proxy call in this class; when the proxy reports isSupported, the
     * method skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static void openWithDraw(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 4413, new Class[]{Context.class}, Void.class).isSupported) {
            return;
        }
        // Starts WithDrawActivity with no extras; openWithDrawFrom is the variant that passes the
        // caller's from code.
        context.startActivity(new Intent(context, WithDrawActivity.class));
    }

    public static void openWithDrawFrom(Context context, int from) {
        if (PatchProxy.proxy(new Object[]{context, new Integer(from)}, null, changeQuickRedirect, true, 4414, new Class[]{Context.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        Intent intent = new Intent(context, WithDrawActivity.class);
        intent.putExtra("from", from);
        context.startActivity(intent);
    }

    public static void openCertification(Context context, int from) {
        if (PatchProxy.proxy(new Object[]{context, new Integer(from)}, null, changeQuickRedirect, true, 4415, new Class[]{Context.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        Intent intent = new Intent(context, CertificationActivity.class);
        intent.putExtra("from", from);
        // Only this launcher adds FLAG_ACTIVITY_NEW_TASK, which lets CertificationActivity be
        // started from a Context that is not an Activity, such as the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void openRecharge(Context context, int from) {
        if (PatchProxy.proxy(new Object[]{context, new Integer(from)}, null, changeQuickRedirect, true, 4416, new Class[]{Context.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        Intent intent = new Intent(context, RechargeActivity.class);
        intent.putExtra("from", from);
        // The scene is fixed at 3 here; openRechargeWithScene lets the caller choose it.
        intent.putExtra("scene", 3);
        context.startActivity(intent);
    }

    public static void openRechargeWithScene(Context context, int from, int scene) {
        if (PatchProxy.proxy(new Object[]{context, new Integer(from), new Integer(scene)}, null, changeQuickRedirect, true, 4417, new Class[]{Context.class, Integer.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        Intent intent = new Intent(context, RechargeActivity.class);
        intent.putExtra("from", from);
        intent.putExtra("scene", scene);
        context.startActivity(intent);
    }

    /**
     * Opens the recharge screen like openRechargeWithScene; the listener is told once that screen
     * closes.
     */
    public static void openRechargeWithScene(Context context, int from, int scene, DialogInterface.OnDismissListener listener) {
        // The callback is registered on the Application, so it sees activities being destroyed
        // anywhere in the app, not only the caller's.
        Application app = (Application) context.getApplicationContext();
        app.registerActivityLifecycleCallbacks(new ActivityLifecycleAdapter() {
            @Override
            public void onActivityDestroyed(Activity activity) {
                // Matches any RechargeActivity instance being destroyed, not specifically the one
                // started below.
                if (activity instanceof RechargeActivity) {
                    // Unregistering before calling the listener makes the listener fire only once,
                    // and drops the app's reference to this callback and the listener it holds.
                    app.unregisterActivityLifecycleCallbacks(this);
                    // null is passed because no DialogInterface exists behind a closed activity.
                    listener.onDismiss(null);
                }
            }
        });
        // Registration comes first so the callback is already in place by the time
        // RechargeActivity exists; the three-argument overload then runs its own PatchProxy check
        // and starts the screen.
        openRechargeWithScene(context, from, scene);
    }

    public static void openCoinGoldDetail(Context context, int type) {
        if (PatchProxy.proxy(new Object[]{context, new Integer(type)}, null, changeQuickRedirect, true, 4418, new Class[]{Context.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        Intent intent = new Intent(context, CoinGoldDetailedListActivity.class);
        // The value goes under the key COIN_TYPE, not under from as in the other launchers.
        intent.putExtra("COIN_TYPE", type);
        context.startActivity(intent);
    }

    public static void showGoldBuyDialog(Context context, int from, int scene, @Nullable DialogInterface.OnDismissListener listener) {
        if (PatchProxy.proxy(new Object[]{context, new Integer(from), new Integer(scene), listener}, null, changeQuickRedirect, true, 4419, new Class[]{Context.class, Integer.class, Integer.class, DialogInterface.OnDismissListener.class}, Void.class).isSupported) {
            return;
        }
        new GoldBuyDialog.Builder(context, from, scene).setOnDismissListener(listener).build().safeShow();
    }

    private static FirstBuyFavorableDialog showFirstBuyDialog(Context context, int from) {
        // Unlike the void methods, a patched call returns the patch's dialog instead of building
        // one, so result.result is cast to FirstBuyFavorableDialog.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, new Integer(from)}, null, changeQuickRedirect, true, 4420, new Class[]{Context.class, Integer.class}, FirstBuyFavorableDialog.class);
        if (result.isSupported) {
            return (FirstBuyFavorableDialog) result.result;
        }
        FirstBuyFavorableDialog dialog = new FirstBuyFavorableDialog(context, from);
        dialog.safeShow();
        // The dialog is returned already shown; onGoldNoneDataReceived ignores the return value.
        return dialog;
    }


    public static void dispatchGoldNoneDialog(Context context, final int from) {
        if (PatchProxy.proxy(new Object[]{context, new Integer(from)}, null, changeQuickRedirect, true, 4421, new Class[]{Context.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        // doOnNext handles each response as a side effect. The DefaultSubscriber, tagged with the
        // from value, is what subscribes to the chain.
        WithDrawNetManager.getCoinLessWindow()
                .doOnNext(data -> onGoldNoneDataReceived(context, from, data))
                .subscribe(new DefaultSubscriber("dispatchGoldNoneDialog type:" + from));
    }

    private static void onGoldNoneDataReceived(Context context, int from, RspQueenData rspQueenData) {
        if (PatchProxy.proxy(new Object[]{context, new Integer(from), rspQueenData}, null, changeQuickRedirect, true, 4422, new Class[]{Context.class, Integer.class, RspQueenData.class}, Void.class).isSupported) {
            return;
        }
        // window type 2 shows the first-purchase dialog, anything else the plain no-gold dialog
        if (rspQueenData.isSuccess && rspQueenData.getResultEntity() != null &&
                ((CoinLessWindowResult) rspQueenData.getResultEntity()).type == 2) {
            WithDrawLauncher.showFirstBuyDialog(context, from);
        } else {
            new ChatNoneGoldDialog(context, from).showWithData();
        }
    }
}
