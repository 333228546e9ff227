/*
 * Front end for the native logger: each d, e, i and w overload first checks for empty input,
 * prefixes the tag with "HVE-", builds the text with one of two getLogMsg variants and hands it to
 * HmcLog.writeLog at a fixed level. Text can be masked by formatLogWithStar, either as a separate
 * maskedMessage appended to the plain one or over the whole message when maskEveryOtherChar is
 * set. Most throwable overloads first copy the exception chain through getNewThrowable into
 * WrappedThrowable objects with masked messages. The debug overloads log nothing while
 * IS_DEBUGGABLE is false, and init opens the native file log that closeLocalFileLog closes.
 */
package com.huawei.hms.videoeditor.commonutils;

import android.text.TextUtils;
import android.util.Log;

import com.huawei.videoeditor.template.tool.support.TemplateUtils;
import com.huawei.videoeditor.template.tool.support.ToolUtils;

import java.io.File;
import java.util.regex.Pattern;

/**
 * 通过HmcLog处理日志的.
 */
public class SmartLog {
    /**
     * tag的常数.
     */
    private static final String TAG = "HVE-";

    /**
     * 星号.
     */
    private static final char STAR = '*';

    /**
     * 长度为常数.
     */
    private static final int MASK_STEP = 2;

    /**
     * 是否是调试模式
     */
    public static final boolean IS_DEBUGGABLE = HmcLog.IS_DEBUGGABLE;

    /**
     * 日志文件路径默认.
     */
    public static final String LOG_FILE_PATH_DEFAULT = "logs";

    /**
     * 日志级别标识符.
     */
    public static final int LOG_LEVEL_DEBUG = HmcLog.LOG_LEVEL_DEBUG;

    /**
     * 日志级别信息标识
     */
    public static final int LOG_LEVEL_INFO = HmcLog.LOG_LEVEL_INFO;

    /**
     * 日志级别错误标识
     */
    public static final int LOG_LEVEL_ERROR = HmcLog.LOG_LEVEL_ERROR;

    /**
     * 日志级别警告标识
     */
    public static final int LOG_LEVEL_WARNING = HmcLog.LOG_LEVEL_WARNING;

    /**
     * 日志文件大小默认值
     */
    public static final int LOG_FILE_SIZE_DEFAULT = 4 * 1024 * 1024;

    /**
     * 日志文件数默认值
     */
    public static final int LOG_FILE_NUM_DEFAULT = 15;

    /**
     * Tested against one character at a time: an ASCII digit, an ASCII letter or a character in
     * the CJK block U+4E00 to U+9FA5 matches, while characters such as spaces do not and are
     * copied as they are.
     */
    private static final Pattern MASKABLE_PATTERN = Pattern.compile("[0-9]*[a-z|A-Z]*[\u4e00-\u9fa5]*");

    /**
     * 关闭日志文件.
     */
    public static void closeLocalFileLog() {
        HmcLog.closeLocalFileLog();
    }

    /**
     * 调试日志.
     *
     * @param tag tag
     * @param message message
     */
    public static void d(String tag, String message) {
        // IS_DEBUGGABLE is a compile-time false, so this and every other d overload return here; a
        // null message also counts as empty.
        if (!IS_DEBUGGABLE || TextUtils.isEmpty(message)) {
            return;
        }
        HmcLog.writeLog(LOG_LEVEL_DEBUG, TemplateUtils.concat(TAG, tag), getLogMsg(message, false, null));
    }

    /**
     * 日志调试
     *
     * @param tag tag
     * @param message message
     * @param maskedMessage maskedMessage
     */
    public static void d(String tag, String message, String maskedMessage) {
        // && binds tighter than ||, so the call is skipped only when debugging is off or both
        // messages are empty; either message alone is enough to log.
        if (!IS_DEBUGGABLE || TextUtils.isEmpty(message) && TextUtils.isEmpty(maskedMessage)) {
            return;
        }
        // getLogMsg writes message as is, then appends maskedMessage in masked form with no
        // separator between them.
        HmcLog.writeLog(LOG_LEVEL_DEBUG, TemplateUtils.concat(TAG, tag), getLogMsg(message, maskedMessage, null));
    }

