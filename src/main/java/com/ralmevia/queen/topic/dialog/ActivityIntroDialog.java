/*
 * Shows a frameless dialog with one image loaded from a URL and a close button, and sends a
 * request tied to an activity id when its view is built. newInstance keeps the URL and id both in
 * fields and in the argument Bundle. onCreate reads them back, onViewCreated loads the image and
 * fires the request, and onClick dismisses on the close icon. Every method first hands its call to
 * PatchProxy and skips its own body when that call reports isSupported.
 */
package com.ralmevia.queen.topic.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralmevia.common.util.ClickUtils;
import com.ralmevia.queen.R;
import com.ralmevia.queen.base.dialog.BaseDialogFragment;
import com.ralmevia.queen.topic.TopicNetMannager;
import com.ralmevia.queen.util.ImageLoadUtils;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ActivityIntroDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Static hook passed to every PatchProxy.proxy call in this class; when a call reports
     * isSupported, the method returns the proxy's result, or returns at once, instead of running
     * its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Builds the dialog without showing it; the caller still has to show it through a
     * FragmentManager.
     */
    public static ActivityIntroDialog newInstance(String imageUrl, long activityId) {

        PatchProxyResult result = PatchProxy.proxy(new Object[]{imageUrl, new Long(activityId)}, null, changeQuickRedirect, true, 2695,
                new Class[]{String.class, Long.class}, ActivityIntroDialog.class);
        if (result.isSupported) {
            return (ActivityIntroDialog) result.result;
        }
        ActivityIntroDialog dialog = new ActivityIntroDialog();

        // Arguments are also kept in a Bundle, so a fragment recreated by the system restores its
        // url and activity id in onCreate.
        dialog.imageUrl = imageUrl;
        dialog.activityId = activityId;
        Bundle args = new Bundle();
        args.putString(ARG_IMAGE_URL, imageUrl);
        args.putLong(ARG_ACTIVITY_ID, activityId);
        dialog.setArguments(args);

        return dialog;
    }

    private static final String ARG_IMAGE_URL = "imageUrl";
    private static final String ARG_ACTIVITY_ID = "activityId";

    /**
     * Set directly by newInstance, then overwritten from the arguments in onCreate and read in
     * onViewCreated; activityId is 0 if no arguments were ever set.
     */
    private String imageUrl;
    private long activityId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2696, new Class[]{Bundle.class}, Void.class).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // With no arguments the fields keep whatever newInstance assigned, or null and 0 on an
        // instance built some other way.
        if (args != null) {
            imageUrl = args.getString(ARG_IMAGE_URL);
            activityId = args.getLong(ARG_ACTIVITY_ID);
        }
        // DialogFragment applies its style when it creates the dialog, so setStyle has to run here
        // in onCreate, before that happens.
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Holo_Light);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 2697,
                new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        return inflater.inflate(R.layout.dialog_activity_intro, container, false);
    }

    private SimpleDraweeView image;
    private ImageView closeButton;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 2698, new Class[]{View.class, Bundle.class},
                Void.class).isSupported) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);

        // Clears the theme's window background so that only the inflated layout's own drawing
        // shows.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        closeButton = (ImageView) view.findViewById(R.id.img_close);
        closeButton.setOnClickListener(this);

        // The image view is looked up by an id from com.ralmevia.chat.R, not from this module's R.
        image = (SimpleDraweeView) view.findViewById(com.ralmevia.chat.R.id.image);
        ImageLoadUtils.loadOriginPicDefault(imageUrl, image);

        // Runs each time the view is created, so a view rebuilt for the same fragment sends the
        // request again; the response only goes to a DefaultSubscriber tagged
        // "activityIntroExposure".
        TopicNetMannager.clickActivityIntro(activityId)
                .subscribe(new DefaultSubscriber("activityIntroExposure"));
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 2699, new Class[]{View.class}, Void.class).isSupported) {
            return;
        }
        // Clicks that ClickUtils.isCommonClick rejects are dropped before the view id is looked
        // at.
        if (!ClickUtils.isCommonClick(v)) {
            return;
        }
        // Only the close icon is handled; any other id falls through and does nothing.
        switch (v.getId()) {
            case R.id.img_close:
                dismissSafely();
                break;
        }
    }

    /**
     * Adds nothing beyond the PatchProxy check before delegating to the base dismiss.
     */
    @Override
    public void dismiss() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2700, new Class[0], Void.class).isSupported) {
            return;
        }
        super.dismiss();
    }
}
