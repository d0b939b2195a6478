/*
 * Connects gift features to the app lifecycle. At app creation it loads the gift list, registers
 * an observer of GiftMessageCenter and sets a selection callback on GiftManager2; at login it
 * loads the gift list again. The observer turns "gift.receive" items into GiftNoticeEntity objects
 * with fastjson and hands them to GiftManager2. The callback maps GiftManager2's buz type to a
 * scene code and a reason, then opens either the gold-buy dialog or the recharge scene on the most
 * recent activity.
 */
package com.ralmevia.queen.giftmessage;

import android.app.Application;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ralmevia.common.util.ActivityCollector;
import com.ralmevia.queen.compoment_lifecycle.ComponentLifecycle;
import com.ralmevia.queen.gift.GiftManager;
import com.ralmevia.queen.gift.GiftManager2;
import com.ralmevia.queen.gift.entity.GiftNoticeEntity;
import com.ralmevia.queen.gift.listener.GiftSelectionListener;
import com.ralmevia.queen.withdraw.WithDrawLauncher;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

/**
 * 礼物组件
 */

public class GiftLifecycleComponent implements ComponentLifecycle {

    public static ChangeQuickRedirect patchRedirect;
    @Override
    public void onAppCreate(@NonNull Application application) {
       if(PatchProxy.proxy(new Object[]{application},this,patchRedirect,false,1767,new Class[]{Application.class},Void.class).isSupported){
           return;
       }
        // Every step of startup happens in registerListeners, which can also be called on its own.
        registerListeners();
    }

    @Override
    public void onLogin() {
       if(PatchProxy.proxy(new Object[0],this,patchRedirect,false,1768,new Class[0],Void.class).isSupported){
           return;
       }
        GiftManager.getInstance().loadGiftList();
    }

    /**
     * Each call loads the gift list and adds another new observer instance, so repeated calls make
     * each gift message get handled more than once.
     */
    public static void registerListeners() {
        if(PatchProxy.proxy(new Object[0],null,patchRedirect,true,1769,new Class[0],Void.class).isSupported){
            return;
        }
        GiftManager.getInstance().loadGiftList();
        GiftMessageCenter.getInstance().addListener(new BaseMessageObserver() {
            public static ChangeQuickRedirect patchRedirect;
            @Override
            void onMessage(@NonNull String message, @NonNull final JSONObject jsonObject) {
               if(PatchProxy.proxy(new Object[]{message,jsonObject},this,patchRedirect,false,1770,new Class[]{String.class,JSONObject.class},Void.class).isSupported){
                   return;
               }
                // 收到礼物消息
                if (TextUtils.equals(message, "gift.receive")) {
                    GiftNoticeEntity receiveEntity = JSON.parseObject(jsonObject.toString(),
                            GiftNoticeEntity.class);
                    if (receiveEntity != null) {
                        GiftManager2.INSTANCE.receiveGiftMsg(receiveEntity);
                    }
                }
            }
            @Override
            void onUnhandledMessage(@NonNull String message, @NonNull JSONObject jsonObject) {

            }
        });
        //设置监听
        GiftManager2.INSTANCE.setGiftRouterCallback(new GiftSelectionListener() {
            public static ChangeQuickRedirect patchRedirect;
            @Override
            public void onGiftSelected(int giftId) {
               if(PatchProxy.proxy(new Object[]{new Integer(giftId)},this,patchRedirect,false,1765,new Class[]{Integer.class},Void.class).isSupported){
                   return;
               }
                // Maps the buz type to a scene code: 2 gives 9, 3 gives 11, 4 gives 10 and 5 gives
                // 12, anything else gives 0. The reason is 3 for type 1 and 8 otherwise, so type 1
                // opens with scene 0 and reason 3.
                int buzType = 0;
                if (GiftManager2.INSTANCE.getBuzType() == 2) {
                    buzType = 9;
                }
                if (GiftManager2.INSTANCE.getBuzType() == 5) {
                    buzType = 12;
                }
                if (GiftManager2.INSTANCE.getBuzType() == 4) {
                    buzType = 10;
                }

                if (GiftManager2.INSTANCE.getBuzType() == 3) {
                    buzType = 11;
                }
                int reason = 8;
                if (GiftManager2.INSTANCE.getBuzType() == 1) {
                    reason = 3;
                }
                // Nothing opens when no activity is recorded.
                if (ActivityCollector.INST.getLastActivity() != null) {
                    WithDrawLauncher.showGoldBuyDialog(ActivityCollector.INST.getLastActivity(), buzType, reason, null);
                }
            }

            @Override
            public void onGiftDeselected(int giftId) {
               if(PatchProxy.proxy(new Object[]{new Integer(giftId)},this,patchRedirect,false,1766,new Class[]{Integer.class},Void.class).isSupported){
                   return;
               }
                // Only buz type 1 changes the values here, to scene 6 and reason 3; every other
                // type gives 0 and 8.
                int buzType = 0;
                if (GiftManager2.INSTANCE.getBuzType() == 1) {
                    buzType = 6;
                }
                int reason = 8;
                if (GiftManager2.INSTANCE.getBuzType() == 1) {
                    reason = 3;
                }

                if (ActivityCollector.INST.getLastActivity() != null) {
                    WithDrawLauncher.openRechargeWithScene(ActivityCollector.INST.getLastActivity(), buzType, reason);
                }


            }
        });
    }
}
