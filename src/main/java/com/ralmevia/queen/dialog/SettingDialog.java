/*
 * Edits search settings: a distance seek bar and an age range bar, each with a text label, acting
 * as the view of a GeneralPresenter. onCreate builds the presenter, and onViewCreated wires the
 * controls and calls requestSearch. The presenter then answers through refresh, which fills both
 * controls. Labels follow the controls live, but the presenter hears about a change only when a
 * drag ends: onAutoExpandChanged for distance and onAgeRangeChanged for age. The research button
 * notifies an optional listener and then closes; cancel only closes. onDestroy clears the dialog's
 * and the presenter's subscriptions.
 */
package com.ralmevia.queen.dialog;

import android.annotation.SuppressLint;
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

import com.ralmevia.queen.R;
import com.ralmevia.queen.setting.SettingContract;
import com.ralmevia.queen.setting.entity.SettingEntity;
import com.ralmevia.queen.setting.presenter.GeneralPresenter;
import com.ralmevia.queen.setting.widget.RangeSeekBar;
import com.quavatro.ingkee.logger.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import rx.subscriptions.CompositeSubscription;

public class SettingDialog extends DialogFragment implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener, SettingContract.SettingView {
    /**
     * Redirect checked by the PatchProxy.proxy guard that opens most methods. A call the guard
     * reports as supported returns early and skips the body.
     */
    public static ChangeQuickRedirect patchRedirect;
    
    /**
     * Views found in onViewCreated. They stay null until then, so refresh and updateDistance
     * depend on the view already existing.
     */
    private TextView distanceText;
    private TextView ageText;
    private SeekBar distanceSeekBar;
    private RangeSeekBar ageRangeBar;
    private Button cancelButton;
    private Button researchButton;
    
    /**
     * Optional. It is notified only when the research button is clicked, just before the dialog
     * closes.
     */
    private ResearchListener listener;
    
    private CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Main-thread handler that posts age label updates from the range bar callback.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    
    /**
     * Created in onCreate with this dialog as its view. It receives the user's changes and answers
     * through refresh.
     */
    private SettingContract.SettingPageActions presenter;
    
