/*
 * One row of a friend list: it inflates friend_item into itself, shows a user's portrait and nick,
 * and chooses between a relation icon and an add button by a style attribute read once at
 * construction. bind fills the row and rewires both click listeners for the given user. A
 * portrait-area tap opens the profile; an add tap sends the request and, on success, sets the
 * user's relation to 3 and calls bind again so the row redraws. The entity passed to bind is
 * changed in place on success, so other holders of it see the new relation.
 */
package com.ralmevia.queen.relation.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralmevia.common.network.rsp.RspQueenDefault;
import com.ralmevia.common.user.entity.UserInfoEntity;
import com.ralmevia.common.util.toast.ToastUtils;
import com.ralmevia.queen.R;
import com.ralmevia.queen.profile.ProfileNavigator;
import com.ralmevia.queen.relation.FriendNetManager;
import com.ralmevia.queen.relation.dialog.FirstAddFriendDialog;
import com.ralmevia.queen.tracker_report.TrackUtils;
import com.ralmevia.queen.util.ImageLoadUtils;
import com.ralmevia.queen.vip.FriendLimitDialogManager;
import com.ralmevia.track.codegen.TrackBjAddfriendClick;
import com.quavatro.ingkee.base.utils.PrefsUtils.PreferenceHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FriendItemView extends LinearLayout {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Read from the FriendItemView styleable at index 0, default 0; only 0 and 1 change visibility
     * in bind, and only 1 reports add clicks.
     */
    private final int viewStyle;

    private RelativeLayout friendClickLayout;
    private SimpleDraweeView portraitView;
    private ImageView relationIcon;
    private TextView nameView;
    private View addFriendButton;

    public FriendItemView(Context context) {
        this(context, null);
    }

    public FriendItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so viewStyle is set before initViews inflates the layout.
     */
    public FriendItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.FriendItemView);
        viewStyle = array.getInteger(0, 0);
        // The TypedArray is recycled as soon as the value is read, before any child views exist.
        array.recycle();
        initViews();
    }

    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 516, new Class[0], Void.class).isSupported)
            return;
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // With attachToRoot true the layout is added to this LinearLayout and inflate returns this
        // view, so the lookups below search its new children.
        View itemView = inflater.inflate(R.layout.friend_item, this, true);

        friendClickLayout = (RelativeLayout) itemView.findViewById(R.id.friend_onclick);
        portraitView = (SimpleDraweeView) itemView.findViewById(R.id.friend_portrait);
        nameView = (TextView) itemView.findViewById(R.id.friend_name);
        relationIcon = (ImageView) itemView.findViewById(R.id.relation_img);
        // This id comes from the com.wellara.assassin R class, unlike the other children.
        addFriendButton = itemView.findViewById(com.wellara.assassin.R.id.add_friend);

    }

    public void bind(@NonNull final UserInfoEntity entity) {
        if (PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 517, new Class[]{UserInfoEntity.class}, Void.class).isSupported)
            return;
        // relation 3 marks an existing friend
        if (viewStyle == 0) {
            if (entity.relation == 3) {
                relationIcon.setVisibility(VISIBLE);
            } else {
                relationIcon.setVisibility(GONE);
            }
            // Style 0 never offers adding, whatever the relation.
            addFriendButton.setVisibility(GONE);

        } else if (viewStyle == 1) {
            if (entity.relation == 3) {
                relationIcon.setVisibility(VISIBLE);
                addFriendButton.setVisibility(GONE);
            } else if (entity.relation == 2) {
                // Relation 2 is the only case where style 1 shows the add button; any other value
                // besides 3 hides both views.
                relationIcon.setVisibility(GONE);
                addFriendButton.setVisibility(VISIBLE);
            } else {
                relationIcon.setVisibility(GONE);
                addFriendButton.setVisibility(GONE);
            }
        }

        // For a viewStyle other than 0 or 1 neither branch runs, so icon and button keep their
        // previous visibility.
        ImageLoadUtils.loadSmallPic(entity.portrait, portraitView, R.drawable.default_head);
        nameView.setText(entity.nick);
        // Listeners are replaced on every bind, and each lambda captures this call's entity, so a
        // reused row acts on the user it last showed.
        friendClickLayout.setOnClickListener(view -> openProfile(entity, view));
        addFriendButton.setOnClickListener(view -> onAddFriendClick(entity, view));
    }

    private void openProfile(UserInfoEntity entity, View view) {
        if (PatchProxy.proxy(new Object[]{entity, view}, this, changeQuickRedirect, false, 520, new Class[]{UserInfoEntity.class, View.class}, Void.class).isSupported)
            return;

        // Opens the profile for the captured user's uid; the clicked view itself is not used.
        ProfileNavigator.startFlutterProfile(getContext(), entity.uid, 2);
    }

    private void onAddFriendClick(UserInfoEntity entity, View view) {
        if (PatchProxy.proxy(new Object[]{entity, view}, this, changeQuickRedirect, false, 518, new Class[]{UserInfoEntity.class, View.class}, Void.class).isSupported)
            return;
        // Only style 1 rows report the click, with from set to "1" and the uid as a string; for
        // example uid 1024 is sent as "1024".
        if (viewStyle == 1) {
            TrackBjAddfriendClick trackBjAddfriendClick = new TrackBjAddfriendClick();
            trackBjAddfriendClick.from = "1";
            trackBjAddfriendClick.uid = String.valueOf(entity.uid);
            TrackUtils.track(trackBjAddfriendClick);
        }


        // subscribe is called with no arguments, which starts the request here; each emitted
        // response reaches onAddFriendResult through doOnNext.
        FriendNetManager.INSTANCE.addFriend(entity.uid)
                .doOnNext(rspQueenDefault -> {
                    onAddFriendResult(entity, view, rspQueenDefault);
                }).subscribe();
    }


    private void onAddFriendResult(UserInfoEntity entity, View view, RspQueenDefault rspQueenDefault) {
        if (PatchProxy.proxy(new Object[]{entity, view, rspQueenDefault}, this, changeQuickRedirect, false, 519, new Class[]{UserInfoEntity.class, View.class, RspQueenDefault.class}, Void.class).isSupported)
            return;
        if (rspQueenDefault.isSuccess) {
            // Updating the shared entity before rebinding makes bind show the relation icon and,
            // in style 1, hide the add button.
            entity.relation = 3;
            bind(entity);
            // HAVE_ADD_FRIEND defaults to false, so the first success while it is unset shows
            // FirstAddFriendDialog and sets the flag; each later success shows the toast instead.
            PreferenceHelper.BooleanPreferenceValue haveAddFriendValue = PreferenceHelper.getBooleanValue("HAVE_ADD_FRIEND", false);
            if (!haveAddFriendValue.get()) {
                new FirstAddFriendDialog(view.getContext()).safeShow();
                haveAddFriendValue.set(true);
            } else {
                ToastUtils.showToast("添加好友成功");
            }

        } else {
            // On failure the row is left as it was and the response's error code and message are
            // handed to FriendLimitDialogManager.
            FriendLimitDialogManager.INSTANCE.showFriendLimitDialog(view.getContext(), rspQueenDefault.getErrorCode(), rspQueenDefault.errorMessage);
        }
    }
}
