/*
 * Builds a Base64 HMAC-SHA1 signature over a timestamp concatenated with a nonce. buildKey
 * delegates to calculateRFC2104HMAC and optionally URL-encodes the result; byte2Hex is a separate
 * lowercase hex formatter.
 */
package com.ixbevo.xianmlog.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.SignatureException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class KeyUtil {
    private static final String HMAC_SHA1_ALGORITHM = "HmacSHA1";

    /**
     * Signs time followed by nonce, using userSecret as the key. urlEncode URL-encodes the Base64
     * result so '+', '/' and '=' survive in a query string.
     */
    public static String buildKey(long time,String nonce,String userSecret,boolean urlEncode) throws SignatureException {
        // The message is the decimal time followed by the nonce, e.g. 1000 and "ab" sign "1000ab".
        String token=calculateRFC2104HMAC(time+nonce,userSecret);
        if(urlEncode){
            try {
                token= URLEncoder.encode(token,"utf-8");
            } catch (UnsupportedEncodingException e) {
                // If encoding fails, the token is returned unencoded.
                e.printStackTrace();
            }
        }
        return token;
    }

    public static String buildKey(long time,String nonce,String userSecret) throws SignatureException {
        return buildKey(time,nonce,userSecret,false);
    }


    public static String calculateRFC2104HMAC(String data, String key)
            throws SignatureException{
        // A null key yields a null token rather than an exception.
        if(key==null){
            return null;
        }
        try {
            // getBytes uses the platform default charset for both key and data; NO_WRAP keeps the
            // Base64 output on one line.
            SecretKeySpec signingKey = new SecretKeySpec(key.getBytes(), HMAC_SHA1_ALGORITHM);
            Mac mac = Mac.getInstance(HMAC_SHA1_ALGORITHM);
            mac.init(signingKey);
            byte[] rawHmac = mac.doFinal(data.getBytes());
            return Base64.encodeToString(rawHmac,Base64.NO_WRAP);
        } catch (Exception e) {
            new LogUtil("KeyUtil").e("Failed to generate HMAC", e);
            // Any failure, such as an unavailable algorithm or an invalid key, is logged and
            // rethrown as SignatureException.
            throw new SignatureException("Failed to generate HMAC : "
                    + e.getMessage());
        }
    }

    public static String byte2Hex(byte[] bytes){
        char[] hexArray = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        char[] hexChars = new char[bytes.length * 2];
        for ( int j = 0; j < bytes.length; j++ ) {
            // Masking with 0xFF maps a signed byte to 0..255, because a negative value would index
            // outside the table; 0x3A splits into nibbles 3 and 10, giving "3a".
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }

}
