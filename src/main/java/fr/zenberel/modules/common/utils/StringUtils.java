/*
 * True only for a non-null string with at least one character.
 */
package fr.zenberel.modules.common.utils;

public class StringUtils {

    public static boolean hasLength(String str) {
        return str != null && str.length() > 0;
    }
}
