/*
 * Builds a chat page title bar by inflating queen_chat_title_bar_layout into this FrameLayout and
 * keeping references to its child views. The back button finishes the hosting Activity, and the
 * avatar opens a profile screen for the uid passed in the latest setAvatar call. The remaining
 * methods let the page set texts, the back icon, visibilities and click listeners. The page-back
 * and active-time setters hide their view when given empty text, while setTitle only ignores null.
 * Each setter begins with a PatchProxy.proxy guard that skips the body when the call is reported
 * as supported.
 */
package com.ralmevia.queen.chat.view;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralmevia.queen.R;
import com.ralmevia.queen.profile.ProfileNavigator;
import com.ralmevia.queen.util.ImageLoadUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class QueenChatTitleBar extends FrameLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "QueenChatTitleBar";
    private AppCompatImageView backButton;
    private TextView titleView;
    private TextView activeTimeView;
    private ImageView moreButton;
    private TextView guardInviteView;
    private TextView pageBackIntroView;
    private LinearLayout rightContainer;
    private SimpleDraweeView avatarView;
    private View infoContainer;
    private ImageView faceVerifyImg;

    public ImageView getFaceVerifyImg() {
        return faceVerifyImg;
    }

    public View getInfoContainer() {
        return infoContainer;
    }

    public QueenChatTitleBar(Context context) {
        this(context, null);
    }

    public QueenChatTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The shorter constructors delegate here with a null AttributeSet and defStyle 0, so inflation
     * runs on every path and the child views exist as soon as construction ends.
     */
    public QueenChatTitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1173, new Class[]{}, Void.class).isSupported) {
            return;
        }
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        // attachToRoot is true, so the inflated views become children of this FrameLayout and the
        // findViewById calls below search them. Each cast assumes the layout's view type for that
        // id.
        layoutInflater.inflate(R.layout.queen_chat_title_bar_layout, this, true);
        backButton = (AppCompatImageView) findViewById(R.id.chat_page_back);
        infoContainer = findViewById(R.id.info_container);
        pageBackIntroView = (TextView) findViewById(R.id.page_back_intro);
        faceVerifyImg = (ImageView) findViewById(R.id.face_verified_img);
        guardInviteView = (TextView) findViewById(R.id.guard_invite);
        titleView = (TextView) findViewById(R.id.page_title);
        activeTimeView = (TextView) findViewById(R.id.active_time);
        rightContainer = (LinearLayout) findViewById(R.id.right_container);
        avatarView = (SimpleDraweeView) findViewById(com.wellara.assassin.R.id.avatar);
        moreButton = (ImageView) findViewById(R.id.msg_more);
        // Only the back listener is set here; the more, guard and avatar listeners exist only
        // after their setters are called.
        backButton.setOnClickListener(v -> onBackClicked(v));
    }

    /**
     * Only an Activity context is finished; with any other context the click does nothing. An
     * exception from finish() is printed rather than thrown.
     */
    private void onBackClicked(View v) {

        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1184, new Class[]{View.class}, Void.class).isSupported) {
            return;
        }

        if (getContext() instanceof Activity) {
            try {
                ((Activity) getContext()).finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each call reloads the image and replaces the avatar click listener, so a click opens the
     * profile for the uid from the latest call.
     */
    public void setAvatar(String url, int uid) {

        if (PatchProxy.proxy(new Object[]{url, uid}, this, changeQuickRedirect, false, 1174, new Class[]{String.class, Integer.class}, Void.class).isSupported) {
            return;
        }

        ImageLoadUtils.loadSmallPic(url, avatarView, R.drawable.default_head);
        avatarView.setOnClickListener(v -> onAvatarClicked(uid, v));
    }

    private void onAvatarClicked(int uid, View v) {

        if (PatchProxy.proxy(new Object[]{uid, v}, this, changeQuickRedirect, false, 1183, new Class[]{Integer.class, View.class}, Void.class).isSupported) {
            return;
        }

        ProfileNavigator.startFlutterProfile(getContext(), uid, 1);
    }

    public void setPageBackText(String txt) {

        if (PatchProxy.proxy(new Object[]{txt}, this, changeQuickRedirect, false, 1175, new Class[]{String.class}, Void.class).isSupported) {
            return;
        }

        // Unlike the views used by the other setters, pageBackIntroView is null-checked before
        // use.
        if (pageBackIntroView != null) {
            // Null or empty text hides the view with GONE so it takes no space; any other text
            // shows the view with that text.
            if (TextUtils.isEmpty(txt)) {
                pageBackIntroView.setVisibility(GONE);
            } else {
                pageBackIntroView.setVisibility(VISIBLE);
                pageBackIntroView.setText(txt);
            }
        }
    }

    public void setTitle(String title) {

        if (PatchProxy.proxy(new Object[]{title}, this, changeQuickRedirect, false, 1176, new Class[]{String.class}, Void.class).isSupported) {
            return;
        }

        // A null title leaves the current text in place, while an empty string clears it.
        if (title != null) {
            titleView.setText(title);
        }
    }

    public void setMoreClick(OnClickListener onClick) {

        if (PatchProxy.proxy(new Object[]{onClick}, this, changeQuickRedirect, false, 1177, new Class[]{OnClickListener.class}, Void.class).isSupported) {
            return;
        }

        moreButton.setOnClickListener(onClick);
    }

    public void setGuardClick(OnClickListener onClick) {

        if (PatchProxy.proxy(new Object[]{onClick}, this, changeQuickRedirect, false, 1178, new Class[]{OnClickListener.class}, Void.class).isSupported) {
            return;
        }

        guardInviteView.setOnClickListener(onClick);
    }

    /**
     * visible is a View visibility constant such as VISIBLE, INVISIBLE or GONE, passed through
     * unchanged.
     */
    public void setGuardVisible(int visible) {

        if (PatchProxy.proxy(new Object[]{visible}, this, changeQuickRedirect, false, 1179, new Class[]{Integer.class}, Void.class).isSupported) {
            return;
        }

        guardInviteView.setVisibility(visible);
    }

    /**
     * Shows or hides the whole right-hand container using a View visibility constant.
     */
    public void setRightContainer(int visible) {

        if (PatchProxy.proxy(new Object[]{visible}, this, changeQuickRedirect, false, 1180, new Class[]{Integer.class}, Void.class).isSupported) {
            return;
        }

        rightContainer.setVisibility(visible);
    }

    public void setBack(int res) {

        if (PatchProxy.proxy(new Object[]{res}, this, changeQuickRedirect, false, 1181, new Class[]{Integer.class}, Void.class).isSupported) {
            return;
        }

        // 0 is not a valid resource id, so passing it keeps the current back icon.
        if (res != 0) {
            backButton.setImageResource(res);
        }
    }

    public void setActiveTime(String timeText) {

        if (PatchProxy.proxy(new Object[]{timeText}, this, changeQuickRedirect, false, 1182, new Class[]{String.class}, Void.class).isSupported) {
            return;
        }

        // Null or empty text hides the active time with GONE; any other text is set and shown.
        if (!TextUtils.isEmpty(timeText)) {
            activeTimeView.setText(timeText);
            activeTimeView.setVisibility(VISIBLE);
        } else {
            activeTimeView.setVisibility(GONE);
        }
    }
}
