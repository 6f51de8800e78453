package net.pelveno.simplewaystonesgroups.client;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.class_1132;
import net.minecraft.class_310;
import net.minecraft.class_5218;

/**
 * Saves and loads per-world (single-player) / per-server (multiplayer) "last used" Waystone UI state:
 * dropdown group and visibility toggle. Stored in config/simplewaystonesgroups_ui.json.
 */
public final class WaystoneUiPreferences {

    private static final String FILE_NAME = "simplewaystonesgroups_ui.json";
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * The TypeToken keeps the generic type, so Gson builds Entry objects rather than plain maps.
     */
    private static final Type MAP_TYPE = new TypeToken<Map<String, Entry>>() {}.getType();

    /** Dropdown selection: use this value for "All" groups. */
    public static final String ALL_GROUP_KEY = "gui.waystonesgroups.all";

    public static final class Entry {
        public String group = ALL_GROUP_KEY;
        /**
         * Only save clamps this to 0..2; values read back from the file are not clamped.
         */
        public int visibility = 0;

        public Entry() {}

        public Entry(String group, int visibility) {
            this.group = group;
            this.visibility = visibility;
        }
    }

    /**
     * Returns the world/server key for the current client, or null if not in a world.
     * - Singleplayer: "sp:" + world folder name.
     * - Multiplayer: "server:" + server address (lowercased).
     */
    public static String getCurrentWorldKey(class_310 client) {
        if (client == null || client.field_1687 == null) return null;
        if (client.method_1558() != null) {
            String addr = client.method_1558().field_3761;
            // Lowercased with Locale.ROOT, so one address typed in different cases shares one
            // entry under every default locale.
            return addr == null ? null : "server:" + addr.toLowerCase(Locale.ROOT);
        }
        class_1132 server = client.method_1576();
        if (server != null) {
            try {
                Path root = server.method_27050(class_5218.field_24188);
                // A path with no file name falls back to "world", and any failure to get the path
                // gives "sp:default".
                String name = root.getFileName() != null ? root.getFileName().toString() : "world";
                return "sp:" + name;
            } catch (Exception e) {
                return "sp:default";
            }
        }
        return null;
    }

    private static Path getConfigPath() {
        Path configDir = class_310.method_1551().field_1697.toPath().resolve("config");
        try {
            // A failure here is ignored; the read or write below then fails quietly instead.
            Files.createDirectories(configDir);
        } catch (IOException ignored) {}
        return configDir.resolve(FILE_NAME);
    }

    private static Map<String, Entry> loadAll() {
        Path path = getConfigPath();
        if (!Files.isRegularFile(path)) return new HashMap<>();
        try {
            String json = Files.readString(path);
            // A missing, unreadable, malformed or empty file counts as no entries, and the next
            // save replaces it with what is saved then.
            Map<String, Entry> map = GSON.fromJson(json, MAP_TYPE);
            return map != null ? map : new HashMap<>();
        } catch (Exception e) {
            return new HashMap<>();
        }
    }

    private static void saveAll(Map<String, Entry> prefs) {
        try {
            // Write failures are dropped, so a preference may just not persist.
            Files.writeString(getConfigPath(), GSON.toJson(prefs));
        } catch (IOException ignored) {}
    }

    /**
     * Loads the last-used group and visibility for the current world. Returns Optional.empty() if none or not in a world.
     */
    public static Optional<Entry> load(class_310 client) {
        String key = getCurrentWorldKey(client);
        if (key == null) return Optional.empty();
        Map<String, Entry> prefs = loadAll();
        Entry e = prefs.get(key);
        return e != null ? Optional.of(e) : Optional.empty();
    }

    /**
     * Saves the current selected group and visibility for the current world.
     */
    public static void save(class_310 client, String group, int visibility) {
        String key = getCurrentWorldKey(client);
        if (key == null) return;
        // Read-modify-write of the whole file keeps entries for other worlds and servers.
        Map<String, Entry> prefs = loadAll();
        // A null group is stored as "All".
        prefs.put(key, new Entry(group != null ? group : ALL_GROUP_KEY, Math.max(0, Math.min(2, visibility))));
        saveAll(prefs);
    }

    /**
     * If the last-used group for the current world is not in presentGroupNames, resets that world to "All".
     */
    public static void clearGroupIfNoLongerPresent(class_310 client, Set<String> presentGroupNames) {
        if (client == null || presentGroupNames == null) return;
        String key = getCurrentWorldKey(client);
        if (key == null) return;
        Optional<Entry> opt = load(client);
        if (opt.isEmpty()) return;
        Entry e = opt.get();
        // An entry that is null, blank or already "All" is never reset.
        if (e.group == null || e.group.isBlank() || ALL_GROUP_KEY.equals(e.group)) return;
        if (presentGroupNames.contains(e.group)) return;
        Map<String, Entry> prefs = loadAll();
        // Only the group is reset; the visibility choice is kept.
        prefs.put(key, new Entry(ALL_GROUP_KEY, e.visibility));
        saveAll(prefs);
    }
}
