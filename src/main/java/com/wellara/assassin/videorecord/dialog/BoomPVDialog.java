package com.wellara.assassin.videorecord.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.wellara.assassin.R;
import com.wellara.assassin.discovery.model.FeedInfo;
import com.wellara.assassin.videorecord.adapter.UserListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Who saw the user's own feed: each group's title, then its users.
 */
public class BoomPVDialog extends Dialog {
    private final UserListAdapter adapter;
    private final TextView titleView;

    public BoomPVDialog(Activity activity) {
        super(activity, R.style.Theme_Bottom_Dialog);
        // The content goes in first so the findViewById calls below find their views.
        setContentView(R.layout.dialog_boom_pv);
        titleView = (TextView) findViewById(R.id.boom_pv_title);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.boom_pv_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new UserListAdapter(activity);
        recyclerView.setAdapter(adapter);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            // Full width along the bottom edge; the height stays as the layout makes it.
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
    }

    public void setVisitedList(List<FeedInfo.VisitedListInfo> visitedList) {
        List<FeedInfo.VisitedInfo> users = new ArrayList<>();
        StringBuilder title = new StringBuilder();
        if (visitedList != null) {
            for (FeedInfo.VisitedListInfo group : visitedList) {
                // Titles join with " / ": groups titled "A", null and "B" give "A / B". Users of
                // all groups go into one flat list, in group order.
                if (group.title != null) {
                    title.append(title.length() > 0 ? " / " : "").append(group.title);
                }
                if (group.users != null) {
                    users.addAll(group.users);
                }
            }
        }
        titleView.setText(title);
        // With no titles the line is hidden, not shown empty.
        titleView.setVisibility(title.length() > 0 ? View.VISIBLE : View.GONE);
        // A null list clears the dialog: no users, and the title hidden.
        adapter.setItems(users);
        adapter.notifyDataSetChanged();
    }
}
