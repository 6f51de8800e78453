/*
 * Sets up the client side. It registers client packet receivers and saves every group-cache change
 * to the local per-world JSON file. It also asks the server for a sync on join and whenever
 * Waystones delivers a new waystone list. On join, locally saved groups are loaded into the cache
 * before the sync request, so groups can show before the server answers. Disconnect empties the
 * cache so the next world starts clean.
 */
package net.pelveno.simplewaystonesgroups;

import net.blay09.mods.waystones.api.event.WaystonesListReceivedEvent;
import net.pelveno.simplewaystonesgroups.client.ClientGroupCache;
import net.pelveno.simplewaystonesgroups.client.ClientGroupPersistence;
import net.pelveno.simplewaystonesgroups.client.WaystoneUiPreferences;
import net.pelveno.simplewaystonesgroups.network.ModPackets;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.minecraft.class_310;

@Environment(EnvType.CLIENT)
public class SimpleWaystonesGroupsClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        ModPackets.registerClientReceivers();
        ClientGroupCache.setOnChange(() -> {
            class_310 client = class_310.method_1551();
            // ClientGroupPersistence.save also returns early without a world key, but this check
            // also guards against a null client.
            if (client != null && WaystoneUiPreferences.getCurrentWorldKey(client) != null) {
                ClientGroupPersistence.save(client, ClientGroupCache.getSnapshot());
            }
        });
        // Re-request groups whenever the Waystones mod receives a new waystone list.
        WaystonesListReceivedEvent.EVENT.register(this::onWaystonesListReceived);
        // Load local persistent groups immediately on join, then request a full sync from the server
        ClientPlayConnectionEvents.JOIN.register((handler, sender, client) -> {
            ClientGroupCache.loadFromLocal(ClientGroupPersistence.load(client));
            ModPackets.requestSync();
        });
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> {
            // Clearing here stops one world's groups from leaking into the cache for the next
            // world or server.
            ClientGroupCache.clear();
        });
    }

    private void onWaystonesListReceived(WaystonesListReceivedEvent event) {
        ModPackets.requestSync();
    }
}
