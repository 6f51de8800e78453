// Stand-in for Minecraft's ClientWorld (a host no registry serves): set while the player is in a world.
package net.minecraft;

public class class_638 {
}
