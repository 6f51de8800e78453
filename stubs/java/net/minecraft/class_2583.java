// Stand-in for Minecraft's Style (a host no registry serves): only the colour is kept.
package net.minecraft;

public final class class_2583 {
    /** EMPTY */
    public static final class_2583 field_24360 = new class_2583(null);

    private final Integer color;

    private class_2583(Integer color) {
        this.color = color;
    }

    /** withColor */
    public class_2583 method_36139(int rgb) {
        return new class_2583(rgb);
    }

    /** The RGB colour, or null when none is set. */
    public Integer color() {
        return color;
    }

    class_2583 withParent(class_2583 parent) {
        return color != null ? this : parent;
    }
}
