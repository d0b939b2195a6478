/*
 * Common base for the picker dialogs: it applies the R.style.Dialog theme, records an Activity
 * context as the owner, and requires subclasses to accept a crop type and a size scale.
 */
package com.ralmevia.queen.pick_local_img.crop;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.ralmevia.queen.R;
import com.meituan.robust.ChangeQuickRedirect;

public abstract class CropBaseDialog extends Dialog {
    public static ChangeQuickRedirect changeQuickRedirect;

    public CropBaseDialog(Context context) {
        super(context, R.style.Dialog);
        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }
    }

    /**
     * Type codes that CropBaseView.setType reads.
     */
    public interface CropMode {
        int CROP_SQUARE = 3;
        int CROP_TYPE_4 = 4;
        int CROP_RATIO_5_8 = 5;
        int CROP_RATIO_5_8_ALT = 6;
    }

    public abstract void setSizeScale(float scale);

    public abstract void setType(int type);

}
