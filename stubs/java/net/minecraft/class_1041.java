// Stand-in for Minecraft's Window (a host no registry serves). No window is made: the handle is only
// non-zero so that LWJGL's argument check accepts it, and GLFW, never initialised, then reports
// every key as released.
package net.minecraft;

public class class_1041 {
    /** getHandle */
    public long method_4490() {
        return 1L;
    }
}
