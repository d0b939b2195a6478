/*
 * Shows a single-choice row of face-beauty values, each drawn as a text label. The selection is
 * kept both in selectedPosition/selectedFace and in each FaceBeautyParam's selected flag. Code can
 * set it through setSelectedPosition, which does not call the listener. A tap in BaseHolder
 * updates the same state and then calls the listener. Each path clears the previous item's flag
 * and rebinds the old and new rows.
 */
package com.wellara.assassin.videorecord.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellara.assassin.R;
import com.wellara.assassin.videorecord.entity.FaceBeautyParam;
import com.quavatro.ingkee.base.ui.recycleview.adapter.BaseRecyclerAdapter;
import com.quavatro.ingkee.base.ui.recycleview.helper.BaseRecycleViewHolder;
import com.quavatro.ingkee.base.utils.android.ClickUtils;

public class FaceSelectAdapter extends BaseRecyclerAdapter {

    /**
     * -1 means no selection; both selection paths read this index and overwrite it.
     */
    private int selectedPosition = -1;
    /**
     * The param at selectedPosition, kept so a tap can clear its flag directly.
     */
    private FaceBeautyParam selectedFace;

    private OnFaceSelectListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // BaseHolder is the only holder type this adapter creates, so the cast always holds.
        bindHolder((BaseRecycleViewHolder) holder, position);
    }

    public FaceSelectAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseRecycleViewHolder createItemHolder(ViewGroup parent, int viewType) {
        return new BaseHolder(inflater.inflate(R.layout.record_face_select_item, parent, false));
    }

    public void bindHolder(BaseRecycleViewHolder holder, int position) {
        FaceBeautyParam params = (FaceBeautyParam) getItem(position);

        holder.bindData(params, position);
    }

    /**
     * Selects a value from code without calling the listener. An out-of-range index, or the one
     * already chosen, returns without any redraw.
     */
    public void setSelectedPosition(int position) {

        if (position < 0 || position >= getItemCount()) return;

        if (position == selectedPosition) return;

        //取消上一个被选中的
        int lastSelectedPosition = selectedPosition;

        selectedPosition = position;
        selectedFace = (FaceBeautyParam) getItem(selectedPosition);

        //刷新当前选中的
        if (selectedFace != null) {
            selectedFace.selected = true;
        }
        // Notifies even for a null item; bindData then returns early for it.
        notifyItemChanged(selectedPosition);

        //刷新之前的
        if (lastSelectedPosition >= 0 && lastSelectedPosition < getItemCount()) {
            FaceBeautyParam params = (FaceBeautyParam) getItem(lastSelectedPosition);
            if (params != null) {
                params.selected = false;
                notifyItemChanged(lastSelectedPosition);
            }
        }
    }

    public void setOnFaceSelectListener(OnFaceSelectListener listener) {
        this.listener = listener;
    }

    public interface OnFaceSelectListener {
        void onFaceSelected(FaceBeautyParam face);
    }

    /**
     * Binds one value label and its tap handling.
     */
    public class BaseHolder extends BaseRecycleViewHolder<FaceBeautyParam> {

        private TextView textView;

        BaseHolder(View itemView) {
            super(itemView);
            textView = (TextView) findViewById(R.id.tv_text);
        }

        @Override
        public void bindData(final FaceBeautyParam face, final int position) {
            if (face == null) return;

            // The view's selected state lets its drawables and colors switch on selection,
            // assuming they are set up for it.
            textView.setSelected(face.selected);
            // The numeric value is turned into text, so a value of 5 shows as "5".
            textView.setText(String.valueOf(face.value));

            // Set again on each bind so the click captures this bind's param and position.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtils.isFastDoubleClick(v)) return;
                    // Double taps and taps on the current choice are dropped, so the listener only
                    // sees changes.
                    if (face.selected) return;

                    // Clears and redraws the old selection before marking this one. The guard
                    // skips that step when nothing has been chosen yet.
                    if (selectedFace != null && selectedPosition != -1) {
                        selectedFace.selected = false;
                        notifyItemChanged(selectedPosition);
                    }

                    face.selected = true;
                    selectedFace = face;
                    selectedPosition = position;
                    notifyItemChanged(position);

                    if (listener != null) listener.onFaceSelected(selectedFace);
                }
            });
        }

    }

}
