// Stand-in for Minecraft's ServerPlayerEntity (a host no registry serves).
package net.minecraft;

import java.util.UUID;

import net.minecraft.server.MinecraftServer;

public class class_3222 {
    public final MinecraftServer server;
    private final UUID uuid;
    private final String name;
    /** networkHandler */
    public final class_3244 field_13987 = new class_3244(this);

    public class_3222(MinecraftServer server, UUID uuid, String name) {
        this.server = server;
        this.uuid = uuid;
        this.name = name;
    }

    /** getUuid */
    public UUID method_5667() {
        return uuid;
    }

    public String getName() {
        return name;
    }

    /**
     * The source of the commands this player types: the one player hosts a single-player world
     * with commands allowed, so it has an operator's level, 4.
     */
    public class_2168 getCommandSource() {
        return new class_2168(server, 4);
    }
}
