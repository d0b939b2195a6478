/*
 * Hosts a web page in an X5WebViewFragment and answers that page's bridge calls as its
 * WebViewCallback. onCreate reads the address and title from the intent, lets the subclass build
 * its title bar, and adds the fragment into the subclass's container. Bridge calls then go to
 * sharing dialogs, the URL router, the topic chat page, VIP purchase and audio recording.
 * Recording has its own flow: startRecord checks permission and starts an AudioRecorder,
 * stopRecord uploads the file, and each outcome is sent back to the page as a jsBridge JSON
 * message through the fragment's callJs. Subclasses supply the layout and container and may
 * override the empty title and button hooks.
 */
package com.ralmevia.queen.base;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.alibaba.fastjson.JSON;
import com.google.gson.JsonObject;
import com.ralmevia.common.network.atom.AtomManager;
import com.ralmevia.common.user.QueenUserManager;
import com.ralmevia.common.util.toast.ToastUtils;
import com.ralmevia.queen.R;
import com.ralmevia.queen.audio.AudioRecorder;
import com.ralmevia.queen.audio.VoiceUrlUtils;
import com.ralmevia.queen.base.dialog.DialogOneButton;
import com.ralmevia.queen.base.route.UrlRouter;
import com.ralmevia.queen.chat.ChatUiManager;
import com.ralmevia.queen.pay.QueenGoodsBuyManager;
import com.ralmevia.queen.share.entity.QueenShareInfo;
import com.ralmevia.queen.share.entity.ShareParam;
import com.wellara.assassin.share.view.ShareCommonDialog;
import com.wellara.assassin.share.view.ShareSupDialog;
import com.ralmevia.queen.topic.entity.TopicRecEntity;
import com.ralmevia.queen.util.PermissionUtils;
import com.ralmevia.queen.util.upload.ImageUploadRequest;
import com.ralmevia.queen.util.upload.UploadCallback;
import com.ralmevia.queen.util.upload.UploadManager;
import com.ralmevia.webview.bridge.WebViewCallback;
import com.ralmevia.webview.view.X5WebViewFragment;
import com.quavatro.ingkee.base.utils.AppContextHolder;
import com.quavatro.ingkee.base.utils.PrefsUtils;
import com.quavatro.ingkee.logger.Logger;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.umeng.socialize.UMShareAPI;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 基类WebviewActivity
 */

public abstract class QueenBaseWebActivity extends BaseActivity implements QueenPermission.PermissionCallbacks, WebViewCallback {

    /**
     * Intent extra key for the page address. onCreate reads its full_screen query parameter, then
     * passes the address through AtomManager before loading it.
     */
    public static final String WEB_URL = "web_url";
    /**
     * Intent extra key for a fixed title. When this extra is non-empty, titles reported by the
     * page are ignored.
     */
    public static final String TITLE = "title";

    /**
     * Tag under which the web fragment is added, so the fragment manager can find it again by this
     * name.
     */
    private static final String WEB_FRAGMENT_TAG = "TAG_WEB";

    /**
     * Redirect slot read by every PatchProxy check in this class. When a patch reports a call as
     * supported, the method returns the patch's result instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set from the intent extra in onCreate and may be null when the extra is absent;
     * TextUtils.isEmpty in onTitleSuccess treats null as empty.
     */
    public String title;

    /**
     * Created in loadWebFragment and used for back navigation, page refresh and every bridge
     * reply; most callJs uses check it for null first.
     */
    public X5WebViewFragment fragment;

    /**
     * Holds the subscription from stopRecord that moves the file path onto the main thread.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * The recorder in use. startRecord replaces it, setupStatusBar also sets it for a short probe
     * recording, and the upload callback, onPause and onDestroy read it.
     */
    private AudioRecorder audioRecorder;

    /**
     * View id, inside the layout from getLayoutId, into which the web fragment is added.
     */
    public abstract int getFragmentContainer();

