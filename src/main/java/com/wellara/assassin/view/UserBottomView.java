/*
 * Shows the compact profile strip for a recommended user: nickname, age, a profession line,
 * distance and a single-line tag summary, all filled by setData from a RecommendEntity. setData
 * stores the entity, writes the text fields and then calls updateTagBoard, which sets the tag
 * row's visibility and hands the label list to showTags. showTags first tries fitTagsInOneLine.
 * When all the tags together are too wide, it rebuilds the line tag by tag and ends it with a
 * formatted count string. Taps anywhere on the container go to the listener set through
 * setDetailBtnClick.
 */
package com.wellara.assassin.view;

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
import com.wellara.assassin.R;
import com.ralmevia.queen.TagContentUtils;
import com.ralmevia.queen.entity.RecommendEntity;
import com.ralmevia.queen.entity.TagContentEntity;
import com.ralmevia.queen.util.ScreenUtils;
import com.ralmevia.queen.util.TextMeasureUtil;
import com.quavatro.ingkee.base.utils.ResourceUtils;

import java.util.List;

public class UserBottomView extends LinearLayout implements View.OnClickListener {
    private TextView nameAge;
    private TextView ageText;
    private ImageView detailBtn;
    private TextView professionText;
    private TextView distanceText;
    private LinearLayout publicSignLayout;
    private TextView publicSignText;
    private LinearLayout container;
    /**
     * Called from onClick when the container is tapped; while it is null, taps do nothing.
     */
    private OnDetailClickListener detailClickListener;
    /**
     * Last entity passed to setData; updateTagBoard reads this field rather than taking a
     * parameter, so it must be assigned before that call.
     */
    private RecommendEntity recommendEntity;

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

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.user_bottom_view, this);
        // The container id comes from the chatui module's R class, and onClick compares against
        // that same id, so both must keep using it.
        container = (LinearLayout) findViewById(com.ralmevia.chatui.R.id.container);
        container.setOnClickListener(this);
        nameAge = (TextView) findViewById(R.id.name_age);
        ageText = (TextView) findViewById(R.id.age_tv);
        detailBtn = (ImageView) findViewById(R.id.detail_btn);
        professionText = (TextView) findViewById(R.id.profession_tv);
        distanceText = (TextView) findViewById(R.id.distance);
        publicSignLayout = (LinearLayout) findViewById(R.id.public_sign_layout);
        publicSignText = (TextView) findViewById(R.id.public_sign);
    }

    public void setData(RecommendEntity entity) {
        // A null entity returns before any view changes, so whatever the previous setData call
        // displayed stays on screen.
        if (entity == null) {
            return;
        }

        recommendEntity = entity;

        if (recommendEntity == null) {
            return;
        }

        if (recommendEntity.info != null) {
            nameAge.setText(recommendEntity.info.nick);
            ageText.setText("" + recommendEntity.info.age);
        }

        if (recommendEntity.info != null && recommendEntity.info.back
                != null) {
            UserInfoEntity.BackEntity back = recommendEntity.info.back;
            // Builds "area/" followed by the school when area equals the literal "学生", otherwise
            // followed by the job. For example, area "A" with job "B" gives "A/B", and area "A"
            // with no job gives "A/". An empty area leaves proText empty, which hides the view
            // below.
            String proText = "";
            if (!TextUtils.isEmpty(back.area)) {
                proText = back.area + "/";
                if ("学生".equalsIgnoreCase(back.area)) {
                    if (!TextUtils.isEmpty(back.school)) {
                        proText += back.school;
                    }
                } else {
                    if (!TextUtils.isEmpty(back.job)) {
                        proText += back.job;
                    }
                }
            }
            if (TextUtils.isEmpty(proText)) {
                professionText.setVisibility(GONE);
            } else {
                professionText.setVisibility(VISIBLE);
                professionText.setText(proText);
            }
        } else {
            professionText.setVisibility(GONE);
        }

        // Distance is shown only for other users; INVISIBLE rather than GONE keeps its space in
        // the layout when the entity is the current user.
        if (!QueenUserManager.getInstance().isMySelf(recommendEntity.uid)) {
            distanceText.setVisibility(VISIBLE);
            distanceText.setText(recommendEntity.distance);
        } else {
            distanceText.setVisibility(View.INVISIBLE);
        }

        updateTagBoard();
    }

    private void updateTagBoard() {
        if (recommendEntity == null) {
            return;
        }

        // Both checks give the same visibility: type 1 with at least one label shows the row, and
        // any other type, null labels or an empty list hides it; only the second block fills the
        // text.
        if (recommendEntity.tagboard != null && recommendEntity.tagboard.type == 1 && recommendEntity.tagboard.labels != null
                && recommendEntity.tagboard.labels.size() > 0) {
            publicSignLayout.setVisibility(VISIBLE);
        } else {
            publicSignLayout.setVisibility(GONE);
        }

        if (recommendEntity.tagboard == null || recommendEntity.tagboard.type == 0 || recommendEntity.tagboard.type == 2 || recommendEntity.tagboard.labels == null || recommendEntity.tagboard.labels.size() == 0) {
            publicSignLayout.setVisibility(GONE);
        } else {
            if (recommendEntity.tagboard.type == 1) {
                publicSignLayout.setVisibility(VISIBLE);
                List<TagContentEntity> contentEntityList = TagContentUtils.setFirstTagAsContent(recommendEntity.tagboard.labels);
                showTags(contentEntityList);
            } else {
                publicSignLayout.setVisibility(GONE);
            }
        }
    }

    private void showTags(List<TagContentEntity> contentEntityList) {

        // A null list leaves the previous tag text in place.
        if (contentEntityList == null) {
            return;
        }

        // When every tag fits, fitTagsInOneLine has already set the text.
        if (fitTagsInOneLine(contentEntityList)) {
            return;
        }

        // Tags do not fit on one line: add tags until the width is reached, then append the summary text
        int hasSelectTagWidth = (int) TextMeasureUtil.measureTextWidth(ResourceUtils.getString(R.string.m_tag_des), publicSignText.getTextSize());
        // Usable width is the screen width minus 80dp; for example, a 1080px screen at density 3
        // loses 240px, giving 840px.
        int maxWidth = ScreenUtils.getScreenWidth(ResourceUtils.getAppContext()) - ScreenUtils.dpToPx(ResourceUtils.getAppContext(), 80f);
        String str = "";
        for (int i = 0; i < contentEntityList.size(); i++) {
            String content = contentEntityList.get(i).content;
            String temp = ResourceUtils.getString(R.string.m_space_holder) + "#" + content;
            // If appending the next tag plus the reserved summary width would pass the limit, that
            // tag is left out. The summary is then formatted with the list size minus one, the
            // text is set and the method ends.
            if ((int) TextMeasureUtil.measureTextWidth(str + temp, publicSignText.getTextSize()) + hasSelectTagWidth > maxWidth) {
                str = str + ResourceUtils.getString(R.string.m_space_holder) + String.format(ResourceUtils.getString(R.string.m_tag_des), (contentEntityList.size() - 1));
                publicSignText.setText(str.trim());
                return;
            }
            str += temp;

            // If the width lands exactly on the limit after a tag is added, the loop stops there
            // and formats the summary with the full list size.
            if ((int) TextMeasureUtil.measureTextWidth(str, publicSignText.getTextSize()) + hasSelectTagWidth == maxWidth) {
                str = str + ResourceUtils.getString(R.string.m_space_holder) + String.format(ResourceUtils.getString(R.string.m_tag_des), (contentEntityList.size()));
                publicSignText.setText(str.trim());
                return;
            }
        }
    }

    /**
     * Joins every tag as spacer + "#" + content and trims the leading spacer. It sets the text
     * only when the result is strictly narrower than the screen width minus 80dp, and returns
     * whether it did. An empty list gives an empty string of width 0, so it sets empty text and
     * returns true.
     */
    private boolean fitTagsInOneLine(List<TagContentEntity> contentEntityList) {

        int maxWidth = ScreenUtils.getScreenWidth(ResourceUtils.getAppContext()) - ScreenUtils.dpToPx(ResourceUtils.getAppContext(), 80f);
        String str = "";
        for (int i = 0; i < contentEntityList.size(); i++) {
            String content = contentEntityList.get(i).content;
            String temp = ResourceUtils.getString(R.string.m_space_holder) + "#" + content;
            str += temp;
        }
        str = str.trim();
        int measureWidth = (int) TextMeasureUtil.measureTextWidth(str, publicSignText.getTextSize());
        if (measureWidth < maxWidth) {
            publicSignText.setText(str.trim());
            return true;
        }
        return false;
    }

    public void setDetailBtnClick(OnDetailClickListener listener) {
        this.detailClickListener = listener;
    }

    @Override
    public void onClick(View v) {

        // Clicks that ClickUtils.isCommonClick rejects are dropped before the id check.
        if (!ClickUtils.isCommonClick(v)) {
            return;
        }

        if (v.getId() == com.ralmevia.chatui.R.id.container) {
            if (detailClickListener != null) {
                detailClickListener.onDetailClick();
            }
        }
    }

    interface OnDetailClickListener {
        void onDetailClick();
    }
}
