// Stand-in for Minecraft's Selectable (a host no registry serves): a widget that can be selected.
package net.minecraft;

public interface class_6379 {
}
