// Stand-in for Minecraft's CharInput (a host no registry serves): one typed character.
package net.minecraft;

public record class_11905(int codepoint) {
}
