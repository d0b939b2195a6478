package com.wellara.assassin.videorecord.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.wellara.assassin.R;
import com.wellara.assassin.resmanager.model.ShortVideoStickerModel;
import com.wellara.assassin.videorecord.adapter.IconsSelectAdapter;

/**
 * The sticker picker of the video editor, a 4-column grid at the bottom; picking a sticker hands
 * it to the listener and closes the picker. No sticker list ships with the app and the code names
 * no request for one, so the grid holds no sticker until one is given to the adapter.
 */
public class IconSelectDialog extends Dialog {
    private final IconsSelectAdapter adapter;
    private OnIconSelectListener iconClickListener;

    public IconSelectDialog(Context context) {
        super(context, R.style.Theme_Bottom_Dialog);
        setContentView(R.layout.dialog_icon_select);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.icon_recycler);
        adapter = new IconsSelectAdapter(context);
        // Four columns. The adapter decides how many each position spans; an item spanning 4 takes
        // a whole row.
        GridLayoutManager manager = new GridLayoutManager(context, 4);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // adapter is assigned above, before any layout can call this lookup.
                return adapter.getSpanSize(position);
            }
        });
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        adapter.setItemClickListener(new IconsSelectAdapter.OnIconClickListener() {
            @Override
            public void onIconClick(ShortVideoStickerModel stickerModel) {
                // The listener may be unset. The picker closes on every pick either way.
                if (iconClickListener != null) {
                    iconClickListener.onIconSelected(stickerModel);
                }
                dismiss();
            }
        });
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
    }

    /**
     * Set this before showing. A pick made before it is set is dropped, and the picker just
     * closes.
     */
    public void setIconClickListener(OnIconSelectListener listener) {
        this.iconClickListener = listener;
    }

    public interface OnIconSelectListener {
        void onIconSelected(ShortVideoStickerModel shortVideoStickerModel);
    }
}
