package com.wellara.assassin.videorecord.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.wellara.assassin.R;
import com.wellara.assassin.im.manager.FriendManager;
import com.wellara.assassin.im.model.FriendItem;
import com.wellara.assassin.videorecord.adapter.SendMultiSelectAdapter;
import com.wellara.assassin.videorecord.model.DynamicShareItem;
import com.quavatro.ingkee.base.utils.AppContext;

import java.util.ArrayList;
import java.util.List;

/**
 * Where a BOOM goes: my feed (type 1), the square (type 2), and the friends (type 4, under the
 * header row of type 3). A burning BOOM goes to friends only. The back and send views report to
 * the screen's click listener.
 */
public class SendDynamicDialog extends Dialog {
    private final SendMultiSelectAdapter adapter;
    private OnSelectChangeListener selectChangeListener;

    public SendDynamicDialog(Context context, View.OnClickListener clickListener) {
        super(context, R.style.Theme_Bottom_Dialog);
        setContentView(R.layout.dialog_send_dynamic);
        // Back and send share one listener, which tells them apart by view id.
        findViewById(R.id.iv_back).setOnClickListener(clickListener);
        findViewById(R.id.tv_public).setOnClickListener(clickListener);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.send_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new SendMultiSelectAdapter(context);
        // Every change in the adapter's selection is passed on, as the adapter's list.
        adapter.setOnSelectionChangedListener(new SendMultiSelectAdapter.OnSelectionChangedListener() {
            @Override
            public void onSelectionChanged(List<DynamicShareItem> selectedTargets) {
                if (selectChangeListener != null) {
                    selectChangeListener.onSelectChanged(selectedTargets);
                }
            }
        });
        recyclerView.setAdapter(adapter);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
    }

    public void setOnSelectChangeListener(OnSelectChangeListener listener) {
        this.selectChangeListener = listener;
    }

    /**
     * Unselects every target in place, then gives the adapter a new list holding the same item
     * objects.
     */
    public void clearSelection() {
        List<DynamicShareItem> items = adapter.getItems();
        for (DynamicShareItem item : items) {
            item.selected = false;
        }
        adapter.setItems(new ArrayList<>(items));
        adapter.notifyDataSetChanged();
    }

    /**
     * Fills the targets: with burning on, the friends only; else my feed and the square first.
     */
    public void setPublicMode(boolean burn) {
        // Order is type 1 and 2 (only without burn), then the header 3 and the type 4 rows. With
        // burn and no friends the list is empty.
        List<DynamicShareItem> items = new ArrayList<>();
        if (!burn) {
            items.add(item(1, null, AppContext.getString(R.string.send_dynamic_mine), AppContext.getString(R.string.send_dynamic_mine_desc), null));
            items.add(item(2, null, AppContext.getString(R.string.send_dynamic_square), AppContext.getString(R.string.send_dynamic_square_desc), null));
        }
        List<FriendItem> friends = FriendManager.getInstance().getFriendList();
        // The header appears only when there is at least one friend.
        if (!friends.isEmpty()) {
            items.add(item(3, null, null, null, null));
            for (FriendItem friend : friends) {
                // Friends without a user are left out. If all of them lack one, the header stands
                // alone.
                if (friend.user == null) {
                    continue;
                }
                // A set remark is shown in place of the nick.
                String title = TextUtils.isEmpty(friend.remark) ? friend.user.nick : friend.remark;
                // The id is the friend's uid as a string.
                items.add(item(4, String.valueOf(friend.user.uid), title, null, friend.user.portrait));
            }
        }
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
    }

    /**
     * Fields a type does not use stay null, and selected starts false.
     */
    private static DynamicShareItem item(int type, String id, String title, String description, String avatarUrl) {
        DynamicShareItem item = new DynamicShareItem();
        item.type = type;
        item.id = id;
        item.title = title;
        item.description = description;
        item.avatarUrl = avatarUrl;
        return item;
    }

    public interface OnSelectChangeListener {
        void onSelectChanged(List<DynamicShareItem> tags);
    }
}
