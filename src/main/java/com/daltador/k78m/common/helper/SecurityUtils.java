package com.daltador.k78m.common.helper;

import com.google.android.gms.common.util.Strings;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.Calendar;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;

public class SecurityUtils {

    /**
     * Encrypts the given payload with AES/CBC using the given key and the
     * init vector from Remote Config.
     *
     * @param payload    - text to encrypt
     * @param privateKey - AES key
     * @return - Base64 encrypted string of the payload, or null on failure.
     */
    public static String encrypt(String payload, String privateKey) {
        try {
            IvParameterSpec ivParameterSpec = new IvParameterSpec(getInitVector().getBytes("UTF-8"));
            SecretKeySpec secretKeySpec = new SecretKeySpec(privateKey.getBytes("UTF-8"), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, ivParameterSpec);
            byte[] encrypted = cipher.doFinal(payload.getBytes());
            return new String(Base64.encodeBase64(encrypted));
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Get private key value from Remote Config
     *
     * @return - Private Key from Firebase Remote Config
     */
    private static String getPrivateKey() {
        return FirebaseRemoteConfig.getInstance().getString("private_key");
    }

    /**
     * Get FFP private key value from Remote Config
     *
     * @return - FFP Private Key from Firebase Remote Config
     */
    private static String getFFPPrivateKey() {
        return FirebaseRemoteConfig.getInstance().getString("ffp_private_key");
    }

    /**
     * Get init vector value from Remote Config
     *
     * @return - Init vector from Firebase Remote Config
     */
    private static String getInitVector() {
        return FirebaseRemoteConfig.getInstance().getString("init_vector");
    }

    /**
     * Build the encrypted authorization from Remote Config values
     *
     * @return - Encrypted authorization, or empty string on failure
     */
    public static String getAuthorization() {
        String authorization;
        StringBuilder auth = new StringBuilder();
        FirebaseRemoteConfig mFireBaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        auth.append(mFireBaseRemoteConfig.getString("authorization"))
                .append("___")
                .append(Calendar.getInstance().getTimeInMillis());
        auth.append("___").append(mFireBaseRemoteConfig.getString("token"));
        authorization = encrypt(auth.toString(), getPrivateKey());
        return Strings.isEmptyOrWhitespace(authorization) ? "" : authorization;
    }

    /**
     * Build the encrypted FFP authorization from Remote Config values
     *
     * @return - Encrypted FFP authorization, or empty string on failure
     */
    public static String getFFPAuthorization() {
        String authorization;
        StringBuilder auth = new StringBuilder();
        FirebaseRemoteConfig mFireBaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        auth.append(mFireBaseRemoteConfig.getString("ffp_authorization"))
                .append(":")
                .append(Calendar.getInstance().getTimeInMillis());
        authorization = encrypt(auth.toString(), getFFPPrivateKey());
        return Strings.isEmptyOrWhitespace(authorization) ? "" : authorization;
    }
}
