package com.wellara.assassin.add_friend.new_add_friend.widget;

import android.content.Context;
import android.support.design.widget.BottomSheetDialog;

/**
 * The bottom sheet of the add-friend screen, in the given theme.
 */
public class MyBottomSheetDialog extends BottomSheetDialog {

    /**
     * theme is a style resource id passed unchanged to BottomSheetDialog.
     */
    public MyBottomSheetDialog(Context context, int theme) {
        super(context, theme);
    }
}
