// Stand-in for Minecraft's ServerInfo (a host no registry serves): a multiplayer server entry.
package net.minecraft;

public class class_642 {
    /** address */
    public String field_3761;
}