    public static SettingDialog newInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, null, patchRedirect, true, 3085, new Class[]{}, SettingDialog.class);
        if (proxy.isSupported) {
            return (SettingDialog) proxy.result;
        }
        return new SettingDialog();
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, 3086, new Class[]{Bundle.class}, Void.class).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Holo_Light);
        // Created before onViewCreated runs, so requestSearch at the end of view setup finds the
        // presenter set.
        this.presenter = new GeneralPresenter(this);
    }
    
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, patchRedirect, false, 3087, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (proxy.isSupported) {
            return (View) proxy.result;
        }
        return inflater.inflate(R.layout.dialog_setting, container, false);
    }
    
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, patchRedirect, false, 3088, new Class[]{View.class, Bundle.class}, Void.class).isSupported) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // Both buttons share this dialog as their click listener; onClick tells them apart by id.
        this.cancelButton = (Button) view.findViewById(com.wellara.assassin.R.id.cancel);
        this.cancelButton.setOnClickListener(this);
        
        this.researchButton = (Button) view.findViewById(R.id.research_btn);
        this.researchButton.setOnClickListener(this);
        
        this.ageRangeBar = (RangeSeekBar) view.findViewById(R.id.rangeSeekBar);
        this.ageText = (TextView) view.findViewById(R.id.age);
        
        this.distanceSeekBar = (SeekBar) view.findViewById(R.id.range_view);
        // Only the distance bar uses the dialog's own SeekBar callbacks; the age bar gets the
        // anonymous listener below.
        this.distanceSeekBar.setOnSeekBarChangeListener(this);
        this.distanceText = (TextView) view.findViewById(R.id.range);
        
        this.ageRangeBar.setOnRangeChangedListener(new RangeSeekBar.OnRangeChangedListener() {
            public static ChangeQuickRedirect patchRedirect;
            
            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {
            
            }
            
            @Override
            public void onRangeChanged(final RangeSeekBar view, float min, final float max, boolean isFromUser) {
                if (PatchProxy.proxy(new Object[]{view, new Float(min), new Float(max), new Boolean(isFromUser)}, this, patchRedirect, false, 3077, new Class[]{RangeSeekBar.class, Float.class, Float.class, Boolean.class}, Void.class).isSupported) {
                    return;
                }
                // Reads the bar's current range instead of the callback's min and truncates it to
                // int, so 18.7 to 40.2 becomes 18 and 40. The values are stored as finals so the
                // posted lambda can capture them.
                final float[] currentRange = view.getCurrentRange();
                final int current_min = (int) currentRange[0];
                final int current_max = (int) currentRange[1];
                // Posting defers the text change to a later main-loop message instead of setting
                // it inside the bar's callback.
                handler.post(() -> {
                            updateAgeText(current_max, max, current_min);
                        }
                );
                Logger.log("onRangeChanged:", (int) min + ":---:" + (int) max);
            }
            
            @SuppressLint("SetTextI18n")
            private void updateAgeText(int current_max, float max, int current_min) {
                if (PatchProxy.proxy(new Object[]{new Integer(current_max), new Float(max), new Integer(current_min)}, this, patchRedirect, false, 3079, new Class[]{Integer.class, Float.class, Integer.class}, Void.class).isSupported) {
                    return;
                }
                // Compares an int with the float max from the callback. A current max of 60 with
                // max 60.0 gives "18-60+", marking the top of the range as open-ended; otherwise
                // the text is plain, such as "18-40".
                if (current_max == max) {
                    ageText.setText(current_min + "-" + current_max + "+");
                } else {
                    ageText.setText(current_min + "-" + current_max);
                }
            }
            
            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {
                if (PatchProxy.proxy(new Object[]{view, new Boolean(isLeft)}, this, patchRedirect, false, 3078, new Class[]{RangeSeekBar.class, Boolean.class}, Void.class).isSupported) {
                    return;
                }
                
                float[] currentRange = view.getCurrentRange();
                int current_min = (int) currentRange[0];
                int current_max = (int) currentRange[1];
                
                // Sent only when a drag ends, so the presenter gets one update per gesture instead
                // of one per step.
                presenter.onAgeRangeChanged(current_min, current_max);
                Logger.log("onStopTrackingTouch:", currentRange[0] + ":::" + currentRange[1]);
            }
        });
        // Asks the presenter for the current settings once every view exists; the answer arrives
        // through refresh.
        requestSearch();
    }
    
    @Override
    public void onClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 3089, new Class[]{View.class}, Void.class).isSupported) {
            return;
        }
        switch (view.getId()) {
        case com.wellara.assassin.R.id.cancel:
            // Closes without notifying the listener.
            dismiss();
            break;
        
        case R.id.research_btn:
            // The listener is optional; the dialog closes either way.
            if (listener != null) {
                listener.onResearch();
            }
            dismiss();
            break;
        
        default:
            break;
        }
    }
    
    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 3090, new Class[]{}, Void.class).isSupported) {
            return;
        }
        super.onDestroy();
        // Cleared after super.onDestroy. The presenter's own subscriptions are cleared as well so
        // it stops answering into this dialog.
        if (subscriptions != null) {
            subscriptions.clear();
        }
        if (presenter != null) {
            presenter.clearSubscriptions();
        }
    }
    
    @Override
    public void finishThis(int position) {
    
    }
    
    public void setListener(ResearchListener listener) {
        this.listener = listener;
    }
    
    public interface ResearchListener {
        void onResearch();
    }
    
    @Override
    public void refresh(SettingEntity setting) {
        if (PatchProxy.proxy(new Object[]{setting}, this, patchRedirect, false, 3091, new Class[]{SettingEntity.class}, Void.class).isSupported) {
            return;
        }
        // A null setting leaves the controls unchanged.
        if (setting == null) {
            return;
        }
        updateDistance(setting.max_range);
        updateAgeRange(setting.min_age, setting.max_age);
    }
    
    @SuppressLint("SetTextI18n")
    private void updateDistance(int distance) {
        if (PatchProxy.proxy(new Object[]{new Integer(distance)}, this, patchRedirect, false, 3092, new Class[]{Integer.class}, Void.class).isSupported) {
            return;
        }
        // Distances of 100 or more pin the bar at 100 and mark the label open-ended: 150 gives
        // progress 100 and "100km+", while 42 gives "42km". This is also reached from
        // onProgressChanged, so dragging to 100 shows "100km+".
        if (distance >= 100) {
            distanceSeekBar.setProgress(100);
            distanceText.setText(100 + "km+");
        } else {
            distanceSeekBar.setProgress(distance);
            distanceText.setText(distance + "km");
        }
    }
    
    @SuppressLint("SetTextI18n")
    private void updateAgeRange(float minAge, float maxAge) {
        if (PatchProxy.proxy(new Object[]{new Float(minAge), new Float(maxAge)}, this, patchRedirect, false, 3093, new Class[]{Float.class, Float.class}, Void.class).isSupported) {
            return;
        }
        // Unlike the range listener, this label never gets the "+" suffix, and both values are
        // truncated, so 18.9 shows as 18.
        ageText.setText((int) minAge + "-" + (int) maxAge);
        ageRangeBar.setValue(minAge, maxAge);
    }
    
    private void requestSearch() {
        if (PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 3094, new Class[]{}, Void.class).isSupported) {
            return;
        }
        
        if (presenter != null) {
            // Fixed search type string handed to the presenter; its result comes back through
            // refresh.
            presenter.onSearchTypeSelected("search");
        }
    }
    
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    
    }
    
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (PatchProxy.proxy(new Object[]{seekBar}, this, patchRedirect, false, 3096, new Class[]{SeekBar.class}, Void.class).isSupported) {
            return;
        }
        // Sent only when the drag ends; values in between update only the label, through
        // onProgressChanged.
        final int progress = seekBar.getProgress();
        if (presenter != null) {
            presenter.onAutoExpandChanged(progress);
        }
    
    }
    
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (PatchProxy.proxy(new Object[]{seekBar, new Integer(progress), new Boolean(fromUser)}, this, patchRedirect, false, 3095, new Class[]{SeekBar.class, Integer.class, Boolean.class}, Void.class).isSupported) {
            return;
        }
        // Runs for user drags and for setProgress calls, so the label stays in step with the bar.
        updateDistance(progress);
    
    }
}
