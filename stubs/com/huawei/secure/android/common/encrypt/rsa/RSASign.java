// Stand-in for the secure-android library's RSASign (not served by a registry): checks a Base64
// SHA256withRSA signature of the UTF-8 content against a Base64 X.509 RSA public key through the
// JDK's java.security classes. Empty input or any failure gives false.
package com.huawei.secure.android.common.encrypt.rsa;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

public final class RSASign {
    private RSASign() {
    }

    public static boolean newVerifySign(String content, String sign, String publicKey) {
        if (content == null || sign == null || publicKey == null || sign.isEmpty() || publicKey.isEmpty()) {
            return false;
        }
        try {
            Signature verifier = Signature.getInstance("SHA256withRSA");
            verifier.initVerify(KeyFactory.getInstance("RSA")
                .generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(publicKey))));
            verifier.update(content.getBytes(StandardCharsets.UTF_8));
            return verifier.verify(Base64.getDecoder().decode(sign));
        } catch (Exception e) {
            return false;
        }
    }
}
