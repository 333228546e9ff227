/*
 * Bridges Java logging calls to a native library: the first use of the class loads that library
 * and opens logcat output, after which each public method forwards its arguments unchanged to the
 * matching native function.
 */
package com.huawei.hms.videoeditor.commonutils;

/**
 * HmcLog日志级别、文件路径、大小和个数设置HmcLog输出打印日志
 */
public class HmcLog {
    /**
     * 日志错误的代码
     */
    static final int LOG_LEVEL_ERROR = 1;

    /**
     * 日志警告代码
     */
    static final int LOG_LEVEL_WARNING = 2;

    /**
     * 日志信息代码
     */
    static final int LOG_LEVEL_INFO = 3;

    /**
     * 日志调试代码
     */
    static final int LOG_LEVEL_DEBUG = 4;

    /**
     * 是否是调试模式
     */
    public static final boolean IS_DEBUGGABLE = false;

    static {
        try {
            // Loaded in the static initializer so it is in place before any native method below
            // can run, since the JVM runs this block before the first static call on the class.
            System.loadLibrary("HuaweiMediaCreativity");
        } catch (Exception error) {
            throw error;
        }
        // IS_DEBUGGABLE is a constant false, so logcat is opened at LOG_LEVEL_INFO (3); the levels
        // run from error (1) to debug (4).
        nativeOpenLogcatLog(IS_DEBUGGABLE ? LOG_LEVEL_DEBUG
            : LOG_LEVEL_INFO);
    }

    /**
     * 打开本地日志文件
     *
     * @param path 本地日志文件路径字符串
     * @param level 日志级别
     * @param logFileSize 日志文件大小上限
     * @param logFileNum 上限日志文件数
     */
    public static void openLocalFileLog(String path, int level, int logFileSize, int logFileNum) {
        // No argument is checked here; path, level, size and count reach the native call exactly
        // as given.
        nativeOpenLocalFileLog(path, level, logFileSize, logFileNum);
    }

    /**
     * 关闭本地日志文件
     */
    public static void closeLocalFileLog() {
        nativeCloseLocalFileLog();
    }

    /**
     * 打开logcat日志
     *
     * @param level 日志级别
     */
    public static void openLogcatLog(int level) {
        nativeOpenLogcatLog(level);
    }

    /**
     * 关闭logcat日志
     */
    public static void closeLogcatLog() {
        nativeCloseLogcatLog();
    }

    /**
     * 写日志
     *
     * @param level 日志级别
     * @param tag 标签字符串
     * @param message 日志信息字符串
     */
    public static void writeLog(int level, String tag, String message) {
        nativeWriteLog(level, tag, message);
    }

    private static native void nativeOpenLocalFileLog(String logFolderPath, int level, int logFileSize,
        int logFileNum);

    private static native void nativeCloseLocalFileLog();

    private static native void nativeOpenLogcatLog(int logLevel);

    private static native void nativeCloseLogcatLog();

    private static native void nativeWriteLog(int level, String tag, String message);
}
