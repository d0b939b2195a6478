/*
 * Click listener that flips the given CheckBox; toggling fires any OnCheckedChangeListener
 * registered on that box.
 */
package cn.jiguang.verifysdk.login;

import android.view.View;
import android.widget.CheckBox;

public class CheckBoxToggleListener implements View.OnClickListener {
    final LoginUIHelper pageView;
    final CheckBox checkBox;

    CheckBoxToggleListener(LoginUIHelper pageView, CheckBox checkBox) {
        this.pageView = pageView;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View v) {
        checkBox.toggle();
    }
}
