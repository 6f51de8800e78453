// Stand-in for Minecraft's ClickableWidget (a host no registry serves): bounds, a label, and the
// active and visible flags. A click inside an active, visible widget is its own.
package net.minecraft;

/**
 * Draws nothing: render records a one-line description of the widget in the draw context.
 */
public abstract class class_339 implements class_4068, class_364, class_6379 {
    private int x;
    private int y;
    private int width;
    private final int height;
    private final class_2561 message;
    /** active */
    public boolean field_22763 = true;
    /** visible */
    public boolean field_22764 = true;
    private boolean focused;

    protected class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    /** getX */
    public int method_46426() {
        return x;
    }

    /** getY */
    public int method_46427() {
        return y;
    }

    /** getWidth */
    public int method_25368() {
        return width;
    }

    /** getHeight */
    public int method_25364() {
        return height;
    }

    /** setX */
    public void method_46421(int x) {
        this.x = x;
    }

    /** setY */
    public void method_46419(int y) {
        this.y = y;
    }

    /** setWidth */
    public void method_25358(int width) {
        this.width = width;
    }

    /** getMessage */
    public class_2561 method_25369() {
        return message;
    }

    /** isFocused */
    public boolean method_25370() {
        return focused;
    }

    @Override
    public void method_25365(boolean focused) {
        this.focused = focused;
    }

    /** isMouseOver */
    public boolean method_25405(double mouseX, double mouseY) {
        return field_22764 && mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }

    @Override
    public boolean method_25402(class_11909 click, boolean doubled) {
        // Only the click's position is checked, so any mouse button presses the widget and no
        // click sound plays, unlike Minecraft, which takes only valid buttons and plays one.
        if (!field_22763 || !method_25405(click.comp_4798(), click.comp_4799())) return false;
        onClick();
        return true;
    }

    protected void onClick() {
    }

    /** The words a person reads on the widget. */
    public String label() {
        return message.getString();
    }

    protected abstract String kind();

    protected String details() {
        return "";
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        Integer color = class_332.colorOf(message);
        context.recordWidget(this, kind() + " \"" + label() + "\"" + (color != null ? String.format(" #%06X", color) : "")
                + " " + x + "," + y + " " + width + "x" + height + details()
                + (field_22763 ? "" : " inactive") + (field_22764 ? "" : " hidden") + (focused ? " focused" : ""));
    }
}
