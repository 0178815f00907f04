/*
 * Builds request signatures. sign sorts the parameters by key, joins them as key=value pairs with
 * "&", puts the method, the path and that string on three lines, and returns the lowercase hex
 * HMAC-SHA256 of the result under one of two fixed keys. HttpGetter calls sign before each signed
 * request.
 */
package com.dravovel.linkerappbd.common;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class SignatureUtil {

    private static final char[] HEX_LOWER = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd',
            'e', 'f'};

    private static final char[] HEX_UPPER = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D',
            'E', 'F',};

    public static String sign(String path, String method, Map<String, String> params, int keyIndex) {
        if (params == null || params.size() == 0) {
            return null;
        }
        List<String> keys = new ArrayList<String>();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            keys.add(entry.getKey());
        }
        // Sorting by key makes the signature independent of HashMap iteration order. The values
        // are inserted raw, not URL-encoded.
        Collections.sort(keys);
        StringBuilder builder = new StringBuilder();
        for (String key : keys) {
            builder.append(key).append("=").append(params.get(key)).append("&");
        }
        // Drops the trailing "&". The empty-map case already returned null above, so there is
        // always one to drop.
        builder.deleteCharAt(builder.length() - 1);
        String signature = "";
        // For GET, path /x/v1 and params {b=2, a=1}, the credential is "GET\n/x/v1\na=1&b=2".
        String credential = method + "\n" + path + "\n" + builder.toString();
        // keyIndex 0 selects the first key string; any other value selects the second.
        if (keyIndex == 0) {
            signature = hmacSha256("HMAC_KEY_PLACEHOLDER_0", credential);
        } else {
            signature = hmacSha256("HMAC_KEY_PLACEHOLDER_1", credential);
        }
        return signature;
    }

    /**
     * The first argument is used as the HMAC key and the second as the message, which is how sign
     * calls it. Both are converted with the platform default charset. Any failure is swallowed and
     * yields null.
     */
    public static String hmacSha256(String data, String key) {
        String encodedStr = null;
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            SecretKeySpec secret = new SecretKeySpec(data.getBytes(), "HmacSHA256");
            mac.init(secret);
            encodedStr = toHexString(mac.doFinal(key.getBytes()));
        } catch (Exception localException) {
        }
        return encodedStr;
    }

    private static String toHexString(byte[] data) {
        return new String(encodeHexLower(data));
    }

    private static char[] encodeHex(byte[] data, boolean lowerCase) {
        return encodeHexWith(data, lowerCase ? HEX_LOWER : HEX_UPPER);
    }

    protected static char[] encodeHexWith(byte[] data, char[] alphabet) {
        int l = data.length;
        // Each byte yields two characters, high nibble first, so a 32-byte HMAC becomes 64 hex
        // characters.
        char[] out = new char[l << 1];
        for (int i = 0, j = 0; i < l; i++) {
            // Masking with 0xF0 before the unsigned shift stops negative bytes from
            // sign-extending, so the index stays between 0 and 15; byte 0xAF gives 'a' then 'f'.
            out[j++] = alphabet[(0xF0 & data[i]) >>> 4];
            out[j++] = alphabet[0x0F & data[i]];
        }
        return out;
    }

    private static char[] encodeHexLower(byte[] data) {
        return encodeHex(data, true);
    }
}
