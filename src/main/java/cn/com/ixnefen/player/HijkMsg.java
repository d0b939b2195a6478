/*
 * Integer message codes held in a class that cannot be instantiated. The PZSP codes lie between
 * 100002 and 100006, and the HTTP bytes-read code is 110007.
 */
package cn.com.ixnefen.player;

public class HijkMsg {

    private HijkMsg() { }

    public static final int PZSP_MSG_RECORD_END = 100004;
    //view切换
    public static final int PZSP_MSG_VIEW_SWITCHED = 100003;
    //互动消息
    public static final int PZSP_MSG_INTERACT_ADV = 100002;
    //里面传的是http的bytes read
    public static final int FFP_MSG_FLOW_BYTES_READ = 110007;
    //里面传递的http open请求与rendering开始见的时间间隔，也就是首帧耗时
    public static final int PZSP_MSG_VIDEO_RENDERING_START_AFTER_HTTP_OPEN_REQUEST_BEGIN = 100006;
    //http open请求开始的消息
    public static final int PZSP_MSG_HTTP_OPEN_REQUEST_BEGIN = 100005;
}
