// Stand-in for Minecraft's DataFixTypes (a host no registry serves); nothing is upgraded here.
package net.minecraft;

public enum class_4284 {
    field_19212
}
