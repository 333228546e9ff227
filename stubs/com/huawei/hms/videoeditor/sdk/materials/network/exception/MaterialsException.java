package com.huawei.hms.videoeditor.sdk.materials.network.exception;

/** Stand-in for the materials service's error: a message and a code. */
public class MaterialsException extends Exception {
    private final long code;

    public MaterialsException(String message, long code) {
        super(message);
        this.code = code;
    }

    public String getMaterialErrorMessage() {
        return getMessage();
    }

    public long getMaterialErrorCode() {
        return code;
    }
}
