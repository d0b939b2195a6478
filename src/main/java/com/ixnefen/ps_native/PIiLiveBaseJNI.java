/*
 * Loads the bundled native libraries once and exposes static JNI calls for global initialization,
 * device info, network and domain settings, server posts and a native timer. The two load paths
 * share one flag, so whichever runs first makes the other return early. The globalInit variants
 * load libraries before calling Base_Global_Init. getPzvt turns the native data array into a
 * millisecond timestamp, and initPzvt runs its native init on a background thread.
 */
package com.ixnefen.ps_native;

public final class PIiLiveBaseJNI {
    /**
     * Values for the freq argument of togglePzvtFrequency.
     */
    public static final int PZVT_FREQ_HIGH = 0;
    public static final int PZVT_FREQ_LOW = 1;
    public static final int PZVT_FREQ_STOP = 2;
    /**
     * Values for the type argument of setNetworkIpvx.
     */
    public static final int NETWORKTYPE_ONLY_IPV4 = 1;
    public static final int NETWORKTYPE_ONLY_IPV6 = 2;
    public static final int NETWORKTYPE_BOTH_IPV4_IPV6 = 3;
    /**
     * Read and written only inside the two synchronized load methods, which share the class lock.
     * It is set only after every loadLibrary call returns, so an UnsatisfiedLinkError leaves it
     * false and a later call retries the whole list.
     */
    private static boolean sNativeLibrariesLoaded = false;
    private PIiLiveBaseJNI() {}

    public static synchronized void loadNativeLibraries() {
        if (sNativeLibrariesLoaded) return;
        System.loadLibrary("c++_shared");
        System.loadLibrary("FraunhoferAAC");
        System.loadLibrary("PI_iLiveBase");
        System.loadLibrary("PI_MediaCore");
        System.loadLibrary("UAC");
        System.loadLibrary("AEC");
        System.loadLibrary("pslstreaming");
        System.loadLibrary("ijkffmpeg");
        System.loadLibrary("ijksdl");
        System.loadLibrary("ijkplayer");
        System.loadLibrary("ac");
        sNativeLibrariesLoaded = true;
    }

    private static synchronized void loadNativeLibrariesWin() {
        if (sNativeLibrariesLoaded) return;
        System.loadLibrary("base_win");
        System.loadLibrary("pi_mediacore");
        System.loadLibrary("pslstreaming");
        System.loadLibrary("win_transcoder");

        System.loadLibrary("sijk-win");

        System.loadLibrary("PI_iRoom");

        sNativeLibrariesLoaded = true;
    }

    public static native double[] PI_getPzvtData();

    public static void initPzvt(int ndSelect) {
        // A new thread is used so the caller does not wait for the native init; the long that
        // PI_pzvtGlobalInit returns is discarded.
        new Thread() {
            @Override
            public void run() {
                PI_pzvtGlobalInit(ndSelect);
            }
        }.start();
    }

    public static native long PI_pzvtGlobalInit(int ndSelect);

    public static native void PI_stopPzvt();

    public static native void PI_hibernatePzvt();

    public static native int PI_resumePzvt();

    /**
     * With bLoad false the caller must already have loaded the libraries, or the native
     * Base_Global_Init call cannot link.
     */
    public static void globalInit(boolean bLoad,int svr, int dev, int encryt){
        if(bLoad){
            loadNativeLibraries();
        }
        Base_Global_Init(svr, dev, encryt);
    }

    public static void globalInit(int svr, int dev, int encryt){
        loadNativeLibraries();
        Base_Global_Init(svr, dev, encryt);


    }

    public static void globalInitWin(int svr, int dev, int encryt){
        loadNativeLibrariesWin();
        Base_Global_Init(svr, dev, encryt);
    }

    public static native int Base_Global_Init(int svr, int dev, int encryt);



    public static native String PI_get_device_info();

    public static native int PI_set_device_info(String key,String value,String category);

    public static native int[] PI_get_audio_delay(int playflag, int recordflag);

    /**
     * The wrapper passes freq through without checking it against the PZVT_FREQ_* range.
     */
    public static void togglePzvtFrequency(int freq) {
        PI_togglePzvtFrequency(freq);
    }
    public static native void PI_togglePzvtFrequency(int freq);

    /**
     * Returns -1 when the native array is null, and needs at least two elements otherwise. It adds
     * data[0] plus data[1], treated as seconds, to the current wall-clock milliseconds; for
     * example 0.2 plus 0.05 adds 250 ms, and the cast truncates any fraction.
     */
    public static long getPzvt() {
        double[] data = PI_getPzvtData();
        if (data == null) return -1;
        double delay = data[0];
        double hop = data[1];
        return (long) (System.currentTimeMillis() + (delay + hop) * 1000);
    }

    // 网络状态发生变化时调用 type 1.仅通过Ipv4进行网络连接 2.仅通过Ipv6进行网络连接 3.两种方式都进行网络连接;
    public static native void setNetworkIpvx(int type);

    public static native void Base_Set_Foreground_Status(int status);

    public static native void Base_Set_Domain(String model);

    public static native int Add_RS_Domain(int add_ipv6);

    public static native String Room_Server_Post(int type,String host,String path,int debug);

    public static native String Room_Server_Post_With_Header(int type,String host,String header,String path,int debug);


    /**
     * For the timer calls, psAddTask takes a PsTimerCallback and returns the task id that
     * psRemoveTask accepts.
     */
    public static native int psTimerInit();

    public static native void psTimerRelease();

    /**
     * add a timer task
     * @param callback callback
     * @param delta The interval. Unit:Second
     * @return task ID
     */
    public static native int psAddTask(PsTimerCallback callback,long delta,String log);

    /**
     *
     * @param taskId task ID
     * @return 0.success -1.failed
     */
    public static native int psRemoveTask(int taskId);
}
