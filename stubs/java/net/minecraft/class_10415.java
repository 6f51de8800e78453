// Stand-in for Minecraft's ScrollableTextFieldWidget (a host no registry serves): a text field whose
// text sits inside a 4 px padding.
package net.minecraft;

public abstract class class_10415 extends class_339 {
    protected class_10415(int x, int y, int width, int height, class_2561 message) {
        super(x, y, width, height, message);
    }

    /** Where the text is drawn. */
    protected int getTextY() {
        return method_46427() + 4;
    }

    @Override
    protected String kind() {
        return "editbox";
    }
}
