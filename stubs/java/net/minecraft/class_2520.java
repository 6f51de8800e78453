// Stand-in for Minecraft's NbtElement (a host no registry serves): a compound, a list or a string.
package net.minecraft;

public interface class_2520 {
}
