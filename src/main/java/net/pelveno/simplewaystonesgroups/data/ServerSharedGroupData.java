/*
 * Keeps one server-wide map from group name to a list of waystone UUIDs, separate from any player.
 * get asks the overworld's storage object for the instance described by TYPE, whose codec rebuilds
 * the map with fromNbt and writes it back with writeNbt. Mutators trim names before using them as
 * keys and call method_80 after touching the map. Readers hand out copies, so callers cannot
 * change the stored lists through them.
 */
package net.pelveno.simplewaystonesgroups.data;

import com.mojang.serialization.Codec;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Stream;

import net.minecraft.class_10741;
import net.minecraft.class_18;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2519;
import net.minecraft.class_26;
import net.minecraft.class_3218;
import net.minecraft.class_4284;
import net.minecraft.class_7225;
import net.minecraft.server.MinecraftServer;

public class ServerSharedGroupData extends class_18 {
    
    private static final String DATA_NAME = "server_shared_groups";
    private static final String KEY_GROUPS = "groups";
    /**
     * Built from an empty stream so the codec can call fromNbt and writeNbt without any other
     * context.
     */
    private static final class_7225.class_7874 EMPTY_LOOKUP = class_7225.class_7874.method_46761(Stream.empty());
    /**
     * Round-trips the whole object through one compound: decoding goes through fromNbt, and
     * encoding fills a fresh compound with writeNbt.
     */
    private static final Codec<ServerSharedGroupData> CODEC = class_2487.field_25128.xmap(
            nbt -> fromNbt(nbt, EMPTY_LOOKUP),
            d -> { class_2487 nbt = new class_2487(); d.writeNbt(nbt, EMPTY_LOOKUP); return nbt; }
    );
    public static final class_10741<ServerSharedGroupData> TYPE = new class_10741<>(
            DATA_NAME, ServerSharedGroupData::new, CODEC, class_4284.field_19212
    );
    
    // Структура: groupName -> список waystone IDs
    private final Map<String, List<UUID>> sharedGroups = new HashMap<>();
    
    public static ServerSharedGroupData get(MinecraftServer server) {
        class_3218 overworld = server.method_30002();
        // Without an overworld this returns a detached new instance that was not obtained from
        // storage.
        if (overworld == null) return new ServerSharedGroupData();
        class_26 storage = overworld.method_17983();
        return storage.method_17924(TYPE);
    }
    
    public static ServerSharedGroupData fromNbt(class_2487 nbt, class_7225.class_7874 registryLookup) {
        ServerSharedGroupData data = new ServerSharedGroupData();
        
        // A missing groups entry falls back to an empty compound, so the result is an empty map
        // rather than an error.
        class_2487 groupsNbt = nbt.method_10562(KEY_GROUPS).orElseGet(class_2487::new);
        for (String groupName : groupsNbt.method_10541()) {
            if (groupName == null || groupName.isBlank()) {
                continue;
            }
            class_2499 list = groupsNbt.method_10554(groupName).orElseGet(class_2499::new);
            List<UUID> uids = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                try {
                    // An entry that is absent or is not a valid UUID string throws, and the catch
                    // drops just that entry while keeping the rest of the group.
                    uids.add(UUID.fromString(list.method_10608(i).orElse("")));
                } catch (Exception ignored) {
                }
            }
            // Сохраняем группу даже если список пуст
            if (!groupName.isBlank()) {
                // Keys are trimmed on load, so stored names " A" and "A" land on the same key and
                // one list replaces the other.
                data.sharedGroups.put(groupName.trim(), uids);
            }
        }
        
