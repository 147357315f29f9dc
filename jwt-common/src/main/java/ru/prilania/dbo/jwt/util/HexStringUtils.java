/*
 * Static helpers that join list items into one string, optionally hashing each item to an MD5 hex
 * digest with Commons Codec.
 */
package ru.prilania.dbo.jwt.util;

import java.util.List;

import org.apache.commons.codec.digest.DigestUtils;

public class HexStringUtils {

    private HexStringUtils() {
    }

    public static String listToString(List list, String itemNamePrefix, String delim, boolean hexFlag) {
        StringBuilder stringBuilder = new StringBuilder();
        if (list != null) {
            // A one-element array lets the lambda advance a counter, so the delimiter goes before
            // every item except the first, and a null list gives "".
            int[] ind = new int[]{0};
            list.forEach(item -> stringBuilder.
                    append((ind[0]++ > 0) ? delim : "").
                    append(itemNamePrefix).
                    append(hexFlag ? jwtMd5Hex(item.toString()) : item.toString()));
        }
        return stringBuilder.toString();
    }

    public static String jwtMd5Hex(String str) {
        // Null is hashed as a fixed placeholder literal instead of failing.
        return DigestUtils.md5Hex(str == null ? "<EMPTY_STRING>" : str);
    }
}