    /**
     * Layout inflated in onCreate before the fragment transaction, so it must contain the
     * getFragmentContainer id.
     */
    public abstract int getLayoutId();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4796, new Class[]{Bundle.class}, Void.class).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // The layout must be set before loadWebFragment, because the transaction targets a
        // container inside it.
        setContentView(getLayoutId());
        String url = "";
        title = "";
        boolean isShow = false;
        if (getIntent() != null) {
            url = getIntent().getStringExtra(WEB_URL);
            // Full screen is decided from the raw address before AtomManager rewrites it. For
            // example, ...?full_screen=true gives true, while any other value or no parameter
            // gives false.
            isShow = TextUtils.equals(Uri.parse(url).getQueryParameter("full_screen"), "true");
            // The rewritten address is the one that is loaded and logged.
            url = AtomManager.getInstance().addAtom(url);
            title = getIntent().getStringExtra(TITLE);
        }
        // The title bar is set up before the fragment is added, and isShow is passed as the hook's
        // gone flag.
        initTitleBar(title, isShow);
        loadWebFragment(url);
        Logger.log("WEB_URL", url);
    }

    /**
     * Empty hook for subclasses. gone is true when the address asked for full screen.
     */
    public void initTitleBar(String title, boolean gone) {
    }


    /**
     * Keeps the new fragment in the field so back handling and bridge replies can reach it. commit
     * runs the transaction asynchronously, so the page is not attached when this method returns.
     */
    private void loadWebFragment(String url) {
        if (PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 4797, new Class[]{String.class}, Void.class).isSupported) {
            return;
        }
        fragment = X5WebViewFragment.newInstance(url);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(getFragmentContainer(), fragment, WEB_FRAGMENT_TAG);
        ft.commit();
    }

    @Override
    public void closePage() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4798, new Class[0], Void.class).isSupported) {
            return;
        }
        finish();
    }

    @Override
    public void showConfirmDialog(String message) {
        if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 4799, new Class[]{String.class}, Void.class).isSupported) {
            return;
        }
        DialogOneButton dialog = DialogOneButton.newInstance(this);
        dialog.hideTitle();
        dialog.setContent(message);
        dialog.setButtonText(AppContextHolder.getString(R.string.p_confirm));
        dialog.setOnConfirmListener(qDialog -> closeOnConfirm(qDialog));
        dialog.show();
    }

    private void closeOnConfirm(Dialog qDialog) {
        // Target of the confirm listener. The dialog argument is not used, and the activity is
        // finished.
        if (PatchProxy.proxy(new Object[]{qDialog}, this, changeQuickRedirect, false, 4826, new Class[]{Dialog.class}, Void.class).isSupported) {
            return;
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(keyCode), event}, this, changeQuickRedirect, false, 4800, new Class[]{Integer.class, KeyEvent.class}, Boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Back first steps through the web history. Only when the page cannot go back, or the
        // fragment is missing, does the superclass handle the key.
        if (fragment != null && keyCode == KeyEvent.KEYCODE_BACK && fragment.canGoBack()) {
            fragment.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onTitleSuccess(String title) {
        if (PatchProxy.proxy(new Object[]{title}, this, changeQuickRedirect, false, 4801, new Class[]{String.class}, Void.class).isSupported) {
            return;
        }
        // A title from the page is applied only when the intent gave none, so a caller-supplied
        // title always wins.
        if (TextUtils.isEmpty(this.title)) {
            setTitle(title);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 4802, new Class[]{Integer.class, Integer.class, Intent.class}, Void.class).isSupported) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to UMShareAPI so the share SDK gets results from the apps it launched.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void overrideUrlLoading(@NonNull String url) {
        if (PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 4803, new Class[]{String.class}, Void.class).isSupported) {
            return;
        }
        // Every URL the web view intercepts is handed to UrlRouter, which decides where it opens.
        UrlRouter.openUrl(this, url);
    }

    @Override
    public void showShare() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4804, new Class[0], Void.class).isSupported) {
            return;
        }
        // Opens the common share dialog with no content supplied by the page.
        new ShareCommonDialog(this).showTracked();
    }

    @Override
    public void shareImage(String str) {
        if (PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 4805, new Class[]{String.class}, Void.class).isSupported) {
            return;
        }
        try {
            // Reads base64String, type, from and shareType (default "0") from the page's JSON.
            JSONObject obj = new JSONObject(str);
            String base64String = obj.optString("base64String");
            String type = obj.optString("type");
            String bUrl = obj.optString("from");
            String shareType = obj.optString("shareType", "0");
            // With no image data nothing is shared, and no reply goes back to the page.
            if (TextUtils.isEmpty(base64String)) {
                return;
            }
            // If a type is given, the image is shared directly to that platform. If not, the
            // chooser dialog lets the user pick, and shareToPlatform finishes with the chosen
            // type.
            if (!TextUtils.isEmpty(type)) {
                new com.ralmevia.queen.share.ShareHelper(this, type, bUrl, new ShareParam(shareType)).shareImage(type, base64String);
            } else {
                ShareSupDialog shareDialog = new ShareSupDialog(this, new QueenShareInfo());
                shareDialog.setShareListener(((type1, infoO) -> shareToPlatform(bUrl, shareType, base64String, type1, infoO)));
                shareDialog.showShareDialog();
            }
        } catch (JSONException e) {
            // Malformed JSON is only printed, and the page gets no reply.
            e.printStackTrace();
        }
    }

    private void shareToPlatform(String bUrl, String shareType, String base64String, String type, QueenShareInfo infoO) {
        // Receives the platform type chosen in the dialog. infoO is not used, and the call matches
        // the direct path in shareImage.
        if (PatchProxy.proxy(new Object[]{bUrl, shareType, base64String, type, infoO}, this, changeQuickRedirect, false, 4825, new Class[]{String.class, String.class, String.class, String.class, QueenShareInfo.class}, Void.class).isSupported) {
            return;
        }
        new com.ralmevia.queen.share.ShareHelper(this, type, bUrl, new ShareParam(shareType)).shareImage(type, base64String);
    }

    @Override
    public void shareH5(String str) {
        if (PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 4806, new Class[]{String.class}, Void.class).isSupported) {
            return;
        }
        try {
            // Takes the thumbnail from portrait, and title, content, url, type and shareType
            // (default "0") from the JSON.
            JSONObject obj = new JSONObject(str);
            String thumbImage = obj.optString("portrait");
            String title = obj.optString("title");
            String desc = obj.optString("content");
            String url = obj.optString("url");
            String type = obj.optString("type");
            String shareType = obj.optString("shareType", "0");
            // The chooser is shown when type is "all" or the key is absent. For example,
            // {"type":"all"} and {} open the dialog, while {"type":""} or {"type":"x"} go to the
            // direct shareLink with that type.
            if (TextUtils.equals("all", type) || !obj.has("type")) {
                new ShareCommonDialog(this, new QueenShareInfo(title, type, desc, url, thumbImage), new ShareParam(shareType), null).showTracked();
                return;
            }
            new com.ralmevia.queen.share.ShareHelper(this, type, new ShareParam(shareType)).shareLink(type, thumbImage, title, desc, url);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void shareHtml5(String str) {
        if (PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 4807, new Class[]{String.class}, Void.class).isSupported) {
            return;
        }
        try {
            // Same as shareH5, but the thumbnail comes from thumb_image and test_id is passed to
            // the dialog.
            JSONObject obj = new JSONObject(str);
            String thumbImage = obj.optString("thumb_image");
            String title = obj.optString("title");
            String desc = obj.optString("content");
            String url = obj.optString("url");
            String type = obj.optString("type");
            String shareType = obj.optString("shareType", "0");
            String testId = obj.optString("test_id");
            if (TextUtils.equals("all", type) || !obj.has("type")) {
                // The dialog path always uses ShareParam("6"), whatever the page's shareType; the
                // direct path below still uses shareType.
                new ShareCommonDialog(this, new QueenShareInfo(title, type, desc, url, thumbImage), new ShareParam("6"), testId).showTracked();
                return;
            }
            new com.ralmevia.queen.share.ShareHelper(this, type, new ShareParam(shareType)).shareLink(type, thumbImage, title, desc, url);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showReplyDialog(String str) {
        if (PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 4808, new Class[]{String.class}, Void.class).isSupported) {
            return;
        }
        // Parses with fastjson. A null result, or a missing topic_info or user_info, is ignored
        // without any reply.
        TopicRecEntity entity = JSON.parseObject(str, TopicRecEntity.class);
        if (entity == null || entity.topic_info == null || entity.user_info == null)
            return;
        // Opens the topic chat page with ChatPageParam(0, 6).
        ChatUiManager.startTopicPage(this, entity.topic_info, entity.user_info,
                new ChatUiManager.ChatPageParam(0, 6));
    }

    @Override
    public void showRightBtn(String str) {
        if (PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 4809, new Class[]{String.class}, Void.class).isSupported) {
            return;
        }
        // Forwards to the renderRightBtn hook, which does nothing unless a subclass overrides it.
        renderRightBtn(str);
    }

    @Override
    public void showShareBtn(String str) {
        if (PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 4810, new Class[]{String.class}, Void.class).isSupported) {
            return;
        }
        // Forwards to the renderShareBtn hook, which is empty here.
        renderShareBtn(str);
    }

    @Override
    public void showRightButton() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4811, new Class[0], Void.class).isSupported) {
            return;
        }
        // Forwards to the showQuestion hook, which is empty here.
        showQuestion();
    }

    /**
     * 开始录音
     */
    @Override
    public void startRecord() {
        // Always replies jsBridge.startRecord: result 1 when permission is missing, result 0 once
        // recording has started.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4812, new Class[0], Void.class).isSupported) {
            return;
        }

        // method:jsBridge.startRecord  data:{result:0,reason:"成功"}
        JsonObject jo = new JsonObject();
        jo.addProperty("method", "jsBridge.startRecord");
        JsonObject data = new JsonObject();
        // 小于 23 的版本
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Before Android M there is no runtime permission check, so setupStatusBar's one-time
            // probe is used. True means this call ran the probe and the page must call again;
            // later calls go on without any check.
            boolean permission = setupStatusBar();
            if (permission) {
                //没有录音权限
                data.addProperty("result", 1);
                data.addProperty("reason", "缺少权限");
                jo.add("data", data);
                if (fragment != null) {
                    fragment.callJs(jo.toString());
                }
                return;
            }
            //有录音权限
        } else {
            // 大于等于 23 的版本
            if (!QueenPermission.hasPermissions(PermissionUtils.recordAudioPermissions)) {
                // Only permissions not yet granted are requested, with request code 100. Failure
                // is reported at once without waiting for the user's answer, so the page has to
                // call startRecord again after granting.
                String[] list = PermissionUtils.filterUngrantedPermissions(this, PermissionUtils.recordAudioPermissions);
                if (list != null && list.length > 0) {
                    QueenPermission.requestPermissions(this, AppContextHolder.getString(R.string.apply_for_permission), 100, list);
                }
                // Clears the same RECORD_AUDIO flag that setupStatusBar reads.
                PrefsUtils.PreferenceHelper.getPreference("RECORD_AUDIO", true).setValue(false);
                //没有录音权限
                data.addProperty("result", 1);
                data.addProperty("reason", "缺少权限");
                jo.add("data", data);
                if (fragment != null) {
                    fragment.callJs(jo.toString());
                }
                return;
            }
            //有录音权限
        }

        // 停止并丢弃之前的录音对象，再创建新的
        if (audioRecorder != null) {
            audioRecorder.stopRecord();
            audioRecorder = null;
        }
        // The new recorder is created with the current user's uid.
        audioRecorder = new AudioRecorder(QueenUserManager.getInstance().getUid(), null);
        audioRecorder.startRecord();

        //成功
        data.addProperty("result", 0);
        data.addProperty("reason", "成功");
        jo.add("data", data);
        if (fragment != null) {
            fragment.callJs(jo.toString());
        }
    }

    //停止并上传录音
    @Override
    public void stopRecord() {
        // Does nothing if no recorder exists. Otherwise it stops recording and emits the file path
        // on the main thread, where onRecordStopped starts the upload; DefaultSubscriber receives
        // the end of the stream.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4813, new Class[0], Void.class).isSupported) {
            return;
        }
        if (audioRecorder == null) {
            return;
        }
        audioRecorder.stopRecord();
        subscriptions.add(Observable.just(audioRecorder.getFilePath())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(filePath -> onRecordStopped(filePath))
                .subscribe(new DefaultSubscriber<Object>("extractAudioTrack")));
    }

    private void onRecordStopped(String filePath) {
        // Uploads the file path currently held by audioRecorder.
        if (PatchProxy.proxy(new Object[]{filePath}, this, changeQuickRedirect, false, 4824, new Class[]{String.class}, Void.class).isSupported) {
            return;
        }
        uploadVoice(audioRecorder.getFilePath());
    }

    @Override
    public void vipOpen(String data) {
        // Schedules buyVip on a main-thread worker, so the purchase flow runs on the main thread
        // whichever thread called this method.
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 4814, new Class[]{String.class}, Void.class).isSupported) {
            return;
        }
        AndroidSchedulers.mainThread().createWorker().schedule(() -> buyVip(data));
    }

    private void buyVip(String data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 4821, new Class[]{String.class}, Void.class).isSupported) {
            return;
        }
        // Both default to 0. Malformed JSON leaves type 0 and rights 0, which buys vip with source
        // 1.
        int t = 0;
        int rights = 0; // 来源
        try {
            JSONObject obj = new JSONObject(data);
            t = obj.optInt("type");
            rights = obj.optInt("rights");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Types 0 and 3 buy vip with default source 1, and types 1, 2 and 4 buy svip with default
        // source 2; any other type does nothing. For example, {"type":2,"rights":7} buys svip with
        // source 7.
        switch (t) {
            case 0:
            case 3: {
                QueenGoodsBuyManager.GoodsBuyParam param1 = new QueenGoodsBuyManager.GoodsBuyParam();
                param1.setType("vip");
                param1.setFrom(1);
                // rights 为 0 时使用默认来源
                if (rights == 0) {
                    param1.setSource(1);
                } else {
                    param1.setSource(rights);
                }
                QueenGoodsBuyManager.Companion.getInstance().buyGoods(this, param1, ((resultCode, message) -> onVipBuyRefresh(resultCode, message)));
                break;
            }
            case 1:
            case 2:
            case 4:
                QueenGoodsBuyManager.GoodsBuyParam param2 = new QueenGoodsBuyManager.GoodsBuyParam();
                param2.setType("svip");
                param2.setFrom(1);
                // rights 为 0 时使用默认来源
                if (rights == 0) {
                    param2.setSource(2);
                } else {
                    param2.setSource(rights);
                }
                QueenGoodsBuyManager.Companion.getInstance().buyGoods(this, param2, ((resultCode, message) -> onVipBuyResult(resultCode, message)));
                break;
        }
    }

    private void onVipBuyRefresh(int resultCode, String message) {
        // Vip result: resultCode 1 refreshes the page; any other code is ignored silently.
        if (PatchProxy.proxy(new Object[]{new Integer(resultCode), message}, this, changeQuickRedirect, false, 4823, new Class[]{Integer.class, String.class}, Void.class).isSupported) {
            return;
        }
        if (resultCode == 1) {
            fragment.refresh();
        }
    }

    private void onVipBuyResult(int resultCode, String message) {
        // Svip result: resultCode 1 refreshes the page; any other code shows the returned message
        // as a toast.
        if (PatchProxy.proxy(new Object[]{new Integer(resultCode), message}, this, changeQuickRedirect, false, 4822, new Class[]{Integer.class, String.class}, Void.class).isSupported) {
            return;
        }
        if (resultCode == 1) {
            fragment.refresh();
        } else {
            ToastUtils.showToast(message);
        }
    }

    /**
     * onTitleSuccess passes a String, so the call resolves to this overload rather than Activity's
     * CharSequence setTitle. It does nothing unless a subclass overrides it.
     */
    public void setTitle(String title) {
    }

    /**
     * Empty hook that showRightButton calls.
     */
    public void showQuestion() {
    }

    /**
     * Empty hook that receives the page's showRightBtn argument.
     */
    public void renderRightBtn(String title) {
    }


    /**
     * Empty hook that receives the page's showShareBtn argument.
     */
    public void renderShareBtn(String title) {
    }

    public void uploadVoice(String voiceUrl) {
        // Uploads the recorded file. On success it replies jsBridge.stopRecord with result 0, the
        // full URL and the duration; on failure it shows a toast and replies result 2.
        if (PatchProxy.proxy(new Object[]{voiceUrl}, this, changeQuickRedirect, false, 4815, new Class[]{String.class}, Void.class).isSupported) {
            return;
        }
        // The duration is taken before the asynchronous upload, so the reply describes this
        // recording even if audioRecorder is replaced in the meantime.
        final int duration = (int) audioRecorder.getDuration();
        ImageUploadRequest request = new ImageUploadRequest(voiceUrl);

        Logger.log("uploadVoice----begin", System.currentTimeMillis());
        UploadManager.getInstance().upload(request, new UploadCallback() {
            // The anonymous callback has its own redirect slot for its PatchProxy checks.
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(String s) {
                if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 5235, new Class[]{String.class}, Void.class).isSupported) {
                    return;
                }
                // The upload result is turned into a full URL by VoiceUrlUtils before it is sent
                // to the page.
                String fullUrl = VoiceUrlUtils.getFullUrl(s);
                if (audioRecorder != null) {
                    // Schedules deletion of the local file held by whichever recorder the field
                    // points to at this time.
                    audioRecorder.scheduleDelete();
                }
                // method:jsBridge.stopRecord data:{result:0,reason:"成功",url:"",duration:2011}
                JsonObject jo = new JsonObject();
                jo.addProperty("method", "jsBridge.stopRecord");
                JsonObject data = new JsonObject();
                data.addProperty("result", 0);
                data.addProperty("reason", "成功");
                data.addProperty("url", fullUrl);
                data.addProperty("duration", duration);
                jo.add("data", data);
                if (fragment != null) {
                    fragment.callJs(jo.toString());
                }
            }

            @Override
            public void onFailure(String s) {
                if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 5234, new Class[]{String.class}, Void.class).isSupported) {
                    return;
                }
                ToastUtils.showToast("语音发送失败");
                JsonObject jo = new JsonObject();
                jo.addProperty("method", "jsBridge.stopRecord");
                JsonObject data = new JsonObject();
                // Result 2 marks an upload failure, as distinct from missing permission (1) and
                // interruption (3).
                data.addProperty("result", 2);
                data.addProperty("reason", "语音发送失败");
                jo.add("data", data);
                if (fragment != null) {
                    fragment.callJs(jo.toString());
                }
            }
        });
    }

    /**
     * 首次调用时短暂录音以触发录音权限申请，返回 true 表示本次缺少权限
     */
    private boolean setupStatusBar() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4816, new Class[0], Boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // The RECORD_AUDIO preference defaults to true and is used up once. The first call records
        // briefly with a uid 0 recorder and sets the flag to false; every later call returns false
        // without checking anything.
        boolean needSetupStatusBar = PrefsUtils.PreferenceHelper.getPreference("RECORD_AUDIO", true).getValue();
        if (needSetupStatusBar) {
            audioRecorder = new AudioRecorder(0, null);
            audioRecorder.recordBriefly();
            PrefsUtils.PreferenceHelper.getPreference("RECORD_AUDIO", true).setValue(false);
            return true;
        }
        return false;
    }

    //申请权限
    @Override
    public void acceptPermission(@NonNull String... permission) {
        // Requests only the permissions not yet granted, with the same request code 100 that
        // startRecord uses.
        if (PatchProxy.proxy(new Object[]{permission}, this, changeQuickRedirect, false, 4817, new Class[]{String[].class}, Void.class).isSupported) {
            return;
        }
        if (!QueenPermission.hasPermissions(permission)) {
            String[] list = PermissionUtils.filterUngrantedPermissions(this, permission);
            if (list != null && list.length > 0) {
                QueenPermission.requestPermissions(this, AppContextHolder.getString(R.string.apply_for_permission), 100, list);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), permissions, grantResults}, this, changeQuickRedirect, false, 4818, new Class[]{Integer.class, String[].class, int[].class}, Void.class).isSupported) {
            return;
        }
        // Hands the results to QueenPermission, with this activity as the callbacks object.
        QueenPermission.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Both results are ignored, so a page that needs a permission has to retry its bridge call
     * after the grant.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4819, new Class[0], Void.class).isSupported) {
            return;
        }
        // After super runs, any recorder has its file scheduled for deletion and is stopped. No
        // reply is sent, since the page is going away.
        super.onDestroy();
        if (audioRecorder != null) {
            audioRecorder.scheduleDelete();
            audioRecorder.stopRecord();
        }
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4820, new Class[0], Void.class).isSupported) {
            return;
        }
        super.onPause();
        // Pausing stops any existing recorder and schedules its file for deletion. The page is
        // then told jsBridge.stopRecord with result 3, meaning the recording was interrupted.
        if (audioRecorder != null) {
            audioRecorder.scheduleDelete();
            audioRecorder.stopRecord();
            if (fragment != null) {
                //method:"jsBridge.stopRecord"  data:{"result":3, reason:"录制被打断"}
                JsonObject jo = new JsonObject();
                jo.addProperty("method", "jsBridge.stopRecord");
                JsonObject data = new JsonObject();
                data.addProperty("result", 3);
                data.addProperty("reason", "录制被打断");
                jo.add("data", data);
                fragment.callJs(jo.toString());
            }
        }
    }
}
