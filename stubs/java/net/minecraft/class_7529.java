// Stand-in for Minecraft's EditBoxWidget (a host no registry serves): editable text with a
// placeholder; a click takes the focus, and the focused box takes typed characters and backspace.
package net.minecraft;

public class class_7529 extends class_10415 {
    private final class_2561 placeholder;
    private String text = "";

    private class_7529(int x, int y, int width, int height, class_2561 placeholder, class_2561 message) {
        super(x, y, width, height, message);
        this.placeholder = placeholder;
    }

    /** getText */
    public String method_44405() {
        return text;
    }

    /** setText */
    public void method_44400(String text) {
        this.text = text;
    }

    @Override
    public boolean method_25400(class_11905 input) {
        if (!field_22763 || !method_25370()) return false;
        // Any code point goes at the end here; Minecraft's box inserts at its cursor and drops
        // invalid characters.
        text += Character.toString(input.codepoint());
        return true;
    }

    @Override
    public boolean method_25404(class_11908 input) {
        if (!field_22763 || !method_25370() || input.key() != class_11908.BACKSPACE || text.isEmpty()) return false;
        text = text.substring(0, text.offsetByCodePoints(text.length(), -1));
        return true;
    }

    @Override
    public String label() {
        return placeholder.getString();
    }

    @Override
    protected String details() {
        return " text \"" + text + "\" textY " + getTextY();
    }

    /** Builder */
    public static class class_11383 {
        private int x;
        private int y;
        private class_2561 placeholder = class_2561.method_43473();

        /** x */
        public class_11383 method_71508(int x) {
            this.x = x;
            return this;
        }

        /** y */
        public class_11383 method_71512(int y) {
            this.y = y;
            return this;
        }

        /** placeholder */
        public class_11383 method_71510(class_2561 placeholder) {
            this.placeholder = placeholder;
            return this;
        }

        /** build */
        public class_7529 method_71509(class_327 textRenderer, int width, int height, class_2561 message) {
            // The text renderer is ignored here; Minecraft's widget keeps it to measure and draw
            // text.
            return new class_7529(x, y, width, height, placeholder, message);
        }
    }
}
