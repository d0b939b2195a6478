/*
 * Reacts to the privacy checkbox changing. It enables or disables the helper's login button layout
 * and swaps the box's background for the checked or unchecked image. It then forwards the change
 * to the helper's own checkListener if one is set.
 */
package cn.jiguang.verifysdk.login;

import android.content.Context;
import android.widget.CompoundButton;

import cn.jiguang.verifysdk.utils.ResourceUtils;

public class CheckBoxBackgroundListener implements CompoundButton.OnCheckedChangeListener {
    final LoginUIHelper pageView;

    CheckBoxBackgroundListener(LoginUIHelper pageView) {
        this.pageView = pageView;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int imgResId = 0;
        Context context = buttonView.getContext();
        if (isChecked) {
            pageView.loginButtonLayout.setEnabled(true);
            try {
                // The configured image path is tried first; any exception from that lookup falls
                // back to the bundled default drawable name.
                imgResId = ResourceUtils.getDrawableId(context, pageView.uiConfig.getCheckedImgPath());
            } catch (Exception e) {
                imgResId = ResourceUtils.getDrawableId(context, "umcsdk_check_image");
            }
        } else {
            pageView.loginButtonLayout.setEnabled(false);
            try {
                imgResId = ResourceUtils.getDrawableId(context, pageView.uiConfig.getUncheckedImgPath());
            } catch (Exception e) {
                imgResId = ResourceUtils.getDrawableId(context, "umcsdk_uncheck_image");
            }
        }
        buttonView.setBackgroundResource(imgResId);
        // Forwarding happens after the background change, so the outside listener sees the updated
        // look.
        if (null != pageView.checkListener) {
            pageView.checkListener.onCheckedChanged(buttonView, isChecked);
        }
    }
}
