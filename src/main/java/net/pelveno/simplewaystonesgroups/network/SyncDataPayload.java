/*
 * Carries a full snapshot of groups from the server to the client as two maps, the player's own
 * groups and the shared groups, each mapping a group name to an ordered list of waystone UUIDs.
 * The encoding writes the player map and then the shared map. Each map is a group count, followed
 * for every group by its name, a UUID count and the UUIDs. Writing caps a map at 256 groups, names
 * at 256 characters and lists at 2048 UUIDs.
 */
package net.pelveno.simplewaystonesgroups.network;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_2960;
import net.minecraft.class_4844;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/** Sent by the server to sync all groups data (player + server) to the client. */
public record SyncDataPayload(
        Map<String, List<UUID>> playerGroups,
        Map<String, List<UUID>> serverGroups
) implements class_8710 {

    /**
     * Lets a sync be built with only player groups. The shared map defaults to an empty map
     * instead of null.
     */
    public SyncDataPayload(Map<String, List<UUID>> playerGroups) {
        this(playerGroups, Map.of());
    }
    public static final class_2960 IDENTIFIER = class_2960.method_60655("simplewaystonesgroups", "sync_data");
    public static final class_8710.class_9154<SyncDataPayload> ID = new class_8710.class_9154<>(IDENTIFIER);

    private static final int MAX_GROUP_LEN = 256;
    private static final int MAX_GROUPS = 256;
    private static final int MAX_WAYSTONES_PER_GROUP = 2048;

    public static final class_9139<class_9129, SyncDataPayload> CODEC = class_9139.method_56437(
            SyncDataPayload::write,
            SyncDataPayload::read
    );

    private static void writeMap(class_9129 buf, Map<String, List<UUID>> groups) {
        Map<String, List<UUID>> map = groups != null ? groups : Map.of();
        // The count written is capped at 256, and the loop stops after the same number of entries,
        // so the count always matches what follows. With 300 groups, gCount passes 0 through 255,
        // and the check breaks when it reaches 256. Which groups are kept depends on the map's
        // iteration order.
        buf.method_10804(Math.min(map.size(), MAX_GROUPS));
        int gCount = 0;
        for (var e : map.entrySet()) {
            if (gCount++ >= MAX_GROUPS) break;
            buf.method_10814(trimTo(e.getKey(), MAX_GROUP_LEN));
            List<UUID> uids = e.getValue();
            // A null list is written as a count of 0 and arrives as an empty list.
            buf.method_10804(uids != null ? Math.min(uids.size(), MAX_WAYSTONES_PER_GROUP) : 0);
            if (uids != null) {
                int n = 0;
                for (UUID u : uids) {
                    if (n++ >= MAX_WAYSTONES_PER_GROUP) break;
                    class_4844.field_48453.encode(buf, u);
                }
            }
        }
    }

    private static Map<String, List<UUID>> readMap(class_9129 buf) {
        // The group count is used as read from the buffer. Only the per-group UUID count is capped
        // here.
        int groupCount = buf.method_10816();
        Map<String, List<UUID>> out = new HashMap<>();
        for (int i = 0; i < groupCount; i++) {
            String groupName = buf.method_19772();
            int n = Math.min(buf.method_10816(), MAX_WAYSTONES_PER_GROUP);
            List<UUID> uids = new ArrayList<>();
            for (int j = 0; j < n; j++) {
                uids.add(class_4844.field_48453.decode(buf));
            }
            // Two names that were trimmed to the same 256 characters arrive as one key, and the
            // group read later replaces the earlier one in the map.
            out.put(groupName, uids);
        }
        return out;
    }

    private static void write(class_9129 buf, SyncDataPayload payload) {
        writeMap(buf, payload.playerGroups);
        writeMap(buf, payload.serverGroups != null ? payload.serverGroups : Map.of());
    }

    private static SyncDataPayload read(class_9129 buf) {
        Map<String, List<UUID>> playerGroups = readMap(buf);
        Map<String, List<UUID>> serverGroups = readMap(buf);
        return new SyncDataPayload(playerGroups, serverGroups);
    }

    private static String trimTo(String s, int max) {
        if (s == null) return "";
        return s.length() <= max ? s : s.substring(0, max);
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
