package com.wellara.assassin.add_friend.new_add_friend.widget;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.ralmevia.common.network.HttpWorkerWrapper;
import com.wellara.assassin.R;
import com.wellara.assassin.add_friend.new_add_friend.model.NewGroupCipherModel;
import com.wellara.assassin.add_friend.new_add_friend.model.param.NewGroupCipherParam;
import com.wellara.assassin.add_friend.view.CipherBottomDialog;
import com.wellara.assassin.base.util.ClipboardUtil;
import com.wellara.assassin.mainpage.util.MainPageStateChecker;
import com.quavatro.ingkee.network.http.response.HttpResponse;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Invites friends from WeChat or QQ with a friend cipher: the cipher dialog makes the cipher of
 * the scene, puts it on the clipboard and then opens the chat app.
 */
public class ShareInviteBuilder {
    private final Activity activity;
    private final String scene;
    private final CipherBottomDialog dialog;
    private int chatType;
    private String content;

    /**
     * chatType picks the app opened after copying; useQQ() and useWeChat() override it.
     */
    public ShareInviteBuilder(Activity activity, String scene, int chatType) {
        this.activity = activity;
        this.scene = scene;
        this.chatType = chatType;
        // The dialog is created once per builder, so every show() reuses it.
        this.dialog = new CipherBottomDialog(activity);
    }

    /**
     * Text shown with the cipher when the server gives none.
     */
    public ShareInviteBuilder setContent(String content) {
        this.content = content;
        return this;
    }

    public ShareInviteBuilder useQQ() {
        chatType = CipherBottomDialog.TYPE_QQ;
        return this;
    }

    public ShareInviteBuilder useWeChat() {
        chatType = CipherBottomDialog.TYPE_WECHAT;
        return this;
    }

    /**
     * The cipher dialog always closes on back and outside touches.
     */
    public ShareInviteBuilder setCancelable(boolean cancelable) {
        return this;
    }

    public ShareInviteBuilder setCanceledOnTouchOutside(boolean cancel) {
        return this;
    }

    public void show() {
        // The open button and a tap on the cipher text both arrive through this listener and are
        // told apart by view id.
        dialog.build().setChatType(chatType).updateInfo().setOpenListener(new CipherBottomDialog.OpenListener() {
            @Override
            public void onOpenClick(View view, int type) {
                if (view.getId() == R.id.dialog_copy_text_open) {
                    // The dialog closes before the chat app opens.
                    dialog.dismiss();
                    if (type == CipherBottomDialog.TYPE_WECHAT) {
                        MainPageStateChecker.openWeChat(activity);
                    } else {
                        MainPageStateChecker.openQQ(activity);
                    }
                } else if (view.getId() == R.id.dialog_cipher_text_cipher) {
                    // Tapping the cipher text requests the cipher, and the copy view shows when it
                    // arrives.
                    requestCipher();
                }
            }
        }).show();
    }

    private void requestCipher() {
        NewGroupCipherParam param = new NewGroupCipherParam();
        param.type = scene;
        param.liveid = "";
        // The request is not tied to the dialog's life, so a late reply still copies and updates
        // the dialog.
        HttpWorkerWrapper.post(param, new HttpResponse<>(NewGroupCipherModel.class), (byte) 0)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<HttpResponse<NewGroupCipherModel>>() {
                    @Override
                    public void call(HttpResponse<NewGroupCipherModel> rsp) {
                        // Without a cipher code nothing is copied and the copy view is not shown.
                        if (rsp == null || !rsp.isSuccess() || rsp.getData() == null || TextUtils.isEmpty(rsp.getData().cipher_code)) {
                            return;
                        }
                        try {
                            // The code is URL-decoded before copying. For example, "a%20b" is
                            // copied as "a b", and a '+' also becomes a space.
                            ClipboardUtil.copy(activity, URLDecoder.decode(rsp.getData().cipher_code, "UTF-8"));
                            String text = rsp.getData().cipher_content;
                            // With no server text, the setContent value is shown as given, without
                            // decoding; it may be null.
                            dialog.showCopyView(TextUtils.isEmpty(text) ? content : URLDecoder.decode(text, "UTF-8"));
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
    }
}
