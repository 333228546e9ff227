/*
 * A checked exception that carries a numeric error code beside its message, so callers can branch
 * on the code rather than the text.
 */
package com.huawei.videoeditor.template.tool.support;

public class CodedException extends Exception{
    private String message;
    private long code;
    public CodedException(String message, long code) {
        super(message);
        this.message = message;
        this.code = code;
    }

    public long getCode() {
        return code;
    }

    public String getErrorMessage() {
        return message;
    }
}
