/*
 * Carries only a message.
 */
package com.huawei.hms.videoeditor.sdk;

/** Stand-in for the SDK's licence error, thrown when the editing environment is not licensed. */
public class LicenseException extends Exception {
    public LicenseException(String message) {
        super(message);
    }
}
