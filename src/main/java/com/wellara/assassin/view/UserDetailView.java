/*
 * Renders a recommended user's full profile inside a scroll view. It shows a header with nickname,
 * an age badge tinted by gender and the zodiac, plus a verified badge, basic-info rows built at
 * bind time, common tags, a signature and interests. When none of these exists, it shows an empty
 * message instead. setData stores the RecommendEntity and runs bindData, which reads isHomepage to
 * hide the like bar and report links and to choose the empty text, so setHomepage should be called
 * first. Like, dislike and report taps are posted to the default EventBus with the entity's uid.
 * The scroll listener is attached during inflation and cleared when the view is detached from the
 * window.
 */
package com.wellara.assassin.view;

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
import com.wellara.assassin.R;
import com.ralmevia.queen.TagContentUtils;
import com.ralmevia.queen.base.widget.TagFlowLayout;
import com.ralmevia.queen.base.widget.TagFlowBinder;
import com.ralmevia.queen.event.LikeEvent2;
import com.ralmevia.queen.event.ReportEvent;
import com.ralmevia.queen.entity.RecommendEntity;
import com.ralmevia.queen.view.UserBasicItemView;
import com.ralmevia.queen.entity.TagContentEntity;
import com.wellara.assassin.profile.view.InterestControlLayout;
import com.ralmevia.queen.util.TypefaceCache;
import com.ralmevia.queen.widget.UserDetailScrollView;
import com.quavatro.ingkee.base.utils.ResourceUtils;
import com.quavatro.ingkee.logger.Logger;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class UserDetailView extends LinearLayout implements View.OnClickListener {

    /**
     * Passed to TagFlowBinder.bindTags. bindData uses MODE_PRIMARY only.
     */
    public static final int MODE_DEFAULT = 0, MODE_PRIMARY = 1, MODE_SECONDARY = 2;

    /**
     * Assigned by setData; bindData, updateEmptyState and onClick all read it.
     */
    private RecommendEntity recommendEntity;

    private UserDetailScrollView scrollView;
    private TextView nickText, ageText, zodiacText;
    private LinearLayout dislikeLayout, likeLayout, reportLayout;
    private LinearLayout userBasicLayout;
    private LinearLayout baseInfoLayout;
    private LinearLayout emptyLayout;

    private LinearLayout contentLayout;
    private TextView commonLikeTitle;
    private TagFlowLayout commonLikeTags;
    private View commonLikeDivider;

    private TextView signTitle;
    private TextView signTag;
    private View signDivider;

    private TextView interestTitle;
    private InterestControlLayout interestLayout;

    private TextView emptyText;

    /**
     * Homepage mode hides the like bar and both report links and selects the homepage empty texts;
     * it is read again on every bindData run.
     */
    private boolean isHomepage = false;
    private LinearLayout reportEmptyLayout;

    private LinearLayout likeBottomLayout;
    private float touchSlop;

    private Typeface customTypeface;
    private View centerLine;

    private LinearLayout verifiedLayout;

    public UserDetailView(Context context) {
        super(context);
        initViews();
    }

    public UserDetailView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public UserDetailView(Context context,
                          @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.user_detail_layout,
                this, true);

        scrollView = (UserDetailScrollView) findViewById(R.id.open_scroll_view);

        scrollView.setScanScrollChangedListener(new ScrollListenerImpl());

        nickText = (TextView) findViewById(R.id.name_age);
        ageText = (TextView) findViewById(R.id.age_tv);
        zodiacText = (TextView) findViewById(R.id.zodiac);

        dislikeLayout = (LinearLayout) findViewById(R.id.dislike);
        dislikeLayout.setOnClickListener(this);
        likeLayout = (LinearLayout) findViewById(R.id.like);
        likeLayout.setOnClickListener(this);
        reportLayout = (LinearLayout) findViewById(R.id.report_tv);
        reportLayout.setOnClickListener(this);

        userBasicLayout = (LinearLayout) findViewById(R.id.user_basic_layout);
        baseInfoLayout = (LinearLayout) findViewById(R.id.base_info_layout);

        contentLayout = (LinearLayout) findViewById(R.id.content_layout);
        commonLikeTitle = (TextView) findViewById(R.id.common_like_title);
        commonLikeTags = (TagFlowLayout) findViewById(R.id.common_like);
        commonLikeDivider = findViewById(R.id.common_like_divider);

        signTitle = (TextView) findViewById(R.id.sign_title);
        signTag = (TextView) findViewById(R.id.sign_tag);
        signDivider = findViewById(R.id.sign_divider);

        interestTitle = (TextView) findViewById(R.id.interest_title);
        interestLayout = (InterestControlLayout) findViewById(R.id.interest_layout);

        emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);

        emptyText = (TextView) findViewById(R.id.empty_text);
        reportEmptyLayout = (LinearLayout) findViewById(R.id.report_tv_empty);
        reportEmptyLayout.setOnClickListener(this);

        likeBottomLayout = (LinearLayout) findViewById(R.id.like_bottom_layout);

        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

        centerLine = findViewById(R.id.center_line);
        centerLine.setLayerType(View.LAYER_TYPE_SOFTWARE,
                null);

        // Loaded once per view and applied to the age text each time bindData runs.
        customTypeface =
                TypefaceCache.getInstance().loadDefaultTypeface(getContext().getAssets());

        verifiedLayout = (LinearLayout) findViewById(R.id.verified_layout);
    }

    public void setHomepage(boolean homepage) {
        isHomepage = homepage;

        // Only hides the bar immediately; bindData resets the bar from this flag on every call, so
        // the flag also governs later binds.
        if (isHomepage) {
            likeBottomLayout.setVisibility(GONE);
        }
    }

    public void setData(RecommendEntity entity) {
        recommendEntity = entity;
        bindData();
    }

    private void fillTagLayout(TagFlowLayout tagFlowLayout,
                               List<TagContentEntity> selectTags, int mode) {
        // Each tag is inflated from the like_text_item layout; mode is one of the MODE_ constants
        // above.
        TagFlowBinder.bindTags(getContext(), tagFlowLayout, selectTags, R.layout.like_text_item, mode);
    }

    private void bindData() {

        // A null entity returns before any view changes, so the previous profile stays visible.
        if (recommendEntity == null) return;

        likeBottomLayout.setVisibility(isHomepage ? GONE : VISIBLE);

        if (recommendEntity.info != null) {
            nickText.setText(recommendEntity.info.nick);
            ageText.setText(String.valueOf(recommendEntity.info.age));
            ageText.setTypeface(customTypeface);

            // The zodiac, age and verified backgrounds are cast to GradientDrawable, so the layout
            // must give them shape drawables or the cast throws ClassCastException.
            zodiacText.setText(recommendEntity.info.zodiac);
            ((GradientDrawable) zodiacText.getBackground()).setColor(Color.parseColor(
                    "#AAABBB"));
            GradientDrawable drawable = (GradientDrawable) ageText.getBackground();
            // Gender 0 selects the first tint; every other value selects the second.
            if (recommendEntity.info.gender == 0) {
                drawable.setColor(Color.parseColor("#FF5757"));
            } else {
                drawable.setColor(Color.parseColor("#59A4FF"));
            }
        }


        if (isHomepage) {
            reportLayout.setVisibility(GONE);
        } else {
            reportLayout.setVisibility(View.VISIBLE);
        }

        // The badge shows only when face_verified equals 1, but its background is tinted in both
        // cases.
        if (recommendEntity.info != null && recommendEntity.info.face_verified == 1) {
            verifiedLayout.setVisibility(VISIBLE);
        } else {
            verifiedLayout.setVisibility(GONE);
        }
        ((GradientDrawable) verifiedLayout.getBackground()).setColor(Color.parseColor(
                "#FFD112"));

        // Rows are rebuilt from scratch on each bind; without this clear, repeated setData calls
        // would stack duplicate rows.
        userBasicLayout.removeAllViews();
        // isInfoEmpty returns true for null info, so in the else branch info is non-null and its
        // fields are read without checks.
        if (isInfoEmpty(recommendEntity.info)) {
            baseInfoLayout.setVisibility(GONE);
        } else {
            baseInfoLayout.setVisibility(VISIBLE);

            UserInfoEntity.BackEntity back = recommendEntity.info.back;
            if (back != null && !TextUtils.isEmpty(back.area)) {
                // The profession row shows the area alone when it equals the literal "学生", and
                // otherwise shows area + "/" + job. The school gets its own row below.
                String proText = back.area;
                if (!proText.equalsIgnoreCase("学生")) {
                    proText += "/" + back.job;
                }
                UserBasicItemView proItem = new UserBasicItemView(getContext());
                proItem.setTitleAndValue(ResourceUtils.getString(R.string.u_professional),
                        proText);
                userBasicLayout.addView(proItem);
            }

            if (back != null && !TextUtils.isEmpty(back.school)) {
                UserBasicItemView schoolItem = new UserBasicItemView(getContext());
                schoolItem.setTitleAndValue(ResourceUtils.getString(R.string.u_school),
                        back.school);
                userBasicLayout.addView(schoolItem);
            }

            // A height or weight of 0 counts as not set and produces no row.
            if (recommendEntity.info.height != 0) {
                UserBasicItemView heightItem = new UserBasicItemView(getContext());
                heightItem.setTitleAndValue(ResourceUtils.getString(R.string.u_height),
                        String.valueOf(recommendEntity.info.height));
                userBasicLayout.addView(heightItem);
            }

            if (recommendEntity.info.weight != 0) {
                UserBasicItemView weightItem = new UserBasicItemView(getContext());
                weightItem.setTitleAndValue(ResourceUtils.getString(R.string.u_weight),
                        String.valueOf(recommendEntity.info.weight));
                userBasicLayout.addView(weightItem);
            }

            if (!TextUtils.isEmpty(recommendEntity.info.haunt)) {
                UserBasicItemView hauntItem = new UserBasicItemView(getContext());
                hauntItem.setTitleAndValue(ResourceUtils.getString(R.string.u_haunt),
                        recommendEntity.info.haunt);
                userBasicLayout.addView(hauntItem);
            }
        }

        // Runs after the rows are built and chooses between the content and empty layouts.
        updateEmptyState();

        // Common tags appear only on another user's profile with tagboard type 1. Their labels
        // pass through TagContentUtils.setFirstTagAsContent before binding.
        if (!QueenUserManager.getInstance().isMySelf(recommendEntity.uid)) {
            if (recommendEntity.tagboard != null && recommendEntity.tagboard.type == 1) {
                commonLikeTitle.setVisibility(VISIBLE);
                commonLikeTags.setVisibility(VISIBLE);
                commonLikeDivider.setVisibility(VISIBLE);

                List<TagContentEntity> contentList =
                        TagContentUtils.setFirstTagAsContent(recommendEntity.tagboard.labels);

                fillTagLayout(commonLikeTags, contentList, MODE_PRIMARY);

            } else {
                commonLikeTitle.setVisibility(GONE);
                commonLikeTags.setVisibility(GONE);
                commonLikeDivider.setVisibility(GONE);
            }
        } else {
            commonLikeTitle.setVisibility(GONE);
            commonLikeTags.setVisibility(GONE);
            commonLikeDivider.setVisibility(GONE);
        }

        // The signature title, text and divider are toggled together; a null or empty signature
        // hides all three.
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

        if (recommendEntity.info != null && recommendEntity.info.hobby != null) {
            interestTitle.setVisibility(VISIBLE);
            interestLayout.setVisibility(VISIBLE);
            // This ownership check uses info.uid, while the tag check and the empty-text check use
            // the entity's uid.
            String title =
                    QueenUserManager.getInstance().isMySelf(recommendEntity.info.uid) ?
                            ResourceUtils.getString(R.string.my_interest) :
                            ResourceUtils.getString(R.string.her_interest);
            interestTitle.setText(title);
            // Any non-null hobby list shows the section, even an empty one, because hasHobbyTags
            // is not consulted here.
            setInterestList(recommendEntity.info.hobby);
        } else {
            interestTitle.setVisibility(GONE);
            interestLayout.setVisibility(GONE);
        }
    }

    /**
     * Starts with the empty layout and switches to content when any of these holds: a hobby has at
     * least one tag, the tagboard has labels, the signature is non-null (even if empty), or
     * isInfoEmpty is false. It is called only from bindData after that method's null check, so the
     * entity is non-null when its uid is read in homepage mode.
     */
    private void updateEmptyState() {
        emptyLayout.setVisibility(VISIBLE);
        contentLayout.setVisibility(GONE);

        if (recommendEntity != null) {
            if ((recommendEntity.info != null && recommendEntity.info.hobby != null && hasHobbyTags(recommendEntity.info.hobby))
                    || (recommendEntity.tagboard != null && recommendEntity.tagboard.labels != null && recommendEntity.tagboard.labels.size() > 0)
                    || (recommendEntity.info != null && recommendEntity.info.signature != null)
                    || !isInfoEmpty(recommendEntity.info)) {
                contentLayout.setVisibility(VISIBLE);
                emptyLayout.setVisibility(GONE);
            }

            if (isHomepage) {
                reportEmptyLayout.setVisibility(GONE);
            } else {
                reportEmptyLayout.setVisibility(View.VISIBLE);
            }
        }

        // Homepage mode uses one text for the user's own profile and another for someone else's;
        // every other screen uses the hall text.
        String emptyStr = isHomepage ?
                (QueenUserManager.getInstance().isMySelf(recommendEntity.uid) ?
                        ResourceUtils.getString(R.string.home_me_detail_empty) :
                        ResourceUtils.getString(R.string.home_other_detail_empty)) :
                ResourceUtils.getString(R.string.hall_detail_empty);

        emptyText.setText(emptyStr);
    }

    /**
     * Returns true at the first hobby with a non-empty tag list; a null list, or one where every
     * tag list is null or empty, gives false.
     */
    private boolean hasHobbyTags(List<UserInfoEntity.HobbyEntity> entities) {
        if (entities == null) {
            return false;
        }

        for (UserInfoEntity.HobbyEntity entity : entities) {
            if (entity.tags != null && entity.tags.size() > 0) {
                return true;
            }
        }

        return false;
    }

    private void setInterestList(List<UserInfoEntity.HobbyEntity> interestList) {
        if (interestLayout != null) {
            interestLayout.setHomeModels(interestList);
        }
    }

    /**
     * Only logs when the scroll view reaches its top or bottom.
     */
    private class ScrollListenerImpl implements UserDetailScrollView.ScanScrollChangedListener {
        @Override
        public void onScrollBottom() {
            Logger.info("UserDetailScrollView:bottom");
        }

        @Override
        public void onScrollTop() {
            Logger.info("UserDetailScrollView:top");
        }
    }

    @Override
    public void onClick(View v) {
        // LikeEvent2 carries true for like and false for dislike, along with the entity's uid;
        // taps before setData post nothing.
        switch (v.getId()) {
            case R.id.dislike:
                if (recommendEntity != null) {
                    EventBus.getDefault().post(new LikeEvent2(false,
                            recommendEntity.uid));
                }
                break;
            case R.id.like:
                if (recommendEntity != null) {
                    EventBus.getDefault().post(new LikeEvent2(true,
                            recommendEntity.uid));
                }
                break;

            // Both report links post the same ReportEvent, which needs info for the portrait, so
            // an entity without info posts nothing.
            case R.id.report_tv:
            case R.id.report_tv_empty:
                if (recommendEntity != null && recommendEntity.info != null) {
                    EventBus.getDefault().post(new ReportEvent(recommendEntity.uid,
                            recommendEntity.info.portrait));
                }
                break;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes this view's listener so the scroll view keeps no callback after detach.
        if (scrollView != null) {
            scrollView.setScanScrollChangedListener(null);
        }
    }

    // True when neither body info (haunt, height, weight) nor background info is present
    private boolean isInfoEmpty(UserInfoEntity info) {
        // The basic check wins first: any haunt, height or weight makes !basic false, meaning not
        // empty. Without them, a back with area "A" still gives false, while a null back or one
        // with empty school, area and job gives true.
        if (info == null) {
            return true;
        }
        boolean basic = !TextUtils.isEmpty(info.haunt) || info.height != 0 || info.weight != 0;
        if (basic) return !basic;
        return (info.back == null) ||
                !(!TextUtils.isEmpty(info.back.school) ||
                        !TextUtils.isEmpty(info.back.area) ||
                        !TextUtils.isEmpty(info.back.job));
    }
}
