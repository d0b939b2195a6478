/*
 * Shows a single-choice row of color swatches built from ColorModel items. The selection is kept
 * in three places that must agree: the selectedPosition index, the selectedColor reference and
 * each model's own selected flag. A choice can come from setSelectedPosition, which sets these
 * without calling the listener, or from a tap in BaseHolder, which sets them and then calls the
 * listener. Both paths clear the old model's flag and call notifyItemChanged for the old and new
 * positions, so bindData redraws both swatches.
 */
package com.wellara.assassin.videorecord.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.wellara.assassin.R;
import com.wellara.assassin.videorecord.model.ColorModel;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.base.ui.recycleview.adapter.BaseRecyclerAdapter;
import com.quavatro.ingkee.base.ui.recycleview.helper.BaseRecycleViewHolder;
import com.quavatro.ingkee.base.utils.AppContext;
import com.quavatro.ingkee.base.utils.android.ClickUtils;

public class ColorSelectAdapter extends BaseRecyclerAdapter {

    /**
     * -1 means nothing is chosen yet; setSelectedPosition and the click handler both read this
     * index and overwrite it.
     */
    private int selectedPosition = -1;
    /**
     * Holds the model at selectedPosition, so a tap can clear the old flag without looking the
     * item up again; it stays null until the first selection.
     */
    private ColorModel selectedColor;

    private OnColorSelectListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItemHolder only ever returns BaseHolder, which extends
        // BaseRecycleViewHolder.
        bindHolder((BaseRecycleViewHolder) holder, position);
    }

    public ColorSelectAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseRecycleViewHolder createItemHolder(ViewGroup parent, int viewType) {
        return new BaseHolder(inflater.inflate(R.layout.color_select_item, parent, false));
    }

    public void bindHolder(BaseRecycleViewHolder holder, int position) {
        ColorModel colorModel = (ColorModel) getItem(position);

        holder.bindData(colorModel, position);
    }

    /**
     * Selects a swatch from code without calling the listener. An index outside 0..count-1, or the
     * one already chosen, returns at once with no redraw; with 5 items, both 5 and -1 do nothing.
     */
    public void setSelectedPosition(int position) {

        if (position < 0 || position >= getItemCount()) return;

        if (position == selectedPosition) return;

        //取消上一个被选中的
        int lastSelectedPosition = selectedPosition;

        selectedPosition = position;
        selectedColor = (ColorModel) getItem(selectedPosition);

        //刷新当前选中的
        if (selectedColor != null) {
            selectedColor.selected = true;
        }
        // Notifies even when the model is null; the rebind then stops at bindData's null check.
        notifyItemChanged(selectedPosition);

        //刷新之前的
        if (lastSelectedPosition >= 0 && lastSelectedPosition < getItemCount()) {
            ColorModel colorModel = (ColorModel) getItem(lastSelectedPosition);
            if (colorModel != null) {
                colorModel.selected = false;
                notifyItemChanged(lastSelectedPosition);
            }
        }
    }

    /**
     * Returns null until a selection has been made by either path.
     */
    public ColorModel getSelectedColor() {
        return selectedColor;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setOnColorSelectListener(OnColorSelectListener listener) {
        this.listener = listener;
    }

    public interface OnColorSelectListener {
        void onColorSelected(ColorModel colorModel);
    }

    /**
     * Draws one swatch: a tinted background circle plus a highlight view that shows only while the
     * model is selected.
     */
    public class BaseHolder extends BaseRecycleViewHolder<ColorModel> {

        private ImageView colorView;
        private ImageView bgView;

        BaseHolder(View itemView) {
            super(itemView);
            colorView = (ImageView) findViewById(R.id.iv_color);
            bgView = (ImageView) findViewById(R.id.iv_bg);
        }

        @Override
        public void bindData(final ColorModel model, final int position) {
            if (model == null) return;

            bgView.setVisibility(model.selected ? View.VISIBLE : View.GONE);

            // mutate() gives this view its own drawable state, so changing its color and stroke
            // does not repaint other views that share the same background resource. The background
            // must be a GradientDrawable or the cast fails.
            GradientDrawable drawable = (GradientDrawable) colorView.getBackground().mutate();
            drawable.setColor(model.color);

            // A 0.5dp black outline is drawn only when the model asks for one and is selected.
            // Otherwise a width of 0 removes an outline left over from an earlier bind of this
            // recycled holder.
            if (model.needStroke && model.selected) {
                drawable.setStroke(DensityUtils.dp2px(AppContext.getContext(), 0.5f), Color.BLACK);
            } else {
                drawable.setStroke(DensityUtils.dp2px(AppContext.getContext(), 0f), Color.BLACK);
            }

            // The listener is set again on each bind, so it captures this bind's model and
            // position.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtils.isFastDoubleClick(v)) return;
                    // Quick repeat taps and taps on the swatch that is already selected are
                    // ignored, so the listener fires only on a real change.
                    if (model.selected) return;

                    // Clears the old choice through the adapter's fields. Either field can be
                    // unset before the first selection, and this guard covers that case.
                    if (selectedColor != null && selectedPosition != -1) {
                        selectedColor.selected = false;
                        notifyItemChanged(selectedPosition);
                    }

                    model.selected = true;
                    selectedColor = model;
                    selectedPosition = position;
                    notifyItemChanged(position);

                    if (listener != null) listener.onColorSelected(selectedColor);
                }
            });
        }

    }

}
