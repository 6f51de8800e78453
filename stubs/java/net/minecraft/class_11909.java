// Stand-in for Minecraft's Click (a host no registry serves): x, y and the mouse button (0 is left).
package net.minecraft;

public record class_11909(double comp_4798, double comp_4799, int method_74245) {
}
