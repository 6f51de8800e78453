/*
 * Keeps each player's own groups as a two-level map: player UUID to group name to an ordered list
 * of waystone UUIDs. get obtains the instance described by TYPE from the overworld's storage
 * object, and the codec rebuilds it with fromNbt and writes it with writeNbt. Creation and adding
 * trim group names and create the player and group maps on demand. Removal prunes groups that
 * become empty and players left with no groups. Readers return copies or empty collections.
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

public class WaystoneGroupData extends class_18 {
	
	private static final String DATA_NAME = "waystonesgroups_data";
	private static final String KEY_PLAYER_GROUPS = "player_groups";
	/**
	 * Built from an empty stream so the codec can call fromNbt and writeNbt without any other
	 * context.
	 */
	private static final class_7225.class_7874 EMPTY_LOOKUP = class_7225.class_7874.method_46761(Stream.empty());
	private static final Codec<WaystoneGroupData> CODEC = class_2487.field_25128.xmap(
		nbt -> fromNbt(nbt, EMPTY_LOOKUP), d -> { class_2487 nbt = new class_2487(); d.writeNbt(nbt, EMPTY_LOOKUP); return nbt; }
	);
	public static final class_10741<WaystoneGroupData> TYPE = new class_10741<>(
			DATA_NAME, WaystoneGroupData::new, CODEC, class_4284.field_19212
	);
	
	// Структура: playerUUID -> (groupName -> list of waystone ids)
	private final Map<UUID, Map<String, List<UUID>>> playerGroups = new HashMap<>();
	
	public static WaystoneGroupData get(MinecraftServer server) {
		class_3218 overworld = server.method_30002();
		if (overworld == null) return new WaystoneGroupData();
		class_26 storage = overworld.method_17983();
		return storage.method_17924(TYPE);
	}
	
	public static WaystoneGroupData fromNbt(class_2487 nbt, class_7225.class_7874 registryLookup) {
		WaystoneGroupData data = new WaystoneGroupData();
		
		class_2487 groupsNbt = nbt.method_10562(KEY_PLAYER_GROUPS).orElseGet(class_2487::new);
		for (String playerKey : groupsNbt.method_10541()) {
			try {
				// A key that is not a UUID throws here, and the outer catch skips that player's
				// whole entry while the other players still load.
				UUID playerUuid = UUID.fromString(playerKey);
				class_2487 perPlayer = groupsNbt.method_10562(playerKey).orElseGet(class_2487::new);
				Map<String, List<UUID>> groups = new HashMap<>();
				// Group names are kept exactly as stored, neither trimmed nor checked for blank.
				for (String groupName : perPlayer.method_10541()) {
					class_2499 list = perPlayer.method_10554(groupName).orElseGet(class_2499::new);
					List<UUID> uids = new ArrayList<>();
					for (int i = 0; i < list.size(); i++) {
						try {
							uids.add(UUID.fromString(list.method_10608(i).orElse("")));
						} catch (Exception ignored) {
						}
					}
					// Empty groups are loaded too, so a group made by createGroup with no
					// waystones survives a reload.
					groups.put(groupName, uids);
				}
				// A player with no groups stored still gets an empty map here.
				data.playerGroups.put(playerUuid, groups);
			} catch (Exception ignored) {
			}
		}
		
		return data;
	}
	
	/**
	 * Nests one compound per player, keyed by the player UUID's string form, that maps each group
	 * name to a string list of waystone UUIDs.
	 */
	public void writeNbt(class_2487 nbt, class_7225.class_7874 registryLookup) {
		class_2487 groupsNbt = new class_2487();
		for (Map.Entry<UUID, Map<String, List<UUID>>> e : playerGroups.entrySet()) {
			class_2487 perPlayer = new class_2487();
			for (Map.Entry<String, List<UUID>> ge : e.getValue().entrySet()) {
				class_2499 list = new class_2499();
				for (UUID uid : ge.getValue()) {
					list.add(class_2519.method_23256(uid.toString()));
				}
				perPlayer.method_10566(ge.getKey(), list);
			}
			groupsNbt.method_10566(e.getKey().toString(), perPlayer);
		}
		nbt.method_10566(KEY_PLAYER_GROUPS, groupsNbt);
	}
	
	// Методы для работы с группами
	
	public Set<String> getGroupNames(UUID playerUuid) {
		Map<String, List<UUID>> m = playerGroups.get(playerUuid);
		return m == null ? Collections.emptySet() : new HashSet<>(m.keySet());
	}
	
	/**
	 * Missing player or group both give an immutable empty list. The name is used untrimmed, while
	 * createGroup and addWaystoneToGroup store trimmed keys.
	 */
	public List<UUID> getWaystonesInGroup(UUID playerUuid, String groupName) {
		Map<String, List<UUID>> m = playerGroups.get(playerUuid);
		if (m == null) return Collections.emptyList();
		List<UUID> list = m.get(groupName);
		return list == null ? Collections.emptyList() : new ArrayList<>(list);
	}
	
	public void createGroup(UUID playerUuid, String groupName) {
		if (groupName == null || groupName.isBlank()) {
			return;
		}
		playerGroups.computeIfAbsent(playerUuid, k -> new HashMap<>())
			.putIfAbsent(groupName.trim(), new ArrayList<>());
		method_80();
	}
	
	public void deleteGroup(UUID playerUuid, String groupName) {
		Map<String, List<UUID>> m = playerGroups.get(playerUuid);
		if (m != null) {
			// The name is not trimmed, and method_80 runs whenever the player has groups, even if
			// no group by that name existed.
			m.remove(groupName);
			if (m.isEmpty()) {
				// Dropping a player whose map became empty keeps players with no groups out of
				// storage.
				playerGroups.remove(playerUuid);
			}
			method_80();
		}
	}
	
	public void addWaystoneToGroup(UUID playerUuid, String groupName, UUID waystoneUid) {
		if (groupName == null || groupName.isBlank()) {
			return;
		}
		// Creates the player's map and the group on demand, and the contains check keeps a
		// waystone from appearing twice in the list.
		List<UUID> list = playerGroups.computeIfAbsent(playerUuid, k -> new HashMap<>())
			.computeIfAbsent(groupName.trim(), k -> new ArrayList<>());
		if (!list.contains(waystoneUid)) {
			list.add(waystoneUid);
		}
		method_80();
	}
	
	public void removeWaystoneFromGroup(UUID playerUuid, String groupName, UUID waystoneUid) {
		Map<String, List<UUID>> m = playerGroups.get(playerUuid);
		if (m == null) return;
		List<UUID> list = m.get(groupName);
		if (list != null) {
			list.remove(waystoneUid);
			// Removing a group's last waystone deletes the group, and the player's map is then
			// pruned if that left it empty.
			if (list.isEmpty()) {
				m.remove(groupName);
			}
			if (m.isEmpty()) {
				playerGroups.remove(playerUuid);
			}
			method_80();
		}
	}
	
	public void setWaystonesOrder(UUID playerUuid, String groupName, List<UUID> orderedIds) {
		if (groupName == null || groupName.isBlank() || orderedIds == null) {
			return;
		}
		Map<String, List<UUID>> m = playerGroups.get(playerUuid);
		if (m == null) return;
		List<UUID> current = m.get(groupName.trim());
		// Only a permutation of the current list is accepted: with current [a,b,c], [c,a,b] is
		// stored, while [a,a,b] fails the set test and [a,b] fails the size test.
		if (current == null || current.size() != orderedIds.size()) return;
		if (!new HashSet<>(current).equals(new HashSet<>(orderedIds))) return;
		// Stores a copy, so later changes to the caller's list do not reach the stored order.
		m.put(groupName.trim(), new ArrayList<>(orderedIds));
		method_80();
	}
	
	public boolean isWaystoneInGroup(UUID playerUuid, String groupName, UUID waystoneUid) {
		// Goes through getWaystonesInGroup, so the name is matched untrimmed and the list is
		// copied before the search.
		return getWaystonesInGroup(playerUuid, groupName).contains(waystoneUid);
	}
}
