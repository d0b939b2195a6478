/*
 * Inflates one interest row holding an icon, a title, a wrap-around tag area, an arrow and a
 * divider, and fills it from a hobby entry. setLikedModel shows either the plain title or the
 * tags, never both, and hides the divider for an entry marked last. The margin methods rewrite
 * layout params after inflation: applyMargins gives the profile spacing and adjustLineMargin the
 * home spacing, and InterestControlLayout calls them right after setLikedModel. All view fields
 * are looked up once in init, so every other method relies on the inflated layout.
 */
package com.wellara.assassin.profile.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.ralmevia.common.user.entity.UserInfoEntity;
import com.ralmevia.fresco.FrescoImageLoader;
import com.wellara.assassin.R;
import com.ralmevia.queen.base.widget.FlowLayout;
import com.ralmevia.queen.base.widget.TagAdapter;
import com.ralmevia.queen.base.widget.TagFlowLayout;
import com.ralmevia.queen.util.ScreenUtils;
import com.quavatro.ingkee.base.utils.ResourceUtils;

public class InterestItemlayout extends RelativeLayout {
    private TextView titleView;
    private TagFlowLayout tagsLayout;
    private View line;
    private UserInfoEntity.HobbyEntity model;
    private SimpleDraweeView icon;
    private ImageView arrow;
    private RelativeLayout container;

    public InterestItemlayout(Context context) {
        super(context);
        init();
    }

    public InterestItemlayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public InterestItemlayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Inflates with attachToRoot true, so the layout's views become children of this
     * RelativeLayout and findViewById can resolve them straight away. The container id is taken
     * from the R class of another package.
     */
    public void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.interest_item_layout,this, true);
        titleView = findViewById(R.id.liked_title);
        tagsLayout = findViewById(R.id.liked_items);
        line = findViewById(R.id.line);
        icon = findViewById(R.id.like_icon);
        arrow = findViewById(R.id.arrow);
        container = findViewById(com.ralmevia.chatui.R.id.container);

    }

    public void setLikedModel(final UserInfoEntity.HobbyEntity model) {
        // A null entry changes nothing and keeps the previous model.
        if(model == null) return;
        this.model = model;
        line.setVisibility(model.last ? View.GONE : View.VISIBLE);
        // The icon is loaded for every entry through the Fresco loader with the default cache.
        FrescoImageLoader.loadImage(icon,model.icon, ImageRequest.CacheChoice.DEFAULT);
        titleView.setText(model.title);

        // With at least one tag, the title is hidden and the tags are shown; otherwise the title
        // text set above is what appears.
        if(model.tags != null && model.tags.size() > 0) {
            titleView.setVisibility(GONE);
            tagsLayout.setVisibility(VISIBLE);
            final LayoutInflater inflater = LayoutInflater.from(getContext());
            // The adapter is rebuilt on each call, and getView runs once per tag string, inflating
            // a fresh chip without attaching it to the parent.
            tagsLayout.setAdapter(new TagAdapter<String>(model.tags) {
                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    View v = inflater.inflate(R.layout.interest_text, tagsLayout, false);
                    TextView text = v.findViewById(R.id.txt);
                    text.setText(s);
                    // Color.parseColor throws IllegalArgumentException for a string it cannot
                    // parse; a null color keeps the layout's default text color.
                    if(model.text_color != null) {
                        text.setTextColor(Color.parseColor(model.text_color));
                    }
                    // Assumes the interest_text background is a GradientDrawable; a different
                    // background type throws ClassCastException. It is mutated first, so each
                    // chip keeps its own color.
                    GradientDrawable drawable = (GradientDrawable) text.getBackground().mutate();
                    // As with the text color, a null value leaves the chip's background color from
                    // the layout.
                    if(model.color != null) {
                        drawable.setColor(Color.parseColor(model.color));
                    }
                    return v;
                }
            });
        }else {
            titleView.setVisibility(VISIBLE);
            tagsLayout.setVisibility(GONE);
        }

    }

    public void hideArrow() {
        if(arrow != null) {
            arrow.setVisibility(GONE);
        }
    }

    /**
     * The boolean argument is not read. Each view's params are cast to
     * RelativeLayout.LayoutParams, which holds only while those views sit directly in a
     * RelativeLayout in the inflated layout. Margins are given in dp and converted through
     * ScreenUtils with the application context: 40 right and 75 left for the divider, 75 left for
     * the title and tags, 15 left for the container.
     */
    public void applyMargins(boolean profiles) {
        RelativeLayout.LayoutParams lineParams = (LayoutParams) line.getLayoutParams();
        lineParams.rightMargin = ScreenUtils.dpToPx(ResourceUtils.getAppContext() , 40);
        lineParams.leftMargin = ScreenUtils.dpToPx(ResourceUtils.getAppContext() , 75);

        line.setLayoutParams(lineParams);
        line.requestLayout();

        RelativeLayout.LayoutParams titleParams = (LayoutParams) titleView.getLayoutParams();
        titleParams.leftMargin = ScreenUtils.dpToPx(ResourceUtils.getAppContext() , 75);
        titleView.setLayoutParams(titleParams);
        titleView.requestLayout();

        RelativeLayout.LayoutParams itemsParams = (LayoutParams) tagsLayout.getLayoutParams();
        itemsParams.leftMargin = ScreenUtils.dpToPx(ResourceUtils.getAppContext() , 75);
        tagsLayout.setLayoutParams(itemsParams);
        tagsLayout.requestLayout();

        RelativeLayout.LayoutParams containerParams = (LayoutParams) container.getLayoutParams();
        containerParams.leftMargin = ScreenUtils.dpToPx(ResourceUtils.getAppContext() , 15);
        container.setLayoutParams(containerParams);
        container.requestLayout();

    }

    /**
     * Only the divider's right margin changes, to 10 dp; its left margin keeps the layout value.
     * The null check skips the change when no divider view was found in init.
     */
    public void adjustLineMargin() {
        if(line != null) {
            RelativeLayout.LayoutParams lineParams = (LayoutParams) line.getLayoutParams();
            lineParams.rightMargin = ScreenUtils.dpToPx(ResourceUtils.getAppContext() , 10);

            line.setLayoutParams(lineParams);
            line.requestLayout();
        }
    }



}
