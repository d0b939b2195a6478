/*
 * Shows a compact profile strip for one RecommendEntity: nickname, age, a profession line,
 * distance and a one-line row of public tags, and forwards taps on the container to a
 * DetailClickListener. setData stores the entity, fills the text views and then calls
 * updateTagVisibility, which reads the stored entity and hands the tag list to showTagText.
 * showTagText first tries fitTagsInOneLine to show every tag. If they do not fit, it builds a
 * truncated string that ends with a count suffix. Every method first offers its call to PatchProxy
 * through the shared quickRedirect and returns early when that call is reported as supported.
 */
package com.ralmevia.queen.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralmevia.common.user.QueenUserManager;
import com.ralmevia.common.user.entity.UserInfoEntity;
import com.ralmevia.common.util.ClickUtils;
import com.ralmevia.queen.R;
import com.ralmevia.queen.TagContentUtils;
import com.ralmevia.queen.entity.RecommendEntity;
import com.ralmevia.queen.entity.TagContentEntity;
import com.ralmevia.queen.util.ScreenUtils;
import com.ralmevia.queen.util.TextMeasureUtil;
import com.quavatro.ingkee.base.utils.GlobalContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

public class UserBottomView extends LinearLayout implements View.OnClickListener {
    /**
     * Shared by every instance. Each PatchProxy.proxy call in this class receives it, along with
     * that method's own integer id.
     */
    public static ChangeQuickRedirect quickRedirect;

    private TextView nameText;
    private TextView professionText;
    private TextView ageText;
    private TextView distanceText;

    private LinearLayout publicSignLayout;
    private TextView publicSignText;

    /**
     * Holds the last non-null entity given to setData; updateTagVisibility reads its tagboard from
     * here.
     */
    private RecommendEntity recommendEntity;
    private LinearLayout container;
    private ImageView detailBtn;

    /**
     * Callback for a tap on the whole strip; it is raised from onClick for the container id.
     */
    interface DetailClickListener {
        void onDetailClick();
    }

    /**
     * Set through setDetailBtnClick. While it is null, taps are ignored.
     */
    private DetailClickListener detailListener;

    public UserBottomView(Context context) {
        super(context);
        initViews();
    }

