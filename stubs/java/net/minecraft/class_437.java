// Stand-in for Minecraft's Screen (a host no registry serves): a title, a size, and children that are
// drawn in the order they were added. A click goes to the first child that takes it, which then has
// the focus; typed characters and keys go to the focused child, and Escape closes the screen.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_437 implements class_364 {
    /** title */
    protected final class_2561 field_22785;
    /** width */
    public int field_22789;
    /** height */
    public int field_22790;
    /** client */
    protected class_310 field_22787;
    /** textRenderer */
    protected class_327 field_22793;
    private final List<class_364> children = new ArrayList<>();
    private final List<class_4068> drawables = new ArrayList<>();
    private class_364 focused;

    protected class_437(class_2561 title) {
        this.field_22785 = title;
    }

    /** Called by setScreen: the children are cleared, then the screen's own init runs. */
    public final void init(class_310 client, int width, int height) {
        this.field_22787 = client;
        this.field_22793 = client.field_1772;
        this.field_22789 = width;
        this.field_22790 = height;
        method_37067();
        method_25426();
    }

    /** init */
    protected void method_25426() {
    }

    /** getTitle */
    public class_2561 method_25440() {
        return field_22785;
    }

    /** addDrawableChild */
    protected <T extends class_364 & class_4068 & class_6379> T method_37063(T child) {
        drawables.add(child);
        children.add(child);
        return child;
    }

    /** remove */
    protected void method_37066(class_364 child) {
        children.remove(child);
        drawables.remove(child);
        if (focused == child) method_25395(null);
    }

    /** clearChildren */
    protected void method_37067() {
        children.clear();
        drawables.clear();
        method_25395(null);
    }

    /** children */
    public List<? extends class_364> method_25396() {
        return children;
    }

    /** getFocused */
    public class_364 method_25399() {
        return focused;
    }

    /** setFocused */
    public void method_25395(class_364 element) {
        if (focused != null) focused.method_25365(false);
        focused = element;
        if (element != null) element.method_25365(true);
    }

    /** setInitialFocus */
    protected void method_48265(class_364 element) {
        method_25395(element);
    }

    @Override
    public boolean method_25402(class_11909 click, boolean doubled) {
        for (class_364 child : children) {
            if (child.method_25402(click, doubled)) {
                method_25395(child);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean method_25404(class_11908 input) {
        if (input.key() == class_11908.ESCAPE) {
            method_25419();
            return true;
        }
        return focused != null && focused.method_25404(input);
    }

    @Override
    public boolean method_25400(class_11905 input) {
        return focused != null && focused.method_25400(input);
    }

    /** tick */
    public void method_25393() {
    }

    /** render: the children, in the order they were added. */
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        for (class_4068 drawable : List.copyOf(drawables)) drawable.method_25394(context, mouseX, mouseY, delta);
    }

    /** renderInGameBackground: there is no world to dim here. */
    public void method_52752(class_332 context) {
    }

    /** close */
    public void method_25419() {
        field_22787.method_1507(null);
    }

    /** shouldPause */
    public boolean method_25421() {
        return true;
    }
}
