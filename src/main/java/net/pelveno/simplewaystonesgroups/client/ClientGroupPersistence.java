/*
 * Stores waystone groups per world in one JSON file in the config folder under the directory given
 * by field_1697, mapped as world key to group name to UUID strings. Load and save both read the
 * whole file. Save replaces only the current world's entry and writes everything back, so other
 * worlds' groups are kept. Without a world key, load returns an empty map and save does nothing.
 * Read, parse and write failures are swallowed, giving an empty map or a skipped write.
 */
package net.pelveno.simplewaystonesgroups.client;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import net.minecraft.class_310;

/**
 * Persists waystone groups to a local JSON file in the config directory, keyed per world,
 * so they are restored when the player joins that world again.
 */
public final class ClientGroupPersistence {

    private static final String FILE_NAME = "simplewaystonesgroups_groups.json";
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * The TypeToken keeps the nested generic type, which Gson needs to build typed maps and lists.
     */
    private static final Type MAP_TYPE = new TypeToken<Map<String, Map<String, List<String>>>>() {}.getType();

    public static Map<String, List<UUID>> load(class_310 client) {
        String key = WaystoneUiPreferences.getCurrentWorldKey(client);
        if (key == null) return Collections.emptyMap();
        Map<String, Map<String, List<String>>> all = loadAll();
        Map<String, List<String>> raw = all.get(key);
        if (raw == null || raw.isEmpty()) return Collections.emptyMap();
        Map<String, List<UUID>> out = new HashMap<>();
        for (Map.Entry<String, List<String>> e : raw.entrySet()) {
            List<UUID> uuids = new ArrayList<>();
            for (String s : e.getValue()) {
                try {
                    // Strings that are not valid UUIDs are skipped one by one, not failing the
                    // whole load.
                    uuids.add(UUID.fromString(s));
                } catch (Exception ignored) {}
            }
            // A group with no valid UUIDs left is dropped.
            if (!uuids.isEmpty()) out.put(e.getKey(), uuids);
        }
        return out;
    }

    public static void save(class_310 client, Map<String, List<UUID>> groups) {
        String key = WaystoneUiPreferences.getCurrentWorldKey(client);
        if (key == null) return;
        // A null map is stored as an empty entry, which clears this world's saved groups.
        if (groups == null) groups = Collections.emptyMap();
        Map<String, Map<String, List<String>>> all = loadAll();
        Map<String, List<String>> raw = groups.entrySet().stream()
                .collect(Collectors.toMap(
                        Map.Entry::getKey,
                        e -> e.getValue().stream().map(UUID::toString).toList()));
        all.put(key, raw);
        saveAll(all);
    }

    private static Path getConfigPath() {
        Path configDir = class_310.method_1551().field_1697.toPath().resolve("config");
        try {
            // If the directory cannot be created, the failure is ignored and the later read or
            // write fails silently.
            Files.createDirectories(configDir);
        } catch (Exception ignored) {}
        return configDir.resolve(FILE_NAME);
    }

    private static Map<String, Map<String, List<String>>> loadAll() {
        Path path = getConfigPath();
        // A missing file yields a new mutable map, so save can put the current world into it.
        if (!Files.isRegularFile(path)) return new HashMap<>();
        try {
            String json = Files.readString(path);
            Map<String, Map<String, List<String>>> map = GSON.fromJson(json, MAP_TYPE);
            // Gson gives null for empty content, which is turned into a new empty map.
            return map != null ? map : new HashMap<>();
        } catch (Exception ignored) {
            return new HashMap<>();
        }
    }

    private static void saveAll(Map<String, Map<String, List<String>>> data) {
        try {
            Files.writeString(getConfigPath(), GSON.toJson(data));
        } catch (Exception ignored) {}
    }
}
