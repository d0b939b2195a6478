/*
 * Shows a frameless notice as a DialogFragment with one button that closes it. The style is
 * applied in onCreate, before the view is inflated. The button is wired in onViewCreated, once the
 * layout exists.
 */
package com.wellara.assassin.profile.dialog;

import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellara.assassin.R;

public class ProfileCompleteDialog extends DialogFragment implements View.OnClickListener {
    private TextView knowButton;

    /**
     * Takes no arguments, so the fragment holds no state that needs restoring when it is
     * recreated.
     */
    public static ProfileCompleteDialog newInstance() {
        return new ProfileCompleteDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is created, which is why it is called here and not
        // in onCreateView.
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Holo_Light);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_complete, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        knowButton = view.findViewById(R.id.know);
        knowButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the know button is handled; any other id falls through and does nothing.
        switch (v.getId()) {
            case R.id.know:
                dismiss();
                break;
        }
    }
}