    public UserBottomView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public UserBottomView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Runs from every constructor, so the layout is inflated into this LinearLayout before setData
     * can use any of the view fields.
     */
    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 4129, new Class[0], Void.class).isSupported) {
            return;
        }
        LayoutInflater.from(getContext()).inflate(R.layout.user_bottom_view, this);
        container = findViewById(com.wellara.assassin.R.id.container);
        // Only the container gets this class as its click listener, so onClick checks only for the
        // container id.
        container.setOnClickListener(this);
        nameText = findViewById(R.id.name_age);
        ageText = findViewById(com.wellara.assassin.R.id.age_tv);
        detailBtn = findViewById(R.id.detail_btn);
        professionText = findViewById(R.id.profession_tv);
        distanceText = findViewById(R.id.distance);
        publicSignLayout = findViewById(R.id.public_sign_layout);
        publicSignText = findViewById(R.id.public_sign);
    }

    /**
     * A null entity is ignored and the previous contents stay on screen.
     */
    @SuppressLint("SetTextI18n")
    public void setData(RecommendEntity recommendEntity) {
        if (PatchProxy.proxy(new Object[]{recommendEntity}, this, quickRedirect, false, 4130, new Class[]{RecommendEntity.class}, Void.class).isSupported) {
            return;
        }
        if (recommendEntity == null) {
            return;
        }

        this.recommendEntity = recommendEntity;

        if (this.recommendEntity == null) {
            return;
        }

        if (this.recommendEntity.info != null) {
            nameText.setText(this.recommendEntity.info.nick);
            // Age is an int, so it is turned into text by concatenating it with an empty string.
            ageText.setText("" + this.recommendEntity.info.age);
        }


        // The profession text is built as "area/" plus school when area equals "学生", ignoring
        // case, and plus job otherwise. For example, area "A" with an empty job gives "A/". When
        // area is empty the text stays empty and the view is hidden, even if job or school is set.
        if (this.recommendEntity.info != null && this.recommendEntity.info.back != null) {
            String profession = "";
            UserInfoEntity.BackEntity backEntity = this.recommendEntity.info.back;
            if (!TextUtils.isEmpty(backEntity.area)) {
                profession = backEntity.area + "/";
                if ("学生".equalsIgnoreCase(backEntity.area)) {
                    if (!TextUtils.isEmpty(backEntity.school)) {
                        profession += backEntity.school;
                    }
                } else {
                    if (!TextUtils.isEmpty(backEntity.job)) {
                        profession += backEntity.job;
                    }
                }
            }
            if (TextUtils.isEmpty(profession)) {
                professionText.setVisibility(GONE);
            } else {
                professionText.setVisibility(VISIBLE);
                professionText.setText(profession);
            }
        } else {
            professionText.setVisibility(GONE);
        }

        // Distance is hidden with INVISIBLE rather than GONE on the current user's own entity, so
        // it still keeps its space in the layout.
        if (!QueenUserManager.getInstance().isMySelf(this.recommendEntity.uid)) {
            distanceText.setVisibility(VISIBLE);
            distanceText.setText(this.recommendEntity.distance);
        } else {
            distanceText.setVisibility(INVISIBLE);
        }

        updateTagVisibility();
    }

    /**
     * The layout ends up visible only when tagboard is non-null, its type is 1 and it has at least
     * one label. The second if statement decides the final visibility and also fills the text.
     */
    private void updateTagVisibility() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 4131, new Class[0], Void.class).isSupported) {
            return;
        }
        if (recommendEntity == null) {
            return;
        }

        if (this.recommendEntity.tagboard != null && this.recommendEntity.tagboard.type == 1 && this.recommendEntity.tagboard.labels != null && this.recommendEntity.tagboard.labels.size() > 0) {
            publicSignLayout.setVisibility(VISIBLE);
        } else {
            publicSignLayout.setVisibility(GONE);
        }

        if (this.recommendEntity.tagboard == null
                || this.recommendEntity.tagboard.type == 0
                || this.recommendEntity.tagboard.type == 2
                || this.recommendEntity.tagboard.labels == null
                || this.recommendEntity.tagboard.labels.size() == 0) {
            publicSignLayout.setVisibility(GONE);
        } else {
            if (this.recommendEntity.tagboard.type == 1) {
                publicSignLayout.setVisibility(VISIBLE);
                // Labels pass through TagContentUtils.setFirstTagAsContent before they are
                // measured and shown.
                List<TagContentEntity> tagContentEntities = TagContentUtils.setFirstTagAsContent(this.recommendEntity.tagboard.labels);
                showTagText(tagContentEntities);
            } else {
                publicSignLayout.setVisibility(GONE);
            }
        }
    }

    /**
     * Sets publicSignText to as many "#tag" items as fit within the screen width minus 80dp, and
     * leaves room for the width of the m_tag_des string. A null list returns without changing the
     * text.
     */
    private void showTagText(List<TagContentEntity> contentEntities) {
        if (PatchProxy.proxy(new Object[]{contentEntities}, this, quickRedirect, false, 4132, new Class[]{List.class}, Void.class).isSupported) {
            return;
        }
        if (contentEntities == null) {
            return;
        }

        // When the full list fits, fitTagsInOneLine has already set the text and nothing more is
        // done.
        if (fitTagsInOneLine(contentEntities)) {
            return;
        }

        // Width is measured on the unformatted m_tag_des resource and used as the reserve for the
        // suffix.
        int tagDescWidth = (int) TextMeasureUtil.measureTextWidth(GlobalContext.getString(R.string.m_tag_des), publicSignText.getTextSize());

        int maxWidth = ScreenUtils.getScreenWidth(GlobalContext.getAppContext()) - ScreenUtils.dpToPx(GlobalContext.getAppContext(), 80.0F);

        String displayedTags = "";
        for (int i = 0; i < contentEntities.size(); ++i) {
            TagContentEntity contentEntity = contentEntities.get(i);
            // Each tag is prefixed with the m_space_holder string and "#". The leading separator
            // is removed by trim only when the final text is set.
            String singleTag = GlobalContext.getString(R.string.m_space_holder) + "#" + contentEntity.content;
            String tagsWithCurrent = displayedTags + singleTag;
            int totalWidth = tagDescWidth + (int) TextMeasureUtil.measureTextWidth(tagsWithCurrent, publicSignText.getTextSize());
            // Once adding the current tag goes past the limit, that tag is dropped. The suffix is
            // formatted with size minus one whatever the number of tags already kept. For example,
            // with 5 tags where the third overflows, two tags are shown and the suffix receives 4.
            if (totalWidth > maxWidth) {
                displayedTags += GlobalContext.getString(R.string.m_space_holder);
                displayedTags += String.format(GlobalContext.getString(R.string.m_tag_des), contentEntities.size() - 1);
                publicSignText.setText(displayedTags.trim());
                return;
            } else if (totalWidth >= maxWidth) {
                tagsWithCurrent += GlobalContext.getString(R.string.m_space_holder);
                tagsWithCurrent += String.format(GlobalContext.getString(R.string.m_tag_des), contentEntities.size());
                publicSignText.setText(tagsWithCurrent.trim());
                return;
            }
            // If no tag ever reaches maxWidth, the loop ends without setting any text.
            displayedTags = tagsWithCurrent;
        }
    }

    /**
     * Joins all tags with the same separator and "#" prefix. It sets the text and returns true
     * only when the trimmed result is narrower than the screen width minus 80dp. The list must be
     * non-null, which showTagText checks before the call.
     */
    private boolean fitTagsInOneLine(List<TagContentEntity> contentEntities) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{contentEntities}, this, quickRedirect, false, 4133, new Class[]{List.class}, Boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        int maxWidth = ScreenUtils.getScreenWidth(GlobalContext.getAppContext()) - ScreenUtils.dpToPx(GlobalContext.getAppContext(), 80.0F);
        String displayedTags = "";

        for (int i = 0; i < contentEntities.size(); ++i) {
            TagContentEntity contentEntity = contentEntities.get(i);
            String singleTag = GlobalContext.getString(R.string.m_space_holder) + "#" + contentEntity.content;
            displayedTags += singleTag;
        }
        // Trimming drops the leading separator of the first tag before measuring, so the measured
        // width matches the text that gets set.
        displayedTags = displayedTags.trim();
        if ((int) TextMeasureUtil.measureTextWidth(displayedTags, publicSignText.getTextSize()) < maxWidth) {
            publicSignText.setText(displayedTags);
            return true;
        }
        return false;
    }

    /**
     * Passing null turns off the detail callback.
     */
    public void setDetailBtnClick(DetailClickListener listener) {
        this.detailListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, quickRedirect, false, 4134, new Class[]{View.class}, Void.class).isSupported) {
            return;
        }
        // Taps that ClickUtils.isCommonClick rejects are ignored before the id check.
        if (!ClickUtils.isCommonClick(v)) {
            return;
        }
        if (v.getId() == com.wellara.assassin.R.id.container) {
            if (detailListener != null) {
                detailListener.onDetailClick();
            }
        }
    }
}
