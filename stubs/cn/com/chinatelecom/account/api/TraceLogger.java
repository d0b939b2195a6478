// Stand-in for China Telecom CtAuth's log sink.
package cn.com.chinatelecom.account.api;

public interface TraceLogger {
    void info(String tag, String message);

    void debug(String tag, String message);

    void warn(String tag, String message, Throwable throwable);
}
