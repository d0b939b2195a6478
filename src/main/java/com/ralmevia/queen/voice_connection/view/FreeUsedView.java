/*
 * Shows a dialog layout with a title, three content lines and a close icon, inflated into this
 * FrameLayout when the view is constructed. setData fills the texts from a FreeUsedUpEntity, and a
 * tap on the close icon is passed on to the OnCloseListener registered through setClickCallBack.
 */
package com.ralmevia.queen.voice_connection.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralmevia.queen.R;
import com.ralmevia.queen.voice_connection.entity.FreeUsedUpEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FreeUsedView extends FrameLayout {

    public static ChangeQuickRedirect changeQuickRedirect;

    private OnCloseListener clickListener;
    private TextView titleView;
    private TextView content1View;
    private TextView content2View;
    private TextView content3View;


    public void setClickCallBack(OnCloseListener callBack) {
        this.clickListener = callBack;
    }

    public FreeUsedView(@NonNull Context context) {
        this(context, null);
    }

    public FreeUsedView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FreeUsedView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5884, new Class[0], Void.class).isSupported) {
            return;
        }
        // With attachToRoot true, inflate returns this layout itself, so the lookups below search
        // the whole inflated tree under it.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.free_used_up_dialog, this, true);
        titleView = (TextView) rootView.findViewById(com.ralmevia.chat.R.id.title);
        content1View = rootView.findViewById(com.wellara.assassin.R.id.content_1);
        content2View = rootView.findViewById(com.wellara.assassin.R.id.content_2);
        content3View = rootView.findViewById(com.wellara.assassin.R.id.content_3);
        ImageView closeImg = rootView.findViewById(com.wellara.assassin.R.id.dialog_close);
        // A close tap never hides this view directly; it only reports to the listener.
        closeImg.setOnClickListener(this::onCloseClicked);
    }

    private void onCloseClicked(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 5886, new Class[]{View.class}, Void.class).isSupported) {
            return;
        }
        // If no listener has been set, the close tap does nothing.
        if (this.clickListener != null) {
            this.clickListener.onDismiss();
        }
    }

    public void setData(FreeUsedUpEntity entity) {
        if (PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 5885, new Class[]{FreeUsedUpEntity.class}, Void.class).isSupported) {
            return;
        }
        // A null entity leaves every text as it was.
        if (entity != null) {
            titleView.setText(entity.title);
            // The title is already set at this point. A null list, or one with fewer than three
            // entries, leaves the three content lines unchanged, and entries past the third are
            // never shown; e.g. two entries update only the title.
            if (entity.contents == null || entity.contents.isEmpty() || entity.contents.size() < 3) {
                return;
            }
            content1View.setText(entity.contents.get(0));
            content2View.setText(entity.contents.get(1));
            content3View.setText(entity.contents.get(2));
        }
    }

    /**
     * Called on each tap of the close icon; any dismissal is up to the implementer.
     */
    public interface OnCloseListener {
        void onDismiss();
    }

}
