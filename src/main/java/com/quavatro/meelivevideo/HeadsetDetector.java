/*
 * Tracks whether a wired headset is plugged in, in one of two modes fixed at construction. In mode
 * 0 a broadcast receiver caches the state from ACTION_HEADSET_PLUG and turns the speakerphone on
 * when the headset is out and off when it is in. It then notifies the listener. Any other mode
 * reads the kernel switch file on each getHeadsetStatus call. release needs a context to
 * unregister the receiver and turns the speakerphone off.
 */
package com.quavatro.meelivevideo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.util.Log;

import java.io.FileNotFoundException;
import java.io.FileReader;

public class HeadsetDetector {

    private static final String TAG = "HeadsetDetector";
    private static final String HEADSET_STATE_PATH = "/sys/class/switch/h2w/state";

    Context mContext;
    char[] buffer = new char[1024];

    private int isInsert = 0; /*0:headset out; 1:headset in*/
    private int mode = 0;// mode 0: broadcast receiver; otherwise: read the switch state file

    public interface OnHeadSetDetectListener {
        int OnHeadSetDetect(int isHeadsetInsert);
    }

    private OnHeadSetDetectListener mListener = null;

    OnHeadsetReceive onHeadsetReceive = null;

    public void setOnHeadSetDetectListener(OnHeadSetDetectListener listener){
        mListener = listener;
    }

    /**
     * Only mode 0 keeps the context and registers the receiver; in other modes mContext stays null
     * and no broadcasts arrive.
     */
    public HeadsetDetector(Context context,int isSdk26){
        mode = isSdk26;

        if (mode == 0){
            mContext = context;
            IntentFilter intentFilter = new IntentFilter();
            onHeadsetReceive = new OnHeadsetReceive();
            intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
            context.registerReceiver(onHeadsetReceive, intentFilter);
        }
    }

    public int getHeadsetStatus(){
        if (mode == 0)
        {
            return isInsert;
        }

        // Returns 0 when the file is missing or unreadable. An empty file makes read return -1, so
        // the String constructor throws and the catch also leaves 0.
        int headsetState = 0;
        try {
            FileReader file = new FileReader(HEADSET_STATE_PATH);
            int len = file.read(buffer, 0, 1024);
            headsetState = Integer.valueOf((new String(buffer, 0, len)).trim());

            file.close();
        } catch (FileNotFoundException e) {
            Log.e("ljc","This kernel does not have wired headset support");
        } catch (Exception e) {
            Log.e("ljc","Exception"+e.toString());
        }

        return headsetState;
    }

    public void release(Context context){
        Log.e("ljc","HeadsetDetector release");
        if (onHeadsetReceive != null) {
            context.unregisterReceiver(onHeadsetReceive);
        }
        onHeadsetReceive = null;
        AudioManager am = (AudioManager) context.getSystemService(context.AUDIO_SERVICE);
        am.setSpeakerphoneOn(false);
    }

    /**
     * Reflects only the broadcast-cached value, so outside mode 0 it stays false.
     */
    public boolean isHeadsetInsert()
    {
        return isInsert == 1;
    }

    class OnHeadsetReceive extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_HEADSET_PLUG.equals(intent.getAction())) {
                if (intent.hasExtra("state")) {
                    isInsert = intent.getIntExtra("state", 0);
                    Log.e("ljc","isInsert="+isInsert);

                    //耳机插入后设置扬声器是否打开
                    AudioManager am = (AudioManager) mContext.getSystemService(mContext.AUDIO_SERVICE);
                    if(am != null) {
                        am.setSpeakerphoneOn(isInsert == 0 ? true : false);
                    }

                    if(mListener !=null) {
                        mListener.OnHeadSetDetect(isInsert);
                    }
                }
            }
        }
    }
}