        return data;
    }
    
    /**
     * Writes each group as a string list under its name, empty lists included, so an empty group
     * reloads as an empty group.
     */
    public void writeNbt(class_2487 nbt, class_7225.class_7874 registryLookup) {
        class_2487 groupsNbt = new class_2487();
        for (Map.Entry<String, List<UUID>> e : sharedGroups.entrySet()) {
            class_2499 list = new class_2499();
            for (UUID uid : e.getValue()) {
                list.add(class_2519.method_23256(uid.toString()));
            }
            groupsNbt.method_10566(e.getKey(), list);
        }
        nbt.method_10566(KEY_GROUPS, groupsNbt);
    }
    
    // Методы для работы с группами
    
    public Set<String> getGroupNames() {
        // Возвращаем все группы, даже если они пустые
        return new HashSet<>(sharedGroups.keySet());
    }
    
    /**
     * Looks up the name exactly as given, with no trimming, so " A " finds nothing even when
     * hasGroup(" A ") is true.
     */
    public List<UUID> getWaystonesInGroup(String groupName) {
        List<UUID> uids = sharedGroups.get(groupName);
        return uids == null ? Collections.emptyList() : new ArrayList<>(uids);
    }
    
    public void createGroup(String groupName) {
        if (groupName == null || groupName.isBlank()) {
            return;
        }
        // putIfAbsent keeps an existing group's waystones, and method_80 still runs when the group
        // already existed.
        sharedGroups.putIfAbsent(groupName.trim(), new ArrayList<>());
        method_80();
    }
    
    public void deleteGroup(String groupName) {
        // method_80 runs only when a group was actually removed, and a null name simply finds
        // nothing.
        if (sharedGroups.remove(groupName != null ? groupName.trim() : null) != null) {
            method_80();
        }
    }
    
    public void renameGroup(String oldName, String newName) {
        if (oldName == null || newName == null) return;
        oldName = oldName.trim();
        newName = newName.trim();
        if (oldName.isEmpty() || newName.isEmpty()) return;
        
        // Removing first and then putting means that renaming "A" to "B" when "B" exists replaces
        // B's list with A's. Renaming a group to its own name puts the same list back.
        List<UUID> uids = sharedGroups.remove(oldName);
        if (uids == null) return;
        
        sharedGroups.put(newName, uids);
        method_80();
    }
    
    public void addWaystone(String groupName, UUID waystoneUid) {
        if (groupName == null || groupName.isBlank()) {
            return;
        }
        // Adding to a missing group creates it, and the contains check stops the same waystone
        // from being listed twice.
        List<UUID> list = sharedGroups.computeIfAbsent(groupName.trim(), k -> new ArrayList<>());
        if (!list.contains(waystoneUid)) {
            list.add(waystoneUid);
        }
        method_80();
    }
    
    public void removeWaystone(String groupName, UUID waystoneUid) {
        List<UUID> list = groupName != null ? sharedGroups.get(groupName.trim()) : null;
        if (list != null) {
            list.remove(waystoneUid);
            // Removing the last waystone deletes the whole group, unlike clearWaystonesInGroup,
            // which keeps the group with an empty list.
            if (list.isEmpty()) {
                sharedGroups.remove(groupName.trim());
            }
            method_80();
        }
    }
    
    public int clearWaystonesInGroup(String groupName) {
        if (groupName == null || groupName.isBlank()) {
            return 0;
        }
        List<UUID> list = sharedGroups.get(groupName.trim());
        if (list == null) {
            return 0;
        }
        int count = list.size();
        // Puts a fresh empty list instead of deleting the key, so the group survives. A group that
        // held 3 waystones returns 3 and still exists afterwards.
        sharedGroups.put(groupName.trim(), new ArrayList<>());
        method_80();
        return count;
    }
    
    public int deleteAllGroups() {
        int count = sharedGroups.size();
        // Returns the number of groups, not waystones, and calls method_80 only when there was
        // something to clear.
        if (count > 0) {
            sharedGroups.clear();
            method_80();
        }
        return count;
    }
    
    public boolean hasGroup(String groupName) {
        return groupName != null && sharedGroups.containsKey(groupName.trim());
    }
}
