// Stand-in for Minecraft's Drawable (a host no registry serves).
package net.minecraft;

public interface class_4068 {
    /** render */
    void method_25394(class_332 context, int mouseX, int mouseY, float delta);
}
