/*
 * Binds one visitor record into a list row whose layout is chosen by an integer attribute read
 * once at construction. Mode 0 shows visit count and unread dot, and hides identities from viewers
 * who are not super VIP: the first three rows get a random stock avatar plus a birth-decade label,
 * and later rows a random avatar with an image in place of the name. Any other mode always shows
 * the real profile and hides the count. Nothing is bound when the entity or its parts are null or
 * no user is logged in, so a reused row keeps its earlier content in those cases.
 */
package com.ralmevia.queen.vip;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralmevia.common.user.QueenUserManager;
import com.ralmevia.fresco.FrescoImageLoader;
import com.ralmevia.queen.R;
import com.ralmevia.queen.util.DateUtil;
import com.ralmevia.queen.util.ImageLoadUtils;
import com.ralmevia.queen.util.TimeUtil;
import com.ralmevia.queen.vip.entity.WatchMeItemEntity;
import com.ralmevia.queen.vip.entity.WatchMeUserEntity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class WatchMeAndYouItemView extends FrameLayout {
    private final int displayMode;
    private ImageView vipImage;
    private SimpleDraweeView peerPortrait;
    private TextView nickName;
    private TextView visitTime;
    private TextView visitCount;
    private ImageView unreadRedDot;
    private ImageView nickImage;

    public WatchMeAndYouItemView(@NonNull Context context) {
        this(context, null);
    }

    public WatchMeAndYouItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WatchMeAndYouItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.WatchMeAndYouItemView);
        // Index 0 is the first attribute of the WatchMeAndYouItemView styleable; it defaults to
        // mode 0 when absent and stays fixed for the view's lifetime.
        displayMode = a.getInteger(0, 0);
        // TypedArray must be recycled after reading so the framework can reuse it.
        a.recycle();
        initViews();
    }

    private void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.watch_me_and_you, this, true);
        vipImage = view.findViewById(com.wellara.assassin.R.id.vip_img);
        peerPortrait = view.findViewById(com.wellara.assassin.R.id.peer_portrait);
        nickName = view.findViewById(R.id.nick_name);
        visitTime = view.findViewById(R.id.visit_time);
        visitCount = view.findViewById(R.id.visit_count);
        unreadRedDot = view.findViewById(R.id.unread_red_rot);
        nickImage = view.findViewById(R.id.nick_image);
    }

    public void bind(WatchMeItemEntity entity, int position) {
        if (entity == null || entity.user_info == null || entity.watch_info == null) {
            return;
        }
        // Only 0 selects the watched layout; every other value falls through to the simple layout.
        if (displayMode == 0) {
            bindWatchedItem(entity, position);
        } else {
            bindSimpleItem(entity, position);
        }
    }

    @SuppressLint("SetTextI18n")
    private void bindWatchedItem(WatchMeItemEntity entity, int position) {
        // A uid of 0 stops binding before any view is touched.
        if (QueenUserManager.getInstance().getUid() == 0) {
            return;
        }
        if (QueenUserManager.getInstance().isSuperVip()) {
            bindUserInfo(entity);
        } else {
            // 取前三
            if (position < 3) {
                bindAnonymousUser(entity, displayMode);
            } else {
                bindHiddenUser(entity);
            }
        }
        // access_time is a string of seconds, scaled to milliseconds for formatting, so "60"
        // becomes 60000; a non-numeric value throws NumberFormatException.
        visitTime.setText(TimeUtil.formatRelativeTimeOrDate(Long.parseLong(entity.watch_info.access_time) * 1000L));
        // Counts up to 999 go through the string resource, so "12" is formatted in; "1000" shows
        // the fixed text "999+".
        if (Integer.parseInt(entity.watch_info.times) <= 999) {
            visitCount.setText(String.format(getResources().getString(R.string.watch_me_visit_count), entity.watch_info.times));
        } else {
            visitCount.setText("999+");
        }
        visitCount.setVisibility(VISIBLE);
        // Only is_read equal to 0 shows the dot; any other value hides it, which also clears a dot
        // left on a reused row.
        if (entity.watch_info.is_read == 0) {
            unreadRedDot.setVisibility(VISIBLE);
        } else {
            unreadRedDot.setVisibility(GONE);
        }
    }

    @SuppressLint("SetTextI18n")
    private void bindSimpleItem(WatchMeItemEntity entity, int position) {
        if (QueenUserManager.getInstance().getUid() == 0) {
            return;
        }
        // Both branches bind the real profile, so this mode never masks visitors.
        if (QueenUserManager.getInstance().isSuperVip()) {
            bindUserInfo(entity);
        } else {
            bindUserInfo(entity);
        }
        visitTime.setText(TimeUtil.formatRelativeTimeOrDate(Long.parseLong(entity.watch_info.access_time) * 1000L));
        visitCount.setVisibility(GONE);
    }

    /**
     * Loads the real avatar with default_head as placeholder and sets badge and nickname; hiding
     * nickImage undoes a masked binding left on a reused row.
     */
    private void bindUserInfo(WatchMeItemEntity entity) {
        // 解开打码
        ImageLoadUtils.loadSmallPic(entity.user_info.avatar, peerPortrait, R.drawable.default_head);
        bindVipBadge(entity.user_info);
        nickName.setText(entity.user_info.nick);
        nickImage.setVisibility(GONE);
    }

    @SuppressLint("SetTextI18n")
    private void bindAnonymousUser(WatchMeItemEntity entity, int position) {
        // 匿名, 打码
        if (QueenUserManager.getInstance().getUserInfo() != null) {
            // Avatar and label follow the logged-in user's gender, not the visitor's: 0 gives a
            // male avatar and a label ending in 男生, any other value a female one; the visitor's
            // birth only sets the decade part.
            FrescoImageLoader.setResourceImage(peerPortrait, pickRandomAvatar(QueenUserManager.getInstance().getUserInfo().gender));

            if (QueenUserManager.getInstance().getUserInfo().gender == 0) {
                nickName.setText("一个" + getBirthDecade(entity.user_info.birth) + "男生");
            } else {
                nickName.setText("一个" + getBirthDecade(entity.user_info.birth) + "女生");
            }
        }
        nickImage.setVisibility(View.GONE);
    }

    @SuppressLint("SetTextI18n")
    private void bindHiddenUser(WatchMeItemEntity entity) {
        if (QueenUserManager.getInstance().getUserInfo() != null) {
            FrescoImageLoader.setResourceImage(peerPortrait, pickRandomAvatar(QueenUserManager.getInstance().getUserInfo().gender));
        }
        // The name text is cleared and a random image shown in its place; the avatar is skipped if
        // the logged-in user's info is null.
        nickName.setText("");
        nickImage.setImageResource(pickRandomNickImage());
        nickImage.setVisibility(VISIBLE);
    }

    private int pickRandomAvatar(int gender) {
        List<Integer> boys = new ArrayList<>();
        boys.add(R.drawable.man_head1);
        boys.add(R.drawable.man_head2);
        boys.add(R.drawable.man_head3);
        boys.add(R.drawable.man_head4);
        boys.add(R.drawable.man_head5);

        List<Integer> girls = new ArrayList<>();
        girls.add(R.drawable.woman_head1);
        girls.add(R.drawable.woman_head2);
        girls.add(R.drawable.woman_head3);
        girls.add(R.drawable.woman_head4);
        girls.add(R.drawable.woman_head5);
        // Math.random() lies in [0, 1), so scaling by the list size and truncating yields a valid
        // index: 0.73 × 5 = 3.65 picks index 3.
        return gender == 0 ? boys.get((int) (Math.random() * boys.size())) : girls.get((int) (Math.random() * girls.size()));
    }

    private int pickRandomNickImage() {
        List<Integer> nicks = new ArrayList<>();
        nicks.add(R.drawable.nick1);
        nicks.add(R.drawable.nick2);
        nicks.add(R.drawable.nick3);
        nicks.add(R.drawable.nick4);
        // Same scaling as the avatar pick, over four entries, giving index 0 to 3.
        return nicks.get((int) (Math.random() * nicks.size()));
    }

    /**
     * Maps a birth string to a decade label; null or empty yields "00后", and the parsed year
     * buckets as before 1990 "90前", 1990–1994 "90后", 1995–1999 "95后", anything later "00后", so
     * 1993 gives "90后".
     */
    private String getBirthDecade(String birth) {
        if (birth == null || birth.equals("")) {
            return "00后";
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(DateUtil.parseDate(birth));
        int birthYear = calendar.get(Calendar.YEAR);
        if (birthYear < 1990) return "90前";
        if (birthYear >= 1990 && birthYear < 1995) return "90后";
        if (birthYear >= 1995 && birthYear < 2000) return "95后";
        return "00后";
    }

    /**
     * Level 2 shows the super badge, level 1 the normal badge, and level 0 hides the badge.
     */
    private void bindVipBadge(WatchMeUserEntity user) {
        if (getVipLevel(user) == 2) {
            vipImage.setImageResource(R.drawable.vip_tip_super);
            vipImage.setVisibility(VISIBLE);
        } else if (getVipLevel(user) == 1) {
            vipImage.setImageResource(R.drawable.vip_tip_normal);
            vipImage.setVisibility(VISIBLE);
        } else {
            vipImage.setVisibility(GONE);
        }
    }

    /**
     * A level counts only when vip_status is 1; then vip_type 2 gives 2 and vip_type 1 gives 1,
     * while a null user, null vipInfo or any other combination gives 0.
     */
    private int getVipLevel(@NotNull WatchMeUserEntity user) {

        if (user == null) {
            return 0;
        }
        if (user.vipInfo != null && user.vipInfo.vip_type == 2 && user.vipInfo.vip_status == 1) {
            return 2;
        }
        if (user.vipInfo != null && user.vipInfo.vip_type == 1 && user.vipInfo.vip_status == 1) {
            return 1;
        }
        return 0;
    }

    @Override
    public void onDetachedFromWindow() {

        super.onDetachedFromWindow();

    }
}
