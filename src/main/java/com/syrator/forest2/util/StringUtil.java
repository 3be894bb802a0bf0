package com.syrator.forest2.util;

import java.io.UnsupportedEncodingException;

public class StringUtil {

    /**
     * Prepares a URL for sending: trims it, encodes spaces as %20 and every non-ASCII character
     * (Chinese query values) as UTF-8 percent escapes. Everything else passes through, so an
     * already-encoded URL stays as it is.
     */
    public static String preUrl(String url) {
        if (url == null) {
            return null;
        }
        String trimmed = url.trim();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < trimmed.length(); i++) {
            char c = trimmed.charAt(i);
            if (c == ' ') {
                sb.append("%20");
            } else if (c > 127) {
                int end = i + 1;
                // A high surrogate takes the following char too, so a character outside the BMP is
                // encoded whole, as four UTF-8 bytes.
                if (Character.isHighSurrogate(c) && end < trimmed.length()) {
                    end++;
                }
                try {
                    for (byte b : trimmed.substring(i, end).getBytes("UTF-8")) {
                        // Masking turns the signed byte into 0–255 so it prints as two hex digits:
                        // "中" gives %E4%B8%AD.
                        sb.append('%').append(String.format("%02X", b & 0xff));
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // Together with the loop's i++, this moves past every char just encoded.
                i = end - 1;
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
