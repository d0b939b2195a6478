/*
 * Lists the requests a web page bridge can make of its host: sharing, recording, permissions,
 * dialogs, navigation, title and button changes.
 */
package com.ralmevia.webview.bridge;

import android.support.annotation.NonNull;

public interface WebViewCallback {
    void showShare();
    /**
     * Receives raw JSON text, which the implementer must parse.
     */
    void showShareBtn(String json);
    void startRecord();
    void stopRecord();
    void overrideUrlLoading(@NonNull String url);
    /**
     * Accepts any number of permission names as varargs.
     */
    void acceptPermission(@NonNull String... permissions);
    void showConfirmDialog(String content);
    void shareHtml5(String title);
    void shareH5(String shareData);
    void shareImage(String imagePath);
    void closePage();
    void onTitleSuccess(String title);
    void showRightButton();
    void vipOpen(String data);

    void showRightBtn(String data);

    void showReplyDialog(String data);
}
