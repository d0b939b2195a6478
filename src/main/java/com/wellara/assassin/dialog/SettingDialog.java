/*
 * Lets the user set a search distance with a SeekBar and an age range with a RangeSeekBar, and
 * serves as the view for a GeneralPresenter created in onCreate. onViewCreated binds the controls
 * and then asks the presenter for the stored settings with onSearchTypeSelected("search"); refresh
 * writes any SettingEntity it gets back into both controls. While the user drags, only the labels
 * change. The presenter hears the new age range or radius only when a thumb is released. The
 * research button notifies the optional ResearchListener and then dismisses the dialog.
 */
package com.wellara.assassin.dialog;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.wellara.assassin.R;
import com.ralmevia.queen.setting.SettingContract;
import com.ralmevia.queen.setting.entity.SettingEntity;
import com.ralmevia.queen.setting.presenter.GeneralPresenter;
import com.ralmevia.queen.setting.widget.RangeSeekBar;
import com.quavatro.ingkee.logger.Logger;

import rx.subscriptions.CompositeSubscription;

public class SettingDialog extends DialogFragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, SettingContract.SettingView {

    private Button cancelButton;
    private Button researchButton;
    private CompositeSubscription subscriptions = new CompositeSubscription();
    private ResearchListener listener;
    private SettingContract.SettingPageActions presenter;
    private RangeSeekBar rangeSeekBar;
    private TextView ageText;
    private SeekBar rangeView;
    private TextView rangeText;
    /**
     * Used to run age label updates on the main thread from the range callback.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());


    public static SettingDialog newInstance() {
        return new SettingDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Holo_Light);

        // Created here, before onViewCreated, because requestSearch and the seek bar callbacks
        // call it.
        presenter = new GeneralPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_setting, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        cancelButton = (Button) view.findViewById(R.id.cellphone_cancel);
        cancelButton.setOnClickListener(this);
        researchButton = (Button) view.findViewById(R.id.research_btn);
        researchButton.setOnClickListener(this);
        rangeSeekBar = (RangeSeekBar) view.findViewById(R.id.rangeSeekBar);
        ageText = (TextView) view.findViewById(R.id.ageRange);
        rangeView = (SeekBar) view.findViewById(R.id.range_view);
        rangeView.setOnSeekBarChangeListener(this);
        rangeText = (TextView) view.findViewById(R.id.range);


        rangeSeekBar.setOnRangeChangedListener(new RangeSeekBar.OnRangeChangedListener() {

            @Override
            public void onRangeChanged(RangeSeekBar view, final float min, final float max, boolean isFromUser) {

                // The labels use the bar's current range, not the callback arguments. Only the "+"
                // check below compares against the callback's max.
                final float[] rangeSeekBarState = view.getCurrentRange();

                // Casting truncates: {18.7, 45.0} gives 18 and 45. If the callback's max is 45.0,
                // maxInt == max holds and the label reads "18-45+"; if it is 45.5, the label reads
                // "18-45".
                final int minInt = (int) rangeSeekBarState[0];
                final int maxInt = (int) rangeSeekBarState[1];

                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The "+" suffix marks the right thumb sitting at its upper bound
                        if (maxInt == max) {
                            ageText.setText(minInt + "-" + maxInt + "+");
                        } else {
                            ageText.setText(minInt + "-" + maxInt);
                        }
                    }
                });
                Logger.log("onRangeChanged:", ((int) min + ":---:" + (int) max));
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {
                // The presenter gets the age range only on release, as truncated ints, so the
                // value sent matches the numbers in the label.
                float[] rangeSeekBarState = view.getCurrentRange();
                int min = (int) rangeSeekBarState[0];
                int max = (int) rangeSeekBarState[1];
                presenter.onAgeRangeChanged(min, max);
                Logger.log("onStopTrackingTouch:", (rangeSeekBarState[0] + ":::" + rangeSeekBarState[1]));
            }
        });
        requestSearch();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cellphone_cancel:
                // Cancel closes the dialog without calling the listener; settings already sent on
                // touch release are not rolled back.
                dismiss();
                break;
            case R.id.research_btn:
                // The listener is optional; with none set, the research button only closes the
                // dialog.
                if (listener != null)
                    listener.onResearch();
                dismiss();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (subscriptions != null) {
            subscriptions.clear();
        }
        if (presenter != null) {
            // Also releases the presenter's subscriptions, since this dialog owns the presenter it
            // created.
            presenter.clearSubscriptions();
        }
    }


    public void setListener(ResearchListener listener) {
        this.listener = listener;
    }

    @Override
    public void refresh(SettingEntity settingEntity) {
        // A null entity leaves both controls with the values they already show.
        if (settingEntity == null) {
            return;
        }
        updateRange(settingEntity.max_range);
        updateAgeRange(settingEntity.min_age, settingEntity.max_age);
    }

    @Override
    public void finishThis(int type) {

    }

    private void updateRange(int msg) {
        // Values are capped at 100: 150 sets progress to 100 and shows "100km+", 100 also shows
        // "100km+", and 35 shows "35km".
        if (msg >= 100) {
            rangeView.setProgress(100);
            rangeText.setText("100km+");
        } else {
            rangeView.setProgress(msg);
            rangeText.setText(msg + "km");
        }
    }

    private void updateAgeRange(float min, float max) {
        // Truncates like the range callback, so 18.9 shows as 18. This label never gets the "+"
        // suffix.
        ageText.setText((int) min + "-" + (int) max);
        rangeSeekBar.setValue(min, max);
    }


    public interface ResearchListener {
        void onResearch();
    }

    private void requestSearch() {
        if (presenter != null) {
            // Asks the presenter for the stored settings; refresh fills in the controls when it
            // replies.
            presenter.onSearchTypeSelected("search");
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Keeps the distance label in step with the bar while the user drags, and also when
        // updateRange sets the progress.
        updateRange(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The raw progress is sent as the radius, so releasing the thumb at 40 sends 40.
        int searchRadius = seekBar.getProgress();
        if (presenter != null) {
            presenter.onAutoExpandChanged(searchRadius);
        }
    }
}
