// Stand-in for Minecraft's ClientPlayNetworkHandler (a host no registry serves): the client's end of
// the connection; it holds the player on the integrated server that its payloads reach.
package net.minecraft;

public class class_634 {
    private final class_3222 player;

    public class_634(class_3222 player) {
        this.player = player;
    }

    public class_3222 player() {
        return player;
    }
}
