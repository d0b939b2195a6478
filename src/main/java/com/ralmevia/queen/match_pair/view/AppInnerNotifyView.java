/*
 * Shows a single in-app notice as a banner view. Each constructor ends in initViews, which
 * inflates the banner layout into this FrameLayout and caches its four child views. bindEntity
 * must be called after that: it fills avatar, name, title and icon from an AppInnerEntity, with
 * reply wording when inner_src equals REPLY_TYPE and mutual-like wording otherwise. It also makes
 * a tap on the whole view open a chat with that entity's user.
 */
package com.ralmevia.queen.match_pair.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralmevia.common.user.entity.UserInfoEntity;
import com.ralmevia.queen.R;
import com.ralmevia.queen.chat.ChatUiManager;
import com.ralmevia.queen.match_pair.entity.AppInnerEntity;
import com.ralmevia.queen.util.ImageLoadUtils;
import com.quavatro.ingkee.base.utils.AppContextHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AppInnerNotifyView extends FrameLayout {
    public static ChangeQuickRedirect quickRedirect;

    private SimpleDraweeView avatarView;
    private TextView nameView;
    private TextView titleView;
    private ImageView iconView;

    private OnNotifyClickListener listener;

    public interface OnNotifyClickListener {
        void onNotifyClick();
    }

    /**
     * The inner_src value that selects the reply wording and topic icon in bindEntity.
     */
    public static final int REPLY_TYPE = 4;

    public AppInnerNotifyView(Context context) {
        this(context, null);
    }

    public AppInnerNotifyView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors delegate here, so initViews runs exactly once per instance before
     * any bind.
     */
    public AppInnerNotifyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // PatchProxy is asked first; when it reports the call as handled by a patch, the body is
        // skipped.
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 1725, new Class[0], Void.class).isSupported) {
            return;
        }
        // Attaching to this view makes the layout's children its own; the findViewById calls below
        // depend on that inflation having happened.
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.pair_new_notify_layout, this, true);
        nameView = contentView.findViewById(R.id.notify_name);
        avatarView = contentView.findViewById(R.id.notify_avatar);
        titleView = contentView.findViewById(R.id.app_inner_title);
        iconView = contentView.findViewById(R.id.app_inner_notify_icon);
    }

    public void bindEntity(AppInnerEntity appInnerEntity, int inner_src) {
        if (PatchProxy.proxy(new Object[]{appInnerEntity, inner_src}, this, quickRedirect, false, 1726,
                new Class[]{AppInnerEntity.class, Integer.class}, Void.class).isSupported) {
            return;
        }

        UserInfoEntity userInfoEntity = appInnerEntity.mUserInfo;

        // With no user the method returns before touching any child view, so a reused banner keeps
        // its previous text, icon and click target.
        if (userInfoEntity == null) {
            return;
        }

        String titleText;
        int icon;
        // For example, inner_src 4 gives the user's nick followed by the reply string plus the
        // topic icon; any other value, such as 1, gives the fixed notify string plus the be-liked
        // icon.
        if (inner_src == REPLY_TYPE) {
            titleText = userInfoEntity.nick + AppContextHolder.getString(R.string.reply_your_topic);
            icon = R.drawable.app_inner_topic_icon;
        } else {
            titleText = AppContextHolder.getString(R.string.pair_new_notify);
            icon = R.drawable.app_inner_be_like_icon;
        }

        // Reply notices show the entity's content here; all others show the pair string formatted
        // with the nick.
        String name = inner_src == REPLY_TYPE ? appInnerEntity.content :
                String.format(AppContextHolder.getString(R.string.pair_like_each_other), userInfoEntity.nick);


        ImageLoadUtils.loadSmallPic(userInfoEntity.portrait, avatarView, R.drawable.default_head);
        nameView.setText(name);
        titleView.setText(titleText);
        iconView.setImageResource(icon);
        // The lambda captures this bind's user, so each later bind replaces the tap target.
        setOnClickListener(v -> openChat(userInfoEntity, v));
    }

    private void openChat(UserInfoEntity userInfoEntity, View v) {
        if (PatchProxy.proxy(new Object[]{userInfoEntity, v}, this, quickRedirect, false, 1727,
                new Class[]{UserInfoEntity.class, View.class}, Void.class).isSupported) {
            return;
        }
        // Opens the chat page for the bound user's uid.
        ChatUiManager.startChatWithGuide(getContext(), userInfoEntity.uid, new ChatUiManager.ChatPageParam(0, 6));
    }

    public void setListener(OnNotifyClickListener listener) {
        this.listener = listener;
    }
}
