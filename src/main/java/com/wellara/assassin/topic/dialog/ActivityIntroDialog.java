/*
 * Shows a frameless dialog with one activity image and a close button. newInstance stores the
 * image URL and activity id, and onCreate reads them back from the arguments. onViewCreated loads
 * the image and sends an activity-intro request for the id, and the close button dismisses the
 * dialog.
 */
package com.wellara.assassin.topic.dialog;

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
import com.wellara.assassin.R;
import com.wellara.assassin.base.dialog.BaseDialogFragment;
import com.wellara.assassin.topic.TopicNetMannager;
import com.ralmevia.common.util.ImageLoader;
import com.quavatro.ingkee.network.http.DefaultSubscriber;

public class ActivityIntroDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Arguments go into plain fields and also into a Bundle, so a fragment recreated by the system
     * restores them in onCreate.
     */
    public static ActivityIntroDialog newInstance(String imageUrl, long activityId) {
        ActivityIntroDialog dialog = new ActivityIntroDialog();
        dialog.activityUrl = imageUrl;
        dialog.activityId = activityId;
        Bundle args = new Bundle();
        args.putString(ARG_IMAGE_URL, imageUrl);
        args.putLong(ARG_ACTIVITY_ID, activityId);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Argument keys shared by newInstance and onCreate, so both sides must use the same strings.
     */
    private static final String ARG_IMAGE_URL = "imageUrl";
    private static final String ARG_ACTIVITY_ID = "activityId";

    private ImageView closeButton;
    private SimpleDraweeView image;

    private String activityUrl;
    private long activityId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Without arguments the fields keep what newInstance set, or their defaults for an
        // instance made another way.
        if (args != null) {
            activityUrl = args.getString(ARG_IMAGE_URL);
            activityId = args.getLong(ARG_ACTIVITY_ID);
        }
        // setStyle takes effect because it runs before the dialog is created.
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Holo_Light);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_activity_intro, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A zero color is fully transparent, so only the inflated layout is visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));

        closeButton = view.findViewById(R.id.img_close);
        closeButton.setOnClickListener(this);

        image = view.findViewById(R.id.image);
        ImageLoader.loadImage(activityUrl, image, 0);

        // Sent on every view creation with no result shown; the DefaultSubscriber is tagged with
        // the event name.
        TopicNetMannager.clickActivityIntro(activityId)
                .subscribe(new DefaultSubscriber("activityIntroExposure"));
    }

    @Override
    public void onClick(View v) {
        // Clicks that ClickUtils.isCommonClick rejects are ignored before any action.
        if (!ClickUtils.isCommonClick(v)) return;
        switch (v.getId()) {
            case R.id.img_close:
                dismissSafely();
                break;
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