    /**
     * 日志调试
     *
     * @param tag tag
     * @param message message
     * @param throwable throwable
     */
    public static void d(String tag, String message, Throwable throwable) {
        if (!IS_DEBUGGABLE || TextUtils.isEmpty(message)) {
            return;
        }
        // getNewThrowable hands getLogMsg a copy of the exception chain whose messages are masked,
        // so the caller's throwable is only read.
        HmcLog.writeLog(LOG_LEVEL_DEBUG, TemplateUtils.concat(TAG, tag), getLogMsg(message, false,
                getNewThrowable(throwable)));
    }

    /**
     * 日志调试
     *
     * @param tag tag
     * @param message message
     * @param maskedMessage maskedMessage
     * @param throwable throwable
     */
    public static void d(String tag, String message, String maskedMessage, Throwable throwable) {
        if (!IS_DEBUGGABLE || TextUtils.isEmpty(message) && TextUtils.isEmpty(maskedMessage)) {
            return;
        }
        HmcLog.writeLog(LOG_LEVEL_DEBUG, TemplateUtils.concat(TAG, tag), getLogMsg(message, maskedMessage, throwable));
    }

    /**
     * debug日志
     *
     * @param tag tag
     * @param message message
     * @param maskEveryOtherChar maskEveryOtherChar
     */
    public static void d(String tag, String message, boolean maskEveryOtherChar) {
        if (!IS_DEBUGGABLE || TextUtils.isEmpty(message)) {
            return;
        }
        // With maskEveryOtherChar true the whole message goes through formatLogWithStar; with
        // false it is logged unchanged.
        HmcLog.writeLog(LOG_LEVEL_DEBUG, TemplateUtils.concat(TAG, tag), getLogMsg(message, maskEveryOtherChar, null));
    }

    /**
     * debug日志
     *
     * @param tag tag
     * @param message message
     * @param throwable throwable
     * @param maskEveryOtherChar maskEveryOtherChar
     */
    public static void d(String tag, String message, Throwable throwable, boolean maskEveryOtherChar) {
        if (!IS_DEBUGGABLE || TextUtils.isEmpty(message)) {
            return;
        }
        HmcLog.writeLog(LOG_LEVEL_DEBUG, TemplateUtils.concat(TAG, tag), getLogMsg(message, maskEveryOtherChar,
                getNewThrowable(throwable)));
    }

    /**
     * 输出调试日志.
     *
     * @return true为调试模式下的日志，false为not.
     */
    public static boolean isDebuggable() {
        return IS_DEBUGGABLE;
    }

    /**
     * 错误日志
     *
     * @param tag tag
     * @param message message
     */
    public static void e(String tag, String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        // Unlike d, the e, w and i overloads have no IS_DEBUGGABLE check and reach HmcLog.writeLog
        // whenever the message is non-empty.
        HmcLog.writeLog(LOG_LEVEL_ERROR, TemplateUtils.concat(TAG, tag), getLogMsg(message, false, null));
    }

    /**
     * 错误日志
     *
     * @param tag tag
     * @param message message
     * @param maskedMessage maskedMessage
     */
    public static void e(String tag, String message, String maskedMessage) {
        // Logged when either message is non-empty; with only maskedMessage set, the line holds
        // just its masked form.
        if (TextUtils.isEmpty(message) && TextUtils.isEmpty(maskedMessage)) {
            return;
        }
        HmcLog.writeLog(LOG_LEVEL_ERROR, TemplateUtils.concat(TAG, tag), getLogMsg(message, maskedMessage, null));
    }

