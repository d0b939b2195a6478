/*
 * Declares the abstract base for crop dialogs. It applies R.style.Dialog, records an Activity
 * context as owner, and names the crop modes that subclasses take with a scale.
 */
package com.wellara.assassin.pick_local_img.crop;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.wellara.assassin.R;

public abstract class CropBaseDialog extends Dialog {
    public interface CropTypes {
        int MODE_THREE = 3;
        int MODE_FOUR = 4;
        int MODE_FIVE = 5;
    }
    public CropBaseDialog(Context context) {
        super(context, R.style.Dialog);
        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }
    }

    public abstract void setScale(float scale);

    public abstract void setCropType(int type);
}
