// Stand-in for Minecraft's KeyInput (a host no registry serves): a GLFW key code.
package net.minecraft;

public record class_11908(int key) {
    public static final int ESCAPE = 256;
    public static final int ENTER = 257;
    public static final int BACKSPACE = 259;
}
