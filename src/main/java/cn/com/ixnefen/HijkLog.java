/*
 * Forwards log messages from Java to the native logger. Each short method sends the int stored in
 * one fixed Level together with the text to native_hijk_log, and log() does the same for a Level
 * chosen by the caller.
 */
package cn.com.ixnefen;

public class HijkLog {
    public enum Level {
        TRACE(0), DEBUG(1), INFO(2), WARNING(3), ERROR(4), FATAL(5), SILENT(6), PSLOG(7),
        pINFO(12), pERROR(14), pFATAL(15), pSILENT(16);

        /**
         * The native side receives this number, not the ordinal. Each p-prefixed level is its
         * plain counterpart plus 10, for example INFO 2 becomes pINFO 12 and ERROR 4 becomes
         * pERROR 14.
         */
        private int level;
        Level(int i) {
            this.level = i;
        }
    }


    public static void T(String msg) {
        native_hijk_log(Level.TRACE.level ,msg);
    }

    public static void D(String msg) {
        native_hijk_log(Level.DEBUG.level ,msg);
    }

    public static void I(String msg) {
        native_hijk_log(Level.INFO.level ,msg);
    }

    public static void pI(String msg) {
        native_hijk_log(Level.pINFO.level ,msg);
    }

    public static void W(String msg) {
        native_hijk_log(Level.WARNING.level ,msg);
    }

    public static void E(String msg) {
        native_hijk_log(Level.ERROR.level ,msg);
    }

    public static void pE(String msg) {
        native_hijk_log(Level.pERROR.level ,msg);
    }

    public static void F(String msg) {
        native_hijk_log(Level.FATAL.level ,msg);
    }

    public static void S(String msg) {
        native_hijk_log(Level.SILENT.level ,msg);
    }

    public static void pS(String msg) {
        native_hijk_log(Level.pSILENT.level ,msg);
    }

    public static void log(Level level, String msg) {
        native_hijk_log(level.level, msg);
    }


    private static native void native_hijk_log(int level, String msg);
}