    /**
     * 错误日志
     *
     * @param tag tag
     * @param message message
     * @param throwable throwable
     */
    public static void e(String tag, String message, Throwable throwable) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        HmcLog.writeLog(LOG_LEVEL_ERROR, TemplateUtils.concat(TAG, tag), getLogMsg(message, false,
                getNewThrowable(throwable)));
    }

    /**
     * 错误日志
     *
     * @param tag tag
     * @param message message
     * @param maskedMessage maskedMessage
     * @param throwable throwable
     */
    public static void e(String tag, String message, String maskedMessage, Throwable throwable) {
        if (TextUtils.isEmpty(message) && TextUtils.isEmpty(maskedMessage)) {
            return;
        }
        HmcLog.writeLog(LOG_LEVEL_ERROR, TemplateUtils.concat(TAG, tag), getLogMsg(message, maskedMessage,
                getNewThrowable(throwable)));
    }

    /**
     * 错误日志
     *
     * @param tag tag
     * @param message message
     * @param maskEveryOtherChar maskEveryOtherChar
     */
    public static void e(String tag, String message, boolean maskEveryOtherChar) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        HmcLog.writeLog(LOG_LEVEL_ERROR, TemplateUtils.concat(TAG, tag), getLogMsg(message, maskEveryOtherChar, null));
    }

    /**
     * 错误日志
     *
     * @param tag tag
     * @param message message
     * @param throwable throwable
     * @param maskEveryOtherChar maskEveryOtherChar
     */
    public static void e(String tag, String message, Throwable throwable, boolean maskEveryOtherChar) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        HmcLog.writeLog(LOG_LEVEL_ERROR, TemplateUtils.concat(TAG, tag), getLogMsg(message, maskEveryOtherChar,
                getNewThrowable(throwable)));
    }

    /**
     * 信息日志
     *
     * @param tag tag
     * @param message message
     */
    public static void i(String tag, String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        HmcLog.writeLog(LOG_LEVEL_INFO, TemplateUtils.concat(TAG, tag), getLogMsg(message, false, null));
    }

    /**
     * 信息
     * @param tag tag
     * @param message message
     * @param maskedMessage maskedMessage
     */
    public static void i(String tag, String message, String maskedMessage) {
        if (TextUtils.isEmpty(message) && TextUtils.isEmpty(maskedMessage)) {
            return;
        }
        HmcLog.writeLog(LOG_LEVEL_INFO, TemplateUtils.concat(TAG, tag), getLogMsg(message, maskedMessage, null));
    }

    /**
     * 信息
     *
     * @param tag tag
     * @param message message
     * @param throwable throwable
     */
    public static void i(String tag, String message, Throwable throwable) {
        // A throwable alone is enough here: with an empty message and a throwable, the logged text
        // is a newline followed by the stack trace.
        if (TextUtils.isEmpty(message) && throwable == null) {
            return;
        }
        HmcLog.writeLog(LOG_LEVEL_INFO, TemplateUtils.concat(TAG, tag), getLogMsg(message, false,
                getNewThrowable(throwable)));
    }

    /**
     * 信息
     * @param tag tag
     * @param message message
     * @param maskedMessage maskedMessage
     * @param throwable throwable
     */
    public static void i(String tag, String message, String maskedMessage, Throwable throwable) {
        if (TextUtils.isEmpty(message) && TextUtils.isEmpty(maskedMessage)) {
            return;
        }
        HmcLog.writeLog(LOG_LEVEL_INFO, TemplateUtils.concat(TAG, tag), getLogMsg(message, maskedMessage,
                getNewThrowable(throwable)));
    }

    /**
     * 信息日志
     *
     * @param tag tag
     * @param message message
     * @param maskEveryOtherChar maskEveryOtherChar
     */
    public static void i(String tag, String message, boolean maskEveryOtherChar) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        HmcLog.writeLog(LOG_LEVEL_INFO, TemplateUtils.concat(TAG, tag), getLogMsg(message, maskEveryOtherChar, null));
    }

    /**
     * 信息日志
     *
     * @param tag tag
     * @param message message
     * @param throwable throwable
     * @param maskEveryOtherChar maskEveryOtherChar
     */
    public static void i(String tag, String message, Throwable throwable, boolean maskEveryOtherChar) {
        // Same rule as the non-masking form: an empty message with a non-null throwable still
        // logs, and masking is then skipped because getLogMsg only masks a non-empty message.
        if (TextUtils.isEmpty(message) && throwable == null) {
            return;
        }
        HmcLog.writeLog(LOG_LEVEL_INFO, TemplateUtils.concat(TAG, tag), getLogMsg(message, maskEveryOtherChar,
                getNewThrowable(throwable)));
    }

    /**
     * 警告日志
     *
     * @param tag tag
     * @param message message
     */
    public static void w(String tag, String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        HmcLog.writeLog(LOG_LEVEL_WARNING, TemplateUtils.concat(TAG, tag), getLogMsg(message, false, null));
    }

    /**
     * 警告日志
     *
     * @param tag tag
     * @param message message
     * @param maskedMessage maskedMessage
     */
    public static void w(String tag, String message, String maskedMessage) {
        if (TextUtils.isEmpty(message) && TextUtils.isEmpty(maskedMessage)) {
            return;
        }
        HmcLog.writeLog(LOG_LEVEL_WARNING, TemplateUtils.concat(TAG, tag), getLogMsg(message, maskedMessage, null));
    }

    /**
     * 警告日志
     *
     * @param tag tag
     * @param message message
     * @param throwable throwable
     */
    public static void w(String tag, String message, Throwable throwable) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        HmcLog.writeLog(LOG_LEVEL_WARNING, TemplateUtils.concat(TAG, tag), getLogMsg(message, false,
                getNewThrowable(throwable)));
    }

    /**
     * 警告日志
     * @param tag tag
     * @param message message
     * @param maskedMessage maskedMessage
     * @param throwable throwable
     */
    public static void w(String tag, String message, String maskedMessage, Throwable throwable) {
        if (TextUtils.isEmpty(message) && TextUtils.isEmpty(maskedMessage)) {
            return;
        }
        HmcLog.writeLog(LOG_LEVEL_WARNING, TemplateUtils.concat(TAG, tag), getLogMsg(message, maskedMessage,
                getNewThrowable(throwable)));
    }

    /**
     * 警告日志
     *
     * @param tag tag
     * @param message message
     * @param maskEveryOtherChar maskEveryOtherChar
     */
    public static void w(String tag, String message, boolean maskEveryOtherChar) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        HmcLog.writeLog(LOG_LEVEL_WARNING, TemplateUtils.concat(TAG, tag), getLogMsg(message, maskEveryOtherChar,
                null));
    }

    /**
     * 警告日志
     *
     * @param tag tag
     * @param message message
     * @param throwable throwable
     * @param maskEveryOtherChar maskEveryOtherChar
     */
    public static void w(String tag, String message, Throwable throwable, boolean maskEveryOtherChar) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        HmcLog.writeLog(LOG_LEVEL_WARNING, TemplateUtils.concat(TAG, tag), getLogMsg(message, maskEveryOtherChar,
                getNewThrowable(throwable)));
    }

    /**
     * init hvelog
     *
     * @param projectsPath projectsPath
     */
    public static void init(String projectsPath) {
        // No separator is added before "logs", so projectsPath must end with one: "/data/proj/"
        // gives "/data/proj/logs/", while "/data/proj" gives "/data/projlogs/". Files open at info
        // level with a size limit of 4194304 (4 × 1024 × 1024) and up to 15 files.
        HmcLog.openLocalFileLog(projectsPath + LOG_FILE_PATH_DEFAULT + File.separator, LOG_LEVEL_INFO,
                LOG_FILE_SIZE_DEFAULT, LOG_FILE_NUM_DEFAULT);
    }

    /**
     * 初始化日志
     *
     * @param logPath logPath
     * @param logLevel logLevel
     * @param logFileSize logFileSize
     * @param logFileNum logFileNum
     */
    public static void init(String logPath, int logLevel, int logFileSize, int logFileNum) {
        // Unlike the one-argument form, the path is used exactly as given, with no "logs" folder
        // appended.
        HmcLog.openLocalFileLog(logPath, logLevel, logFileSize, logFileNum);
    }

    /**
     * Replaces every second maskable character with '*' and keeps the length; the counter only
     * advances on maskable characters, so other characters do not shift the pattern.
     */
    private static String formatLogWithStar(String msg) {
        if (TextUtils.isEmpty(msg)) {
            // Null and empty input are returned unchanged, so a null stays null.
            return msg;
        }
        int len = msg.length();
        int cnt = 1;
        // A one-character message becomes "*" whatever it is, for example "-" gives "*"; without
        // this branch the loop would keep it, since the first maskable character (cnt 1) is never
        // replaced.
        if (1 == len) {
            return String.valueOf(STAR);
        }
        StringBuilder stringBuilder = new StringBuilder(len);
        // Worked example: "ab cd" gives "a* c*"; a (cnt 1) stays, b (cnt 2) is starred, the space
        // is copied without counting, c (cnt 3) stays and d (cnt 4) is starred.
        for (int i = 0; i < len; i++) {
            char item = msg.charAt(i);
            if (MASKABLE_PATTERN.matcher(String.valueOf(item)).matches()) {
                // MASK_STEP is 2, so odd counts keep the character and even counts replace it.
                if (cnt % MASK_STEP == 0) {
                    item = STAR;
                }
                cnt++;
            }
            stringBuilder.append(item);
        }
        return stringBuilder.toString();
    }

    /**
     * Builds message, then the masked msgStar, then a newline and the stack trace; for msg "user="
     * and msgStar "abcd" the text is "user=a*c*". Any part that is empty or null is left out, so
     * with all three missing the result is an empty string.
     */
    private static String getLogMsg(String msg, String msgStar, Throwable throwable) {
        StringBuilder sb = new StringBuilder(512);
        if (!TextUtils.isEmpty(msg)) {
            sb.append(msg);
        }
        if (!TextUtils.isEmpty(msgStar)) {
            sb.append(formatLogWithStar(msgStar));
        }
        if (throwable != null) {
            // Log.getStackTraceString prints through printStackTrace, which takes each header line
            // from toString and follows getCause, so a WrappedThrowable chain is printed with its
            // replaced messages.
            sb.append('\n').append(Log.getStackTraceString(throwable));
        }
        return sb.toString();
    }

    /**
     * Only a non-empty msg is masked; with starFormat set, "id 12" becomes "i* 1*", and with it
     * clear the text is kept unchanged.
     */
    private static String getLogMsg(String msg, boolean starFormat, Throwable throwable) {
        StringBuilder sb = new StringBuilder(512);
        if (!TextUtils.isEmpty(msg)) {
            if (starFormat) {
                msg = formatLogWithStar(msg);
            }
            sb.append(msg);
        }
        if (throwable != null) {
            sb.append('\n').append(Log.getStackTraceString(throwable));
        }
        return sb.toString();
    }

    /**
     * Returns null for null input; otherwise builds a parallel chain of WrappedThrowable objects,
     * one per link of the original cause chain, each with the original's stack frames and a
     * message passed through ToolUtils.maskEveryOtherChar. The original objects are only read.
     */
    private static Throwable getNewThrowable(Throwable original) {
        if (original == null) {
            return null;
        }
        WrappedThrowable ret = new WrappedThrowable(original);
        // Copying the frames replaces the trace captured when the wrapper was constructed, which
        // would otherwise point into this method instead of where the original was thrown.
        ret.setStackTrace(original.getStackTrace());
        String message = original.getMessage();
        ret.setMessage(ToolUtils.maskEveryOtherChar(message));
        Throwable cause = original.getCause();

        WrappedThrowable last = ret;
        // The loop ends at the first null cause; last refers to the newest wrapper, so each new
        // one becomes the cause of the one before it, keeping the order A caused by B caused by C.
        while (cause != null) {
            WrappedThrowable wrappedThrowable = new WrappedThrowable(cause);
            wrappedThrowable.setStackTrace(cause.getStackTrace());
            message = cause.getMessage();
            wrappedThrowable.setMessage(ToolUtils.maskEveryOtherChar(message));
            last.setCause(wrappedThrowable);
            cause = cause.getCause();
            last = wrappedThrowable;
        }

        return ret;
    }

    /**
     * 包装原异常并替换其信息的异常
     */
    private static class WrappedThrowable extends Throwable {
        /**
         * Kept only for its class name, which toString prints in place of WrappedThrowable.
         */
        private Throwable original;
        /**
         * Separate from Throwable's own cause, which this class never sets; getCause is overridden
         * to return this field so printing follows the wrapped chain.
         */
        private Throwable cause;
        /**
         * Holds the masked text returned by getMessage and used by toString; it is null until
         * setMessage is called.
         */
        private String message;

        /**
         * 构造函数.
         *
         * @param original original
         */
        public WrappedThrowable(Throwable original) {
            // No message or cause is given to the Throwable constructor; both are supplied
            // afterwards through setMessage and setCause.
            this.original = original;
        }

        /**
         * 异常设定
         *
         * @param cause cause
         */
        public void setCause(Throwable cause) {
            this.cause = cause;
        }

        @Override
        public Throwable getCause() {
            // A cause equal to this object is reported as null, so a self-reference is not
            // followed as a cause.
            return cause == this ? null : cause;
        }

        @Override
        public String getMessage() {
            return message;
        }

        /**
         * to string
         *
         * @return 异常名称字符串
         */
        @Override
        public String toString() {
            // With no original the header is empty; otherwise it is the original's class name,
            // followed by ": " and the message when a message is set.
            if (original == null) {
                return "";
            }
            String s = original.getClass().getName();
            if (message != null) {
                String message = this.message;
                String cp = TemplateUtils.concat(s, ": ");
                // A message that already starts with the "ClassName: " prefix is used whole so the
                // prefix is not repeated; for java.io.IOException with message "x" the result is
                // "java.io.IOException: x".
                if (message.startsWith(cp)) {
                    s = message;
                } else {
                    s = TemplateUtils.newBuilder(cp).append(message).toString();
                }
            }
            return s;
        }

        /**
         * 设定报错信息.
         *
         * @param message message
         */
        public void setMessage(String message) {
            this.message = message;
        }
    }
}
