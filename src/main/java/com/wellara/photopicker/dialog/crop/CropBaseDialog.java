/*
 * Base for crop dialogs: it applies the Dialog style and adopts the context as owner activity only
 * when it is an Activity.
 */
package com.wellara.photopicker.dialog.crop;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.wellara.assassin.R;

public abstract class CropBaseDialog extends Dialog {
    public CropBaseDialog(Context context) {
        super(context, R.style.Dialog);
        if(context instanceof Activity) {
            this.setOwnerActivity(((Activity)context));
        }
    }
}
