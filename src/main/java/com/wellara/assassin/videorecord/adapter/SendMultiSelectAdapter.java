/*
 * Shows a list of share targets from which several can be chosen at once. selectedTargets holds
 * the same DynamicShareItem objects whose selected flag is set. setItems rebuilds that list from
 * the flags of the new items. A tap toggles one item and then applies rules between types 1, 2 and
 * 4. After setItems and after every tap, the listener receives the current selectedTargets. Type 3
 * items render as a fixed text header; all others use CommonHolder.
 */
package com.wellara.assassin.videorecord.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralmevia.common.util.ImageLoader;
import com.wellara.assassin.R;
import com.wellara.assassin.videorecord.model.DynamicShareItem;
import com.quavatro.ingkee.base.ui.recycleview.adapter.BaseRecyclerAdapter;
import com.quavatro.ingkee.base.ui.recycleview.helper.BaseRecycleViewHolder;
import com.quavatro.ingkee.base.utils.AppContext;
import com.quavatro.ingkee.base.utils.android.ClickUtils;
import com.quavatro.ingkee.base.utils.collection.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class SendMultiSelectAdapter extends BaseRecyclerAdapter {
    /**
     * Holds the same objects as the item list, so a flag and this list must always change
     * together. The listener is handed this live list itself, not a copy.
     */
    private List<DynamicShareItem> selectedTargets = new ArrayList<DynamicShareItem>();

    private OnSelectionChangedListener listener;

    /**
     * When true, choosing a type 4 item first deselects the type 4 item already in
     * selectedTargets, so only one stays chosen.
     */
    public boolean multiSelect = false;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((BaseRecycleViewHolder) holder, position);
    }

    public SendMultiSelectAdapter(Context context) {
        super(context);
    }

    @Override
    public void setItems(List list) {
        // The new items are stored first, and the selection is then rebuilt from each item's own
        // flag, so items that arrive preselected stay selected. An empty or null list still
        // notifies the listener, with an empty selection.
        super.setItems(list);
        selectedTargets.clear();
        if (!ListUtils.isEmpty(list)) {
            // Unchecked cast: every element must be a DynamicShareItem, or the loop throws.
            for (DynamicShareItem item : (List<DynamicShareItem>) list) {
                if (item.selected) selectedTargets.add(item);
            }
        }
        if (listener != null) listener.onSelectionChanged(selectedTargets);
    }

    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
    }

    @Override
    public BaseRecycleViewHolder createItemHolder(ViewGroup parent, int viewType) {
        // Type 3 builds the text header; every other type builds a CommonHolder.
        return viewType != 3 ? new CommonHolder(inflater.inflate(R.layout.dialog_send_dynamic_item_normal, parent, false)) :
                new TxtHolder(inflater.inflate(R.layout.dialog_send_dynamic_item_txt, parent, false));
    }

    public void bindHolder(BaseRecycleViewHolder holder, int position) {
        DynamicShareItem shareItem = (DynamicShareItem) getItem(position);

        holder.bindData(shareItem, position);
    }

    @Override
    public int getItemViewType(int position) {
        DynamicShareItem shareItem = (DynamicShareItem) getItem(position);
        // A missing item maps to type 0 and so to a CommonHolder, whose bindData returns early on
        // null.
        if (shareItem == null) return 0;

        return shareItem.type;
    }

    public void setOnSelectionChangedListener(OnSelectionChangedListener listener) {
        this.listener = listener;
    }

    public interface OnSelectionChangedListener {
        void onSelectionChanged(List<DynamicShareItem> selectedTargets);
    }

    class TxtHolder extends BaseRecycleViewHolder<DynamicShareItem> {

        private TextView textView;

        TxtHolder(View itemView) {
            super(itemView);
            textView = (TextView) findViewById(R.id.tv_txt);
        }

        @Override
        public void bindData(DynamicShareItem record, int position) {
            // Always shows the same localized label; the bound record is not read.
            textView.setText(AppContext.getString(R.string.send_recently_friend));
        }
    }

    class CommonHolder extends BaseRecycleViewHolder<DynamicShareItem> {
        private SimpleDraweeView headView;
        private ImageView selectView;
        private TextView titleView;
        private TextView describeView;
        CommonHolder(View itemView) {
            super(itemView);

            headView = (SimpleDraweeView) findViewById(R.id.head);
            selectView = (ImageView) findViewById(R.id.iv_select);
            titleView = (TextView) findViewById(R.id.tv_title);
            describeView = (TextView) findViewById(R.id.tv_describe);
        }

        @Override
        public void bindData(final DynamicShareItem item, final int position) {
            if (item == null) return;

            int type = item.type;

            // Types 1 and 2 use fixed local images; other types load avatarUrl as a 50x50 avatar
            // with a default placeholder.
            if (type == 1) {
                headView.setImageResource(R.drawable.boom_mine);
            } else if (type == 2) {
                headView.setImageResource(R.drawable.boom_square);
            } else {
                ImageLoader.loadAvatar(item.avatarUrl, headView, R.mipmap.default_avatar, 50, 50);
            }

            selectView.setVisibility(item.selected ? View.VISIBLE : View.GONE);

            titleView.setText(item.title);
            titleView.setSelected(item.selected);

            // Type 4 rows show only a title, so the description view is hidden; it is shown again
            // for other types because holders are recycled.
            if (type == 4) {
                describeView.setVisibility(View.GONE);
            } else {
                describeView.setVisibility(View.VISIBLE);
                describeView.setText(item.description);
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtils.isFastDoubleClick(v)) return;
                    // Only when selecting a new type 4 item in multiSelect mode: the loop removes
                    // the first selected type 4 target and stops at once after changing the list.
                    // notifyDataSetChanged is used because that item's row position is not tracked
                    // here.
                    if (!item.selected && item.type == 4 && multiSelect) {
                        for (int i = 0; i < selectedTargets.size(); i++) {
                            DynamicShareItem dynamicShareItem = selectedTargets.get(i);
                            if (dynamicShareItem.type == 4) {
                                selectedTargets.remove(dynamicShareItem);
                                dynamicShareItem.selected = false;
                                notifyDataSetChanged();
                                break;
                            }
                        }
                    }

                    // Flips the tapped item's flag. For example, tapping a selected type 0 item
                    // clears its flag, and the item is then removed from selectedTargets.
                    item.selected = !item.selected;
                    notifyItemChanged(position);

                    if (item.selected) {
                        selectedTargets.add(item);
                    } else {
                        selectedTargets.remove(item);
                    }

                    //取消选中我的动态，广场动态也取消选中
                    if (item.type == 1 && !item.selected) {
                        // Scans the whole list for the first type 2 item. targetPos is read only
                        // when that scan finds one.
                        int targetPos = 0;
                        DynamicShareItem square = null;

                        List<DynamicShareItem> recs = getItems();
                        int size = recs.size();
                        for (int i = 0; i < size; i++) {
                            DynamicShareItem shareItem = recs.get(i);
                            if (shareItem.type == 2) {
                                targetPos = i;
                                square = shareItem;
                                break;
                            }
                        }

                        // Acts only if that item is currently selected, so the list and its flag
                        // stay in step.
                        if (square != null && square.selected) {
                            square.selected = false;
                            notifyItemChanged(targetPos);
                            selectedTargets.remove(square);
                        }
                    }

                    //选中广场动态，我的动态也必须选中
                    if (item.type == 2 && item.selected) {
                        int targetPos = 0;
                        // Mirrors the search above, but looks for the first type 1 item.
                        DynamicShareItem mine = null;

                        List<DynamicShareItem> recs = getItems();
                        int size = recs.size();
                        for (int i = 0; i < size; i++) {
                            DynamicShareItem shareItem = recs.get(i);
                            if (shareItem.type == 1) {
                                targetPos = i;
                                mine = shareItem;
                                break;
                            }
                        }

                        // Adds that item only if it is not yet selected, so selectedTargets gets
                        // no duplicate.
                        if (mine != null && !mine.selected) {
                            mine.selected = true;
                            notifyItemChanged(targetPos);
                            selectedTargets.add(mine);
                        }
                    }

                    // Reports the selection once, after all linked changes from this tap are done.
                    if (listener != null) listener.onSelectionChanged(selectedTargets);
                }
            });
        }

    }

}
