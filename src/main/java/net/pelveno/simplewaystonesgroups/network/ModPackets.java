/*
 * Wires the group payloads into Fabric networking and holds the client-side send helpers that
 * start each exchange. A client action such as create, delete, add, remove or reorder is sent to
 * the server. The server applies it to the player's own group data on the server thread and then
 * answers that player with a full sync built from both the per-player groups and the shared
 * groups. On the client, the sync refreshes the group cache and then drops a stored group
 * selection that no longer exists.
 */
package net.pelveno.simplewaystonesgroups.network;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.pelveno.simplewaystonesgroups.SimpleWaystonesGroups;
import net.pelveno.simplewaystonesgroups.client.ClientGroupCache;
import net.pelveno.simplewaystonesgroups.client.WaystoneUiPreferences;
import net.pelveno.simplewaystonesgroups.data.ServerSharedGroupData;
import net.pelveno.simplewaystonesgroups.data.WaystoneGroupData;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_3222;

public class ModPackets {

    /**
     * Six payload types go from client to server and only the sync payload goes from server to
     * client. This has to run before any of these payloads is sent or received, because the
     * networking layer looks up each codec by its ID.
     */
    public static void registerPayloadTypes() {
        PayloadTypeRegistry.playC2S().register(RequestSyncPayload.ID, RequestSyncPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(CreateGroupPayload.ID, CreateGroupPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(DeleteGroupPayload.ID, DeleteGroupPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(AddWaystoneToGroupPayload.ID, AddWaystoneToGroupPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(RemoveWaystoneFromGroupPayload.ID, RemoveWaystoneFromGroupPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(ReorderWaystonesPayload.ID, ReorderWaystonesPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(SyncDataPayload.ID, SyncDataPayload.CODEC);
    }

    public static void registerServerReceivers() {
        // A sync request changes nothing. It only schedules a full sync back to the player who
        // asked.
        ServerPlayNetworking.registerGlobalReceiver(RequestSyncPayload.ID, (payload, context) -> {
            context.server().execute(() -> sendSyncToPlayer(context.player()));
        });

        ServerPlayNetworking.registerGlobalReceiver(CreateGroupPayload.ID, (payload, context) -> {
            String name = payload.groupName();
            // The payload fields are read here, but the data change runs inside server().execute
            // so it happens on the server thread. A missing data store, a null name or a blank
            // name drops the request without any reply.
            context.server().execute(() -> {
                WaystoneGroupData data = SimpleWaystonesGroups.getData();
                if (data == null || name == null || name.isBlank()) return;
                // The name is trimmed, so "  Home " and "Home" refer to the same group. Each
                // change is keyed by the sending player's UUID, so a player only touches their own
                // groups.
                data.createGroup(context.player().method_5667(), name.trim());
                sendSyncToPlayer(context.player());
            });
        });

        ServerPlayNetworking.registerGlobalReceiver(DeleteGroupPayload.ID, (payload, context) -> {
            String name = payload.groupName();
            context.server().execute(() -> {
                WaystoneGroupData data = SimpleWaystonesGroups.getData();
                if (data == null || name == null || name.isBlank()) return;
                data.deleteGroup(context.player().method_5667(), name.trim());
                sendSyncToPlayer(context.player());
            });
        });

        // The waystone UUID is passed through unchecked. Only the group name is validated and
        // trimmed.
        ServerPlayNetworking.registerGlobalReceiver(AddWaystoneToGroupPayload.ID, (payload, context) -> {
            String groupName = payload.groupName();
            UUID waystoneUid = payload.waystoneUid();
            context.server().execute(() -> {
                WaystoneGroupData data = SimpleWaystonesGroups.getData();
                if (data == null || groupName == null || groupName.isBlank()) return;
                data.addWaystoneToGroup(context.player().method_5667(), groupName.trim(), waystoneUid);
                sendSyncToPlayer(context.player());
            });
        });

        ServerPlayNetworking.registerGlobalReceiver(RemoveWaystoneFromGroupPayload.ID, (payload, context) -> {
            String groupName = payload.groupName();
            UUID waystoneUid = payload.waystoneUid();
            context.server().execute(() -> {
                WaystoneGroupData data = SimpleWaystonesGroups.getData();
                if (data == null || groupName == null || groupName.isBlank()) return;
                data.removeWaystoneFromGroup(context.player().method_5667(), groupName.trim(), waystoneUid);
                sendSyncToPlayer(context.player());
            });
        });

        ServerPlayNetworking.registerGlobalReceiver(ReorderWaystonesPayload.ID, (payload, context) -> {
            String groupName = payload.groupName();
            List<UUID> orderedIds = payload.orderedIds();
            context.server().execute(() -> {
                WaystoneGroupData data = SimpleWaystonesGroups.getData();
                // An empty order list is ignored as well, so a reorder can never be used to clear
                // a group.
                if (data == null || groupName == null || groupName.isBlank() || orderedIds == null || orderedIds.isEmpty()) return;
                data.setWaystonesOrder(context.player().method_5667(), groupName.trim(), orderedIds);
                sendSyncToPlayer(context.player());
            });
        });
    }

    /**
     * Builds a snapshot of every group for one player: their own groups come from
     * WaystoneGroupData under their UUID, and the shared groups come from ServerSharedGroupData.
     * If the main data store is null, nothing is sent at all.
     */
    public static void sendSyncToPlayer(class_3222 player) {
        WaystoneGroupData data = SimpleWaystonesGroups.getData();
        if (data == null) return;

        UUID playerUuid = player.method_5667();
        Map<String, List<UUID>> playerGroups = new HashMap<>();
        for (String groupName : data.getGroupNames(playerUuid)) {
            playerGroups.put(groupName, data.getWaystonesInGroup(playerUuid, groupName));
        }

        // When the shared store is null, an empty map is sent, so the client still receives a
        // complete sync with no shared groups.
        Map<String, List<UUID>> serverGroups = new HashMap<>();
        ServerSharedGroupData sharedData = SimpleWaystonesGroups.getServerSharedGroupData();
        if (sharedData != null) {
            for (String groupName : sharedData.getGroupNames()) {
                serverGroups.put(groupName, sharedData.getWaystonesInGroup(groupName));
            }
        }

        // Only this one player is sent the sync, even when a shared group may have changed.
        ServerPlayNetworking.send(player, new SyncDataPayload(playerGroups, serverGroups));
    }

    public static void registerClientReceivers() {
        ClientPlayNetworking.registerGlobalReceiver(SyncDataPayload.ID, (payload, context) -> {
            // The work is handed to the client thread. The cache is replaced first so that
            // getValidSelectionKeys reflects the new data when the stored selection is checked.
            context.client().execute(() -> {
                ClientGroupCache.receiveSync(
                        payload.playerGroups(),
                        payload.serverGroups() != null ? payload.serverGroups() : Map.of()
                );
                // A remembered group selection that is no longer among the valid keys is cleared,
                // so the UI is not left pointing at a deleted group.
                WaystoneUiPreferences.clearGroupIfNoLongerPresent(context.client(), ClientGroupCache.getValidSelectionKeys());
            });
        });
    }

    public static void requestSync() {
        ClientPlayNetworking.send(new RequestSyncPayload());
    }

    /**
     * A null name is sent as an empty string. The server treats that as blank and ignores it.
     */
    public static void sendCreateGroup(String groupName) {
        ClientPlayNetworking.send(new CreateGroupPayload(groupName != null ? groupName : ""));
    }

    public static void sendDeleteGroup(String groupName) {
        ClientPlayNetworking.send(new DeleteGroupPayload(groupName != null ? groupName : ""));
    }

    public static void sendAddWaystoneToGroup(String groupName, UUID waystoneUid) {
        ClientPlayNetworking.send(new AddWaystoneToGroupPayload(groupName != null ? groupName : "", waystoneUid));
    }

    public static void sendRemoveWaystoneFromGroup(String groupName, UUID waystoneUid) {
        ClientPlayNetworking.send(new RemoveWaystoneFromGroupPayload(groupName != null ? groupName : "", waystoneUid));
    }

    /**
     * Unlike the other senders, this one sends nothing when the name or the list is null, instead
     * of substituting a default.
     */
    public static void sendReorderWaystones(String groupName, List<UUID> orderedIds) {
        if (groupName == null || orderedIds == null) return;
        ClientPlayNetworking.send(new ReorderWaystonesPayload(groupName, orderedIds));
    }
}
