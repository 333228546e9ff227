/*
 * Reads the file in 64 KiB chunks into a JDK MessageDigest chosen by TypeEnum, then writes the
 * digest out as hex.
 */
package com.huawei.hms.videoeditor.ui.mediaexport.upload.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** A file's digest as lower-case hex; empty when it can't be read. */
public class SignatureUtils {
    public enum TypeEnum {
        SHA256("SHA-256");

        final String algorithm;

        TypeEnum(String algorithm) {
            this.algorithm = algorithm;
        }
    }

    public static String getFileSignature(File file, TypeEnum type) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest md = MessageDigest.getInstance(type.algorithm);
            byte[] buf = new byte[65536];
            for (int n; (n = in.read(buf)) > 0; ) {
                md.update(buf, 0, n);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : md.digest()) {
                // Two digits per byte: SHA-256's 32 bytes give 64 characters, and a byte of -1
                // prints as ff.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            // A missing or unreadable file and an unknown algorithm both end here.
            return "";
        }
    }
}
