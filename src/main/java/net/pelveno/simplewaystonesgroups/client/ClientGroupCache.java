package net.pelveno.simplewaystonesgroups.client;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * The client's copy of the groups: the player's own groups and the server's shared groups, each a
 * group name mapped to its ordered waystone UUIDs. A key names one group as "player:" or
 * "server:" plus its name.
 */
public final class ClientGroupCache {

    private static final String PLAYER_PREFIX = "player:";
    private static final String SERVER_PREFIX = "server:";

    private static final Map<String, List<UUID>> playerGroups = new HashMap<>();
    private static final Map<String, List<UUID>> serverGroups = new HashMap<>();
    /** A player group whose local list a sync leaves alone while it is being edited. */
    private static String syncLockGroup;
    private static Runnable onChange;
    private static Runnable onSyncReceived;

    public static String playerKey(String name) {
        return PLAYER_PREFIX + name;
    }

    public static String serverKey(String name) {
        return SERVER_PREFIX + name;
    }

    public static boolean isServerGroup(String key) {
        return key != null && key.startsWith(SERVER_PREFIX);
    }

    /** The name in a key, or null for null or a string with neither prefix. */
    public static String keyToName(String key) {
        if (key == null) return null;
        if (key.startsWith(PLAYER_PREFIX)) return key.substring(PLAYER_PREFIX.length());
        if (isServerGroup(key)) return key.substring(SERVER_PREFIX.length());
        return null;
    }

    /**
     * The player group that a key or a plain name stands for; null for a server key or a blank
     * name, which local edits leave alone.
     */
    private static String playerGroupName(String keyOrName) {
        if (keyOrName == null || isServerGroup(keyOrName)) return null;
        String name = keyOrName.startsWith(PLAYER_PREFIX) ? keyOrName.substring(PLAYER_PREFIX.length()) : keyOrName;
        return name.isBlank() ? null : name;
    }

    public static Set<String> getPlayerGroupNames() {
        return new HashSet<>(playerGroups.keySet());
    }

    public static Set<String> getServerGroupNames() {
        return new HashSet<>(serverGroups.keySet());
    }

    /** The key of every group held, server and player. */
    public static Set<String> getValidSelectionKeys() {
        Set<String> keys = new HashSet<>();
        serverGroups.keySet().forEach(name -> keys.add(serverKey(name)));
        playerGroups.keySet().forEach(name -> keys.add(playerKey(name)));
        return keys;
    }

    /** A copy of the group's list; empty for an unknown group. */
    public static List<UUID> getWaystonesInGroup(String key) {
        List<UUID> list = isServerGroup(key) ? serverGroups.get(keyToName(key)) : playerGroups.get(playerGroupName(key));
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    public static boolean isInGroup(UUID waystoneUid, String key) {
        return getWaystonesInGroup(key).contains(waystoneUid);
    }

    public static void createGroupLocal(String keyOrName) {
        String name = playerGroupName(keyOrName);
        if (name == null) return;
        playerGroups.putIfAbsent(name, new ArrayList<>());
        changed();
    }

    public static void deleteGroupLocal(String keyOrName) {
        if (playerGroups.remove(playerGroupName(keyOrName)) != null) changed();
    }

    /** Creates the group when missing; a waystone is in a group at most once. */
    public static void addToGroupLocal(String keyOrName, UUID waystoneUid) {
        String name = playerGroupName(keyOrName);
        if (name == null) return;
        List<UUID> list = playerGroups.computeIfAbsent(name, k -> new ArrayList<>());
        if (!list.contains(waystoneUid)) list.add(waystoneUid);
        changed();
    }

    /** Removing the last waystone removes the group, as the server does. */
    public static void removeFromGroupLocal(String keyOrName, UUID waystoneUid) {
        String name = playerGroupName(keyOrName);
        List<UUID> list = playerGroups.get(name);
        if (list == null) return;
        list.remove(waystoneUid);
        if (list.isEmpty()) playerGroups.remove(name);
        changed();
    }

    public static void reorderMoveUp(String keyOrName, UUID waystoneUid) {
        move(keyOrName, waystoneUid, -1, false);
    }

    public static void reorderMoveDown(String keyOrName, UUID waystoneUid) {
        move(keyOrName, waystoneUid, 1, false);
    }

    public static void reorderMoveToFirst(String keyOrName, UUID waystoneUid) {
        move(keyOrName, waystoneUid, -1, true);
    }

    public static void reorderMoveToLast(String keyOrName, UUID waystoneUid) {
        move(keyOrName, waystoneUid, 1, true);
    }

    /** One step, or to the end, towards direction; the first cannot go up nor the last down. */
    private static void move(String keyOrName, UUID waystoneUid, int direction, boolean toEnd) {
        List<UUID> list = playerGroups.get(playerGroupName(keyOrName));
        int from = list == null ? -1 : list.indexOf(waystoneUid);
        if (from < 0) return;
        int to = toEnd ? (direction < 0 ? 0 : list.size() - 1) : from + direction;
        if (to < 0 || to >= list.size() || to == from) return;
        list.add(to, list.remove(from));
        changed();
    }

    /**
     * Both maps become copies of the server's, but a locked player group that is held keeps its
     * local list. The change callback runs, then the sync callback.
     */
    public static void receiveSync(Map<String, List<UUID>> player, Map<String, List<UUID>> server) {
        String lockedName = playerGroupName(syncLockGroup);
        List<UUID> locked = lockedName != null ? playerGroups.get(lockedName) : null;
        replace(playerGroups, player);
        replace(serverGroups, server);
        if (locked != null) playerGroups.put(lockedName, locked);
        changed();
        if (onSyncReceived != null) onSyncReceived.run();
    }

    public static void setSyncLockGroup(String key) {
        syncLockGroup = key;
    }

    public static void setOnChange(Runnable callback) {
        onChange = callback;
    }

    public static void setOnSyncReceived(Runnable callback) {
        onSyncReceived = callback;
    }

    /** A copy of the player's groups. */
    public static Map<String, List<UUID>> getSnapshot() {
        Map<String, List<UUID>> copy = new HashMap<>();
        replace(copy, playerGroups);
        return copy;
    }

    /** The player's groups become the locally saved ones. */
    public static void loadFromLocal(Map<String, List<UUID>> groups) {
        replace(playerGroups, groups);
        changed();
    }

    /**
     * Empties both maps without the change callback, which would write an empty set of groups into
     * the world's file.
     */
    public static void clear() {
        playerGroups.clear();
        serverGroups.clear();
    }

    private static void replace(Map<String, List<UUID>> target, Map<String, List<UUID>> source) {
        target.clear();
        if (source != null) source.forEach((name, uids) -> target.put(name, new ArrayList<>(uids)));
    }

    private static void changed() {
        if (onChange != null) onChange.run();
    }

    private ClientGroupCache() {
    }
}
