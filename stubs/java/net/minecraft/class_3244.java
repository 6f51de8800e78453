// Stand-in for Minecraft's ServerPlayNetworkHandler (a host no registry serves): the server's end
// of a player's connection.
package net.minecraft;

public class class_3244 {
    private final class_3222 player;

    public class_3244(class_3222 player) {
        this.player = player;
    }

    /** getPlayer */
    public class_3222 method_32311() {
        return player;
    }
}
