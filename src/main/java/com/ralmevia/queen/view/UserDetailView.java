/*
 * Fills a scrollable profile detail page from one RecommendEntity. It covers a header with
 * nickname, age and zodiac, a verified badge, rows of basic info, common-like tags, a signature
 * and interests. It swaps between the content and an empty placeholder. setData stores the entity
 * and calls bindData, which fills each section and calls updateEmptyState. The homepage flag hides
 * the like bar and both report buttons and picks the placeholder text. bindData reads the flag, so
 * setHomepage should come before setData for every section to follow it. Taps on like, dislike and
 * report are posted on the default EventBus, carrying the entity's uid.
 */
package com.ralmevia.queen.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralmevia.common.user.QueenUserManager;
import com.ralmevia.common.user.entity.UserInfoEntity;
import com.ralmevia.queen.R;
import com.ralmevia.queen.TagContentUtils;
import com.ralmevia.queen.base.widget.TagFlowBinder;
import com.ralmevia.queen.base.widget.TagFlowLayout;
import com.ralmevia.queen.event.LikeEvent2;
import com.ralmevia.queen.event.ReportEvent;
import com.ralmevia.queen.entity.RecommendEntity;
import com.ralmevia.queen.entity.TagContentEntity;
import com.ralmevia.queen.profile.view.InterestControlLayout;
import com.ralmevia.queen.util.TypefaceCache;
import com.ralmevia.queen.widget.UserDetailScrollView;
import com.quavatro.ingkee.base.utils.GlobalContext;
import com.quavatro.ingkee.logger.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class UserDetailView extends LinearLayout implements View.OnClickListener {
    public static ChangeQuickRedirect quickRedirect;
    public static final int TYPE_ZERO = 0;
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    //滚动view
    private UserDetailScrollView scrollView;

    private TextView nickNameText;
    private TextView ageText;
    private TextView zodiacText;
    private LinearLayout dislikeLayout;
    private LinearLayout likeLayout;
    private LinearLayout reportLayout;
    //基本信息layout
    private LinearLayout basicLayout;
    private LinearLayout verifiedLayout;
    private LinearLayout baseInfoLayout;
    private TagFlowLayout commonLikeLayout;
    private InterestControlLayout interestLayout;
    private LinearLayout likeBottomLayout;
    private LinearLayout contentLayout;
    private TextView commonLikeTitle;
    private View commonLikeDivider;
    private TextView signTitle;
    private TextView signTag;
    private View signDivider;
    private TextView interestTitle;
    private LinearLayout emptyLayout;
    private TextView emptyText;
    private LinearLayout reportEmptyLayout;

    private View centerLine;
    private float touchSlop;

    /**
     * Loaded once in initViews from the app assets through TypefaceCache and applied to the age
     * text on each bind.
     */
    private Typeface typeface;

    /**
     * The entity from the last setData call. bindData, updateEmptyState and onClick all read it,
     * and each click handler checks it for null.
     */
    private RecommendEntity recommendEntity;


    public UserDetailView(Context context) {
        super(context);
        initViews();
    }

    public UserDetailView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public UserDetailView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Called from every constructor. It inflates user_detail_layout with attachToRoot true, then
     * looks up the child views and registers this view as the click listener for like, dislike and
     * both report buttons.
     */
    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 4153, new Class[0], Void.class).isSupported) {
            return;
        }
        LayoutInflater.from(getContext()).inflate(R.layout.user_detail_layout, this, true);

        scrollView = findViewById(R.id.open_scroll_view);
        // The scroll listener is set only here and cleared in onDetachedFromWindow, so after a
        // detach this class does not install it again.
        scrollView.setScanScrollChangedListener(new ScrollEventLogger());

        nickNameText = findViewById(R.id.nick_name);
        ageText = findViewById(R.id.age);
        zodiacText = findViewById(R.id.zodiac);
        dislikeLayout = findViewById(R.id.dislike);
        dislikeLayout.setOnClickListener(this);
        likeLayout = findViewById(R.id.like);
        likeLayout.setOnClickListener(this);
        reportLayout = findViewById(R.id.report_tv);
        reportLayout.setOnClickListener(this);

        basicLayout = (LinearLayout) findViewById(R.id.user_basic_layout);
        baseInfoLayout = findViewById(R.id.base_info_layout);
        contentLayout = findViewById(R.id.content_layout);
        commonLikeTitle = findViewById(R.id.common_like_title);
        commonLikeLayout = findViewById(R.id.common_like);
        commonLikeDivider = findViewById(R.id.common_like_divider);
        signTitle = findViewById(R.id.sign_title);
        signTag = findViewById(R.id.sign_tag);
        signDivider = findViewById(R.id.sign_divider);
        interestTitle = findViewById(com.wellara.assassin.R.id.interest_title);
        interestLayout = findViewById(com.wellara.assassin.R.id.interest_layout);
        emptyLayout = findViewById(com.wellara.assassin.R.id.empty_layout);
        emptyText = findViewById(R.id.empty_text);
        reportEmptyLayout = findViewById(R.id.report_tv_empty);
        reportEmptyLayout.setOnClickListener(this);
        likeBottomLayout = (LinearLayout) findViewById(R.id.like_bottom_layout);

        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

        centerLine = (View) findViewById(R.id.center_line);
        centerLine.setLayerType(LAYER_TYPE_SOFTWARE, null);

        typeface = TypefaceCache.getInstance().loadDefaultTypeface(getContext().getAssets());

        verifiedLayout = (LinearLayout) findViewById(R.id.verified_layout);
    }

    /**
     * Defaults to false. bindData and updateEmptyState read it to choose visibility and the
     * placeholder text.
     */
    private boolean homepage = false;

    /**
     * Hides the like bar at once when true. Report buttons and the placeholder text change only on
     * the next bindData.
     */
    public void setHomepage(boolean homepage) {
        if (PatchProxy.proxy(new Object[]{new Boolean(homepage)}, this, quickRedirect, false, 4154, new Class[]{Boolean.class}, Void.class).isSupported) {
            return;
        }
        this.homepage = homepage;
        if (homepage) {
            likeBottomLayout.setVisibility(GONE);
        }
    }

    /**
     * Accepts null. bindData then returns without touching any view.
     */
    public void setData(RecommendEntity recommendEntity) {
        if (PatchProxy.proxy(new Object[]{recommendEntity}, this, quickRedirect, false, 4155, new Class[]{RecommendEntity.class}, Void.class).isSupported) {
            return;
        }
        this.recommendEntity = recommendEntity;
        bindData();
    }

    /**
     * Delegates to TagFlowBinder with the like_text_item layout. bindData always passes 1 as
     * tagType.
     */
    private void showCommonLikeTags(TagFlowLayout tagFlowLayout, List<TagContentEntity> tagList, int tagType) {
        if (PatchProxy.proxy(new Object[]{tagFlowLayout, tagList, new Integer(tagType)}, this, quickRedirect, false, 4156,
                new Class[]{TagFlowLayout.class, List.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        TagFlowBinder.bindTags(getContext(), tagFlowLayout, tagList, R.layout.like_text_item, tagType);
    }

    /**
     * Fills every section from recommendEntity. Sections with no data are set to GONE, so a second
     * call with new data does not leave old sections showing.
     */
    private void bindData() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 4157, new Class[0], Void.class).isSupported) {
            return;
        }
        if (recommendEntity == null) {
            return;
        }
        this.likeBottomLayout.setVisibility(homepage ? GONE : VISIBLE);

        if (recommendEntity.info != null) {
            nickNameText.setText(recommendEntity.info.nick);
            ageText.setText(String.valueOf(recommendEntity.info.age));
            // The age and zodiac backgrounds are cast to GradientDrawable, so the layout must give
            // these views shape drawables, or the cast throws.
            ageText.setTypeface(typeface);
            zodiacText.setText(recommendEntity.info.zodiac);
            ((GradientDrawable) zodiacText.getBackground()).setColor(Color.parseColor("#AAABBB"));
            GradientDrawable background = (GradientDrawable) ageText.getBackground();
            // Gender 0 picks the first color; any other value picks the second.
            if (recommendEntity.info.gender == 0) {
                background.setColor(Color.parseColor("#FF5757"));
            } else {
                background.setColor(Color.parseColor("#59A4FF"));
            }
        }

        if (homepage) {
            reportLayout.setVisibility(GONE);
        } else {
            reportLayout.setVisibility(VISIBLE);
        }

        // The badge shows only when face_verified equals exactly 1.
        if (recommendEntity.info != null && recommendEntity.info.face_verified == 1) {
            verifiedLayout.setVisibility(VISIBLE);
        } else {
            verifiedLayout.setVisibility(GONE);
        }
        ((GradientDrawable) verifiedLayout.getBackground()).setColor(Color.parseColor("#FFD112"));

        // Old rows are removed before the rows are rebuilt, so binding again does not add
        // duplicate rows.
        basicLayout.removeAllViews();
        if (isBasicInfoEmpty(recommendEntity.info)) {
            baseInfoLayout.setVisibility(GONE);
        } else {
            baseInfoLayout.setVisibility(VISIBLE);
            // Info is non-null here: isBasicInfoEmpty returns false only when info is non-null and
            // either back is non-null or height, weight or haunt is set. In that second case back
            // may still be null here.
            UserInfoEntity.BackEntity backEntity = recommendEntity.info.back;
            // The profession row shows area alone when area equals "学生", ignoring case, and
            // "area/job" otherwise. Without a non-empty area no profession row is added.
            if (backEntity != null && !TextUtils.isEmpty(backEntity.area)) {
                String profession = backEntity.area;
                if (!backEntity.area.equalsIgnoreCase("学生")) {
                    profession += "/" + backEntity.job;
                }
                UserBasicItemView itemView = new UserBasicItemView(getContext());
                itemView.setTitleAndValue(GlobalContext.getString(R.string.u_professional), profession);
                basicLayout.addView(itemView);
            }

            if (backEntity != null && !TextUtils.isEmpty(backEntity.school)) {
                UserBasicItemView itemView = new UserBasicItemView(getContext());
                itemView.setTitleAndValue(GlobalContext.getString(R.string.u_school), backEntity.school);
                basicLayout.addView(itemView);
            }
            //身高
            if (recommendEntity.info.height != 0) {
                UserBasicItemView itemView = new UserBasicItemView(getContext());
                // Height and weight rows appear only for non-zero values and show the plain number
                // with no unit added here.
                itemView.setTitleAndValue(GlobalContext.getString(R.string.u_height), String.valueOf(recommendEntity.info.height));
                basicLayout.addView(itemView);
            }
            //体重
            if (recommendEntity.info.weight != 0) {
                UserBasicItemView itemView = new UserBasicItemView(getContext());
                itemView.setTitleAndValue(GlobalContext.getString(R.string.u_weight), String.valueOf(recommendEntity.info.weight));
                basicLayout.addView(itemView);
            }
            if (!TextUtils.isEmpty(recommendEntity.info.haunt)) {
                UserBasicItemView itemView = new UserBasicItemView(getContext());
                itemView.setTitleAndValue(GlobalContext.getString(R.string.u_haunt), recommendEntity.info.haunt);
                basicLayout.addView(itemView);
            }
        }
        // Runs after the basic-info rows are built, and decides whether the content area or the
        // empty placeholder is shown.
        updateEmptyState();

        // Common-like tags need another user's entity with tagboard type 1. The labels are not
        // checked for emptiness here.
        if (!QueenUserManager.getInstance().isMySelf(recommendEntity.uid) &&
                recommendEntity.tagboard != null && recommendEntity.tagboard.type == 1) {
            commonLikeTitle.setVisibility(VISIBLE);
            commonLikeLayout.setVisibility(VISIBLE);
            commonLikeDivider.setVisibility(VISIBLE);
            List<TagContentEntity> tagContentEntities = TagContentUtils.setFirstTagAsContent(recommendEntity.tagboard.labels);
            showCommonLikeTags(commonLikeLayout, tagContentEntities, 1);
        } else {
            commonLikeTitle.setVisibility(GONE);
            commonLikeLayout.setVisibility(GONE);
            commonLikeDivider.setVisibility(GONE);
        }

        if (recommendEntity.info != null && !TextUtils.isEmpty(recommendEntity.info.signature)) {
            signTitle.setVisibility(VISIBLE);
            signTag.setVisibility(VISIBLE);
            signDivider.setVisibility(VISIBLE);
            signTag.setText(recommendEntity.info.signature);
        } else {
            signTitle.setVisibility(GONE);
            signTag.setVisibility(GONE);
            signDivider.setVisibility(GONE);
        }

        // The interest section appears for any non-null hobby list, even one whose entries have no
        // tags. The title compares info.uid, not the entity's top-level uid, with the current
        // user.
        if (recommendEntity.info != null && recommendEntity.info.hobby != null) {
            interestTitle.setVisibility(VISIBLE);
            interestLayout.setVisibility(VISIBLE);
            String interestTitleStr = GlobalContext.getString(R.string.her_interest);
            if (QueenUserManager.getInstance().isMySelf(recommendEntity.info.uid)){
                interestTitleStr = GlobalContext.getString(R.string.my_interest);
            }
            interestTitle.setText(interestTitleStr);
            setInterests(recommendEntity.info.hobby);
        } else {
            interestTitle.setVisibility(GONE);
            interestLayout.setVisibility(GONE);
        }


    }

    /**
     * Starts from the placeholder and switches to content when any one of these holds: a hobby
     * entry has tags, tagboard has labels, the signature is non-null, or basic info is present.
     * The tagboard test ignores type and the viewer, and an empty signature string still counts,
     * while bindData shows those sections only under stricter tests.
     */
    private void updateEmptyState() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 4158, new Class[0], Void.class).isSupported) {
            return;
        }
        // These defaults stand when recommendEntity is null. In that case the report placeholder
        // button keeps its last visibility.
        emptyLayout.setVisibility(VISIBLE);
        contentLayout.setVisibility(GONE);

        if (recommendEntity != null) {
            if (recommendEntity.info == null || recommendEntity.info.hobby == null || !hasHobbyTags(recommendEntity.info.hobby)) {
                //没有兴趣爱好
                if (recommendEntity.tagboard == null || recommendEntity.tagboard.labels == null || recommendEntity.tagboard.labels.size() <= 0) {
                    //没有共同喜欢
                    if (recommendEntity.info == null || recommendEntity.info.signature == null) {
                        //没有个性签名
                        if (isBasicInfoEmpty(recommendEntity.info)) {
                            //没有基本信息
                            //显示空布局
                        } else {
                            contentLayout.setVisibility(VISIBLE);
                            emptyLayout.setVisibility(GONE);
                        }
                    } else {
                        contentLayout.setVisibility(VISIBLE);
                        emptyLayout.setVisibility(GONE);
                    }
                } else {
                    contentLayout.setVisibility(VISIBLE);
                    emptyLayout.setVisibility(GONE);
                }
            } else {
                contentLayout.setVisibility(VISIBLE);
                emptyLayout.setVisibility(GONE);
            }
            if (homepage) {
                reportEmptyLayout.setVisibility(GONE);
            } else {
                reportEmptyLayout.setVisibility(VISIBLE);
            }

        }

        String emptyTextStr;
        if (homepage) {
            // Only bindData calls this, after its own null check, so recommendEntity is non-null
            // when its uid is read here.
            if (QueenUserManager.getInstance().isMySelf(recommendEntity.uid)) {
                emptyTextStr = GlobalContext.getString(R.string.home_me_detail_empty);
            } else {
                emptyTextStr = GlobalContext.getString(R.string.home_other_detail_empty);
            }
        } else {
            emptyTextStr = GlobalContext.getString(R.string.hall_detail_empty);
        }
        emptyText.setText(emptyTextStr);
    }

    /**
     * Returns true as soon as any entry has a non-empty tags list. A null list, an empty list, or
     * entries that all lack tags give false.
     */
    private boolean hasHobbyTags(List<UserInfoEntity.HobbyEntity> hobby) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{hobby}, this, quickRedirect, false, 4159, new Class[]{List.class},
                Boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if(hobby == null){
            return false;
        }

        for(UserInfoEntity.HobbyEntity entity : hobby){
            if(entity.tags != null && entity.tags.size() > 0){
                return true;
            }
        }

        return false;
    }

    /**
     * 设置兴趣爱好
     */
    private void setInterests(List<UserInfoEntity.HobbyEntity> models) {
        if (PatchProxy.proxy(new Object[]{models}, this, quickRedirect, false, 4160, new Class[]{List.class}, Void.class).isSupported) {
            return;
        }
        // Passes the list to InterestControlLayout.setHomeModels, which handles the interest
        // display.
        if (interestLayout != null) {
            interestLayout.setHomeModels(models);
        }
    }

    /**
     * Like and dislike post LikeEvent2 with true or false and the uid. Both report buttons post
     * ReportEvent with the uid and portrait, and need info to be non-null.
     */
    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, quickRedirect, false, 4161, new Class[]{View.class}, Void.class).isSupported) {
            return;
        }
        switch (v.getId()) {
            case R.id.dislike:
                if (recommendEntity != null) {
                    EventBus.getDefault().post(new LikeEvent2(false, this.recommendEntity.uid));
                }
                break;
            case R.id.like:
                if (recommendEntity != null) {
                    EventBus.getDefault().post(new LikeEvent2(true, this.recommendEntity.uid));
                }
                break;
            case R.id.report_tv:
            case R.id.report_tv_empty:
                if (recommendEntity != null && recommendEntity.info != null) {
                    EventBus.getDefault().post(new ReportEvent(this.recommendEntity.uid, this.recommendEntity.info.portrait));
                }
                break;
        }
    }

    /**
     * Removes the scroll listener after the superclass detach runs.
     */
    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 4162, new Class[0], Void.class).isSupported) {
            return;
        }
        super.onDetachedFromWindow();
        if (scrollView != null) {
            scrollView.setScanScrollChangedListener(null);
        }
    }

    /**
     * A static nested class, so it holds no reference to the outer view. It only writes a log line
     * when the scroll view reports reaching its top or bottom.
     */
    private static class ScrollEventLogger implements UserDetailScrollView.ScanScrollChangedListener {
        public static ChangeQuickRedirect quickRedirect;

        @Override
        public void onScrollBottom() {
            if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 4137, new Class[0], Void.class).isSupported) {
                return;
            }
            Logger.log("UserDetailScrollView:bottom");
        }

        @Override
        public void onScrollTop() {
            if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 4138, new Class[0], Void.class).isSupported) {
                return;
            }
            Logger.log("UserDetailScrollView:top");
        }
    }

    /**
     * Null info counts as empty. A non-empty haunt or a non-zero height or weight makes it
     * non-empty right away. Otherwise back must be non-null with a non-empty school, area or job.
     * For example, with only back.job set the result is false, so the section shows, yet bindData
     * adds no row for it.
     */
    private boolean isBasicInfoEmpty(UserInfoEntity userInfo) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{userInfo}, this, quickRedirect, false, 4163, new Class[]{UserInfoEntity.class},
                Boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (userInfo == null) {
            return true;
        }

        boolean hasData = false;

        hasData = (!TextUtils.isEmpty(userInfo.haunt) || userInfo.height != 0 || userInfo.weight != 0);

        if (hasData) {
            return !hasData;
        }

        if (userInfo.back == null) {
            return true;
        }

        hasData = (!TextUtils.isEmpty(userInfo.back.school) || !TextUtils.isEmpty(userInfo.back.area) || !TextUtils.isEmpty(userInfo.back.job));

        return !hasData;
    }
}
