// Stand-in for Minecraft's TextRenderer (a host no registry serves): every character is 6 px wide.
package net.minecraft;

public class class_327 {
    private static final int CHAR_WIDTH = 6;

    /** getWidth */
    public int method_1727(String text) {
        return CHAR_WIDTH * text.codePointCount(0, text.length());
    }

    /** trimToWidth: the longest start of the text that fits the width. */
    public String method_27523(String text, int width) {
        int count = Math.max(0, Math.min(text.codePointCount(0, text.length()), width / CHAR_WIDTH));
        return text.substring(0, text.offsetByCodePoints(0, count));
    }
}
