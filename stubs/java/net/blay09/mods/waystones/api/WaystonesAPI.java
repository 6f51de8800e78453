// Stand-in for the Waystones mod's API (not served by any registry here).
package net.blay09.mods.waystones.api;

import java.util.Collection;

import net.blay09.mods.waystones.core.WaystoneManager;
import net.minecraft.server.MinecraftServer;

public final class WaystonesAPI {
    private WaystonesAPI() {
    }

    public static Collection<Waystone> getAllWaystones(MinecraftServer server) {
        return WaystoneManager.get(server).getWaystones();
    }
}
