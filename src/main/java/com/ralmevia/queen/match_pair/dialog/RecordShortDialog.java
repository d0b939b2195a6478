/*
 * A full-screen dialog that shows a hint text and closes itself after a one-second countdown. The
 * constructor inflates the layout, sizes the window to the screen and creates the timer.
 * showWithHint sets the text, shows the dialog and starts the timer, whose onFinish calls
 * dismissDialog. The timer is also cancelled when the window detaches.
 */
package com.ralmevia.queen.match_pair.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatDialog;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ralmevia.queen.R;
import com.quavatro.ingkee.base.utils.AppContextHolder;

public class RecordShortDialog extends AppCompatDialog {

    private TextView hintView;
    private CountDownTimer countDownTimer;

    public RecordShortDialog(Context context) {
        super(context, R.style.TransCommonDialog);
        initView();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    private void initView() {

        setContentView(R.layout.record_short_layout);
        hintView = (TextView) findViewById(com.wellara.assassin.R.id.hint_tv);
        Window window = getWindow();
        window.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = window.getAttributes();  //获取对话框当前的参数值
        // Width and height come from the screen size, so the dialog covers the whole display.
        p.width = AppContextHolder.getScreenSize().getWidth();
        p.height = AppContextHolder.getScreenSize().getHeight();
        window.setAttributes(p);

        // One second gives a 1000 ms countdown with a 1000 ms tick interval; onTick does nothing.
        createTimer(1);

    }


    /**
     * time is in seconds and is multiplied as an int, so createTimer(3) builds a 3000 ms
     * countdown. Call it before startTimer for the new duration to apply.
     */
    public void createTimer(int time) {
        countDownTimer = new CountDownTimer(time*1000,1000){

            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                dismissDialog();
            }
        };
    }


    /**
     * Any exception from setting the text, showing or starting the timer is printed and swallowed.
     */
    public void showWithHint(String hint) {
        try {
            if(hintView!=null){
                hintView.setText(hint);
            }
            show();
            startTimer();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void dismissDialog() {
        try {

            dismiss();
            cancelTimer();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startTimer(){
        if(countDownTimer!=null)
            countDownTimer.start();
    }

    public void cancelTimer(){
        if(countDownTimer!=null)
            countDownTimer.cancel();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling here keeps onFinish from calling dismiss after the window has gone.
        if(countDownTimer!=null)
            countDownTimer.cancel();
    }
}
