/*
 * Sets up the mod's server side. It registers packet payload types, server packet receivers and
 * the shared-groups command, then keeps the running server in a static field through lifecycle
 * events so static accessors can reach world-saved group data. Each player who joins is sent a
 * sync packet. getData and getServerSharedGroupData return null between the stopping event and the
 * next starting event, so callers must check for null.
 */
package net.pelveno.simplewaystonesgroups;

import net.pelveno.simplewaystonesgroups.command.SharedGroupsCommand;
import net.pelveno.simplewaystonesgroups.data.ServerSharedGroupData;
import net.pelveno.simplewaystonesgroups.data.WaystoneGroupData;
import net.pelveno.simplewaystonesgroups.network.ModPackets;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.server.MinecraftServer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Simple Waystones Groups - Adds group/folder functionality to the Waystones mod.
 */
public class SimpleWaystonesGroups implements ModInitializer {

    public static final String MOD_ID = "simplewaystonesgroups";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    /**
     * Set on SERVER_STARTING and cleared on SERVER_STOPPING, so it is non-null only while a server
     * is running.
     */
    private static MinecraftServer server;

    @Override
    public void onInitialize() {
        ModPackets.registerPayloadTypes();
        ModPackets.registerServerReceivers();
        SharedGroupsCommand.register();

        ServerLifecycleEvents.SERVER_STARTING.register(s -> server = s);
        ServerLifecycleEvents.SERVER_STOPPING.register(s -> server = null);

        // The sync goes to the joining player only, using the value method_32311 returns from that
        // player's connection handler.
        ServerPlayConnectionEvents.JOIN.register((handler, sender, s) ->
                ModPackets.sendSyncToPlayer(handler.method_32311()));
        LOGGER.info("Simple Waystones Groups initialized");
    }

    /** Server instance for accessing world-saved group data. */
    public static MinecraftServer getServer() {
        return server;
    }

    /** World-wide waystone groups data. Null if server not running. */
    public static WaystoneGroupData getData() {
        return server == null ? null : WaystoneGroupData.get(server);
    }

    /** Shared groups data. Null if server not running. */
    public static ServerSharedGroupData getServerSharedGroupData() {
        return server == null ? null : ServerSharedGroupData.get(server);
    }
}
