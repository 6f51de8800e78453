// Stand-in for Minecraft's CommandRegistryAccess (a host no registry serves); no registry is read here.
package net.minecraft;

public class class_7157 {
}
