/*
 * A full-screen dialog that shows a text tip and closes itself after a countdown. The constructor
 * inflates the layout, sizes the window to the screen and prepares a one-second timer.
 * showWithText then sets the text, shows the dialog and starts that timer, and when the timer
 * finishes it dismisses the dialog and cancels the timer. The timer is also cancelled when the
 * dialog detaches from its window.
 */
package com.wellara.assassin.match_pair.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatDialog;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.wellara.assassin.R;
import com.quavatro.ingkee.base.utils.ResourceUtils;

public class RecordShortDialog extends AppCompatDialog {

    private CountDownTimer countDownTimer;
    private TextView tipView;

    public RecordShortDialog(Context context) {
        super(context, R.style.TransCommonDialog);
        initViews();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void initViews() {
        setContentView(R.layout.record_short_layout);
        tipView = findViewById(R.id.tip_tv);
        Window window = getWindow();
        window.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值
        p.width = ResourceUtils.getInstance().getScreenWidth(); // 设置宽度
        p.height = ResourceUtils.getInstance().getScreenHeight(); // 设置高度
        window.setAttributes(p);
        createCountDown(1);
    }


    /**
     * Replaces the stored timer with one lasting sec seconds; for example, sec = 3 gives 3000 ms
     * with empty ticks every 1000 ms, after which onFinish dismisses the dialog.
     */
    public void createCountDown(int sec){
        countDownTimer = new CountDownTimer(sec * 1000, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
            }
            @Override
            public void onFinish() {
                dismissAndStop();
            }
        };
    }

    /**
     * The text is set before show() so the tip appears already filled, and the timer starts only
     * after show() returns; if show() throws, the timer never starts.
     */
    public void showWithText(String str){
        try {
            if(tipView!=null) {
                tipView.setText(str);
            }
            show();
            startTimer();
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    public void dismissAndStop(){
        try {
            dismiss();
            cancelTimer();
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    public void startTimer(){
        if(countDownTimer!=null){
            countDownTimer.start();
        }
    }


    public void cancelTimer(){
        if(countDownTimer!=null){
            countDownTimer.cancel();
        }
    }

    /**
     * Stops a pending countdown so onFinish cannot fire after the window is gone.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(countDownTimer!=null){
            countDownTimer.cancel();
        }
    }

}
