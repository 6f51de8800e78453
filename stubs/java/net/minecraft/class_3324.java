// Stand-in for Minecraft's PlayerManager (a host no registry serves): the players on the server.
package net.minecraft;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;

public class class_3324 {
    private final MinecraftServer server;
    private final List<class_3222> players = new ArrayList<>();

    public class_3324(MinecraftServer server) {
        this.server = server;
    }

    /** getPlayerList */
    public List<class_3222> method_14571() {
        return players;
    }

    /** A player joins under the UUID that an offline server gives that name. */
    public class_3222 connect(String name) {
        UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        class_3222 player = new class_3222(server, uuid, name);
        players.add(player);
        return player;
    }

    public void remove(class_3222 player) {
        players.remove(player);
    }
}
