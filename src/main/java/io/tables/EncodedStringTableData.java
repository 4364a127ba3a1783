package io.tables;

/**
 * Stand-in for the app's hidden string table, which is not part of this source. It decodes
 * nothing: each entry reads as a placeholder that names its index, "{N}", the same for the same
 * index and different for different ones (no placeholder holds another).
 */
public final class EncodedStringTableData {

    public static String decodeString(int index) {
        // Index 22 gives "{22}". Tests build their expected text with these same calls.
        return "{" + index + "}";
    }
}
