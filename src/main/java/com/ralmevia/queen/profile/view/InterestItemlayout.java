/*
 * Renders one hobby row: an icon, a divider line, and either a plain title or a flow of colored
 * tag chips. The constructors inflate interest_item_layout and cache its child views, and
 * setLikedModel then fills them from a HobbyEntity. The parent list calls either applyMargins, or
 * hideArrow with adjustLineMargin, to fit the row to its screen. Every method relies on initView
 * having found these views, and the margin methods also require each child's layout params to be
 * RelativeLayout params.
 */
package com.ralmevia.queen.profile.view;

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
import com.ralmevia.queen.R;
import com.ralmevia.queen.base.widget.FlowLayout;
import com.ralmevia.queen.base.widget.TagAdapter2;
import com.ralmevia.queen.base.widget.TagFlowLayout;
import com.ralmevia.queen.util.ScreenUtils;
import com.quavatro.ingkee.base.utils.AppContextHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class InterestItemlayout extends RelativeLayout {
    public static ChangeQuickRedirect patchRedirect;
    private View line;

    private TextView title;

    private TagFlowLayout tags;

    private SimpleDraweeView likeIcon;

    private UserInfoEntity.HobbyEntity likedModel;

    private ImageView arrow;

    private RelativeLayout container;

    public InterestItemlayout(Context context) {
        super(context);
        initView();
    }

    public InterestItemlayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public InterestItemlayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void initView() {
        // When PatchProxy reports the call as supported, it has already handled the call and this
        // body returns at once.
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3882, new Class[0], Void.class).isSupported) {
            return;
        }
        LayoutInflater.from(getContext()).inflate(R.layout.interest_item_layout, this, true);
        title = (TextView) findViewById(R.id.liked_title);
        tags = (TagFlowLayout) findViewById(R.id.liked_items);
        line = findViewById(R.id.line);
        likeIcon = (SimpleDraweeView) findViewById(R.id.like_icon);
        arrow = (ImageView) findViewById(R.id.arrow);
        container = (RelativeLayout) findViewById(com.wellara.assassin.R.id.container);
    }

    public void setLikedModel(final UserInfoEntity.HobbyEntity item) {
        if (PatchProxy.proxy(new Object[]{item}, this, patchRedirect, false, 3883, new Class[]{UserInfoEntity.HobbyEntity.class}, Void.class).isSupported) {
            return;
        }
        // A null entry leaves the row showing its previous contents.
        if (item == null) {
            return;
        }
        this.likedModel = item;
        // The parent list sets last on its final entry, so only that row loses its divider.
        line.setVisibility(item.last ? GONE : VISIBLE);
        FrescoImageLoader.loadImageIfChanged(likeIcon, item.icon, ImageRequest.CacheChoice.DEFAULT);
        // The title text is set even when tags exist, but it is only visible in the no-tags branch
        // below.
        title.setText(item.title);

        //tag content
        if (item.tags != null && item.tags.size() > 0) {
            title.setVisibility(GONE);
            tags.setVisibility(VISIBLE);
            final LayoutInflater layoutInflater = LayoutInflater.from(getContext());
            // The adapter creates one chip per string in item.tags; the anonymous class captures
            // item and the inflater for use in getView.
            tags.setAdapter(new TagAdapter2<String>(item.tags) {

                public static ChangeQuickRedirect patchRedirect;

                @Override
                public View getView(FlowLayout parent, int position, String o) {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{parent, new Integer(position), o}, this, patchRedirect, false, 3905, new Class[]{FlowLayout.class, Integer.class, String.class}, View.class);
                    if (proxyResult.isSupported) {
                        return (View) proxyResult.result;
                    }
                    // Passing the flow layout as parent with attachToRoot false gives the chip
                    // layout params from that parent, while leaving the chip unattached for the
                    // caller to add.
                    View view = layoutInflater.inflate(R.layout.interest_text, InterestItemlayout.this.tags, false);
                    TextView tv = (TextView) view.findViewById(R.id.txt);
                    tv.setText(o);
                    // Color.parseColor throws IllegalArgumentException on a string it cannot
                    // parse; a null text_color keeps the color from the layout.
                    if (item.text_color != null) {
                        tv.setTextColor(Color.parseColor(item.text_color));
                    }
                    // The cast requires the txt view's background to be a GradientDrawable, as a
                    // shape drawable is; any other background type throws ClassCastException.
                    GradientDrawable drawable = (GradientDrawable) tv.getBackground().mutate();
                    if (item.color != null) {
                        // The chip background is mutated first, so each chip keeps its own color.
                        drawable.setColor(Color.parseColor(item.color));
                    }
                    return view;
                }
            });
        } else {
            // With no tags, the plain title is shown instead of the chips.
            title.setVisibility(VISIBLE);
            tags.setVisibility(GONE);
        }
    }

    public void hideArrow() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3884, new Class[0], Void.class).isSupported) {
            return;
        }
        // The null check lets this run even if the layout has no arrow view.
        if (arrow != null) {
            arrow.setVisibility(GONE);
        }
    }

    /**
     * Sets fixed margins given in dp and converted with ScreenUtils.dpToPx. The line gets 75 left
     * and 40 right, the title and tag flow get 75 left, and the container gets 15 left.
     */
    public void applyMargins(boolean parts) {
        if (PatchProxy.proxy(new Object[]{parts}, this, patchRedirect, false, 3885, new Class[]{Boolean.class}, Void.class).isSupported) {
            return;
        }

        //line
        RelativeLayout.LayoutParams linelayoutParams = (RelativeLayout.LayoutParams) line.getLayoutParams();
        linelayoutParams.rightMargin = ScreenUtils.dpToPx(AppContextHolder.getAppContext(), 40);
        linelayoutParams.leftMargin = ScreenUtils.dpToPx(AppContextHolder.getAppContext(), 75);
        // setLayoutParams is what makes the view pick up the edited params; requestLayout then
        // asks for a new layout pass.
        line.setLayoutParams(linelayoutParams);
        line.requestLayout();

        //title
        RelativeLayout.LayoutParams titleLayoutParams = (RelativeLayout.LayoutParams) title.getLayoutParams();
        titleLayoutParams.leftMargin = ScreenUtils.dpToPx(AppContextHolder.getAppContext(), 75);
        title.setLayoutParams(titleLayoutParams);
        title.requestLayout();

        //item
        RelativeLayout.LayoutParams itemLayoutParams = (RelativeLayout.LayoutParams) tags.getLayoutParams();
        itemLayoutParams.leftMargin = ScreenUtils.dpToPx(AppContextHolder.getAppContext(), 75);
        tags.setLayoutParams(itemLayoutParams);
        tags.requestLayout();

        //container
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) container.getLayoutParams();
        layoutParams.leftMargin = ScreenUtils.dpToPx(AppContextHolder.getAppContext(), 15);
        container.setLayoutParams(layoutParams);
        container.requestLayout();

    }

    /**
     * Only the line's right margin changes, to 10 dp. Its left margin stays as the layout defines
     * it, since setHomeModels uses this method without applyMargins.
     */
    public void adjustLineMargin() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3886, new Class[0], Void.class).isSupported) {
            return;
        }
        if (line != null) {
            RelativeLayout.LayoutParams linelayoutParams = (RelativeLayout.LayoutParams) line.getLayoutParams();
            linelayoutParams.rightMargin = ScreenUtils.dpToPx(AppContextHolder.getAppContext(), 10);
            line.setLayoutParams(linelayoutParams);
            line.requestLayout();
        }
    }
}
