package net.pelveno.simplewaystonesgroups.server;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.UUID;
import java.util.stream.Collectors;

import net.minecraft.server.MinecraftServer;

/**
 * Helper for Waystones API on the server: resolve "everyone" waystones by UUID or name,
 * list everyone waystone names for command suggestions. Uses reflection so the mod
 * still loads if the Waystones API is missing.
 */
public final class WaystoneServerHelper {

    private WaystoneServerHelper() {}

    /** Substrings of visibility names that mean "everyone" / global. */
    private static final java.util.Set<String> GLOBAL_VISIBILITY_NAMES = java.util.Set.of(
            "GLOBAL", "EVERYONE", "PUBLIC"
    );

    /**
     * Resolves input (UUID string or waystone name) to a single waystone UUID that has
     * global/everyone access. Returns empty if not found or not everyone-allowed.
     * Name match is case-insensitive; if multiple match, returns the first.
     */
    public static Optional<UUID> resolveToEveryoneWaystoneUuid(MinecraftServer server, String input) {
        if (server == null || input == null || input.isBlank()) {
            return Optional.empty();
        }
        String trimmed = input.trim();
        // Try UUID first
        try {
            // A string that parses as a UUID is never tried as a name, even when no everyone
            // waystone has that UUID. So a waystone whose name looks like a UUID can only be
            // reached by its real UUID.
            UUID uuid = UUID.fromString(trimmed);
            if (isEveryoneWaystone(server, uuid)) {
                return Optional.of(uuid);
            }
            return Optional.empty();
        } catch (IllegalArgumentException e) {
            // Not a UUID, try name
        }
        // Names are matched in three passes of falling strictness: exact, then case-insensitive,
        // then substring. Within a pass the first entry in API order wins, so an exact match
        // always beats an earlier substring match.
        List<WaystoneEntry> everyone = getEveryoneWaystones(server);
        if (everyone.isEmpty()) {
            return Optional.empty();
        }
        // 1) Exact match (case-sensitive)
        for (WaystoneEntry e : everyone) {
            if (trimmed.equals(e.name)) {
                return Optional.of(e.uuid);
            }
        }
        // 2) Trimmed, case-insensitive equals
        String lower = trimmed.toLowerCase(java.util.Locale.ROOT);
        for (WaystoneEntry e : everyone) {
            if (e.name != null && e.name.toLowerCase(java.util.Locale.ROOT).equals(lower)) {
                return Optional.of(e.uuid);
            }
        }
        // 3) Contains (case-insensitive) - e.g. "Campfire" matches "Campfire at Home"
        for (WaystoneEntry e : everyone) {
            // The input is never blank here, so the substring test cannot match every name.
            if (e.name != null && e.name.toLowerCase(java.util.Locale.ROOT).contains(lower)) {
                return Optional.of(e.uuid);
            }
        }
        return Optional.empty();
    }

    /**
     * Returns display names of all waystones with everyone/global access, for
     * command suggestions. If a waystone has no name, uses its UUID string.
     */
    public static List<String> getEveryoneWaystoneNamesForSuggestions(MinecraftServer server) {
        // Duplicate names are kept. Each suggestion then resolves to the first waystone with that
        // name.
        return getEveryoneWaystones(server).stream()
                .map(e -> (e.name != null && !e.name.isBlank()) ? e.name : e.uuid.toString())
                .sorted(String.CASE_INSENSITIVE_ORDER)
                .collect(Collectors.toList());
    }

    /** Returns true if the waystone is found and has everyone/global access. */
    public static boolean isEveryoneWaystone(MinecraftServer server, UUID waystoneUid) {
        // Every call queries the Waystones API again through reflection, and nothing is cached. A
        // null UUID gives false, because stored UUIDs are never null.
        return getEveryoneWaystones(server).stream().anyMatch(e -> e.uuid.equals(waystoneUid));
    }

    /**
     * Formats a waystone for display as "(name uuid)" for unique identification.
     * Uses the waystone name if available, otherwise the UUID. Returns "()" if UUID is null;
     * if not found or not everyone, returns "(uuid)".
     */
    public static String getWaystoneDisplayString(MinecraftServer server, UUID waystoneUid) {
        if (waystoneUid == null) {
            return "()";
        }
        List<WaystoneEntry> list = getEveryoneWaystones(server);
        for (WaystoneEntry e : list) {
            if (e.uuid.equals(waystoneUid)) {
                String name = (e.name != null && !e.name.isBlank()) ? e.name : waystoneUid.toString();
                return "(" + name + " " + waystoneUid + ")";
            }
        }
        // A found waystone gives "(name uuid)", for example "(Home <uuid>)". A missing one gives
        // only "(uuid)", so callers can tell the two apart.
        return "(" + waystoneUid + ")";
    }

    /** Returns the display name (or UUID string if no name) for the waystone, or UUID string if not found. */
    public static String getWaystoneNameOnly(MinecraftServer server, UUID waystoneUid) {
        if (waystoneUid == null) {
            return "";
        }
        List<WaystoneEntry> list = getEveryoneWaystones(server);
        for (WaystoneEntry e : list) {
            if (e.uuid.equals(waystoneUid)) {
                return (e.name != null && !e.name.isBlank()) ? e.name : waystoneUid.toString();
            }
        }
        return waystoneUid.toString();
    }

    /**
     * Any failure to reach the API returns an empty list. Callers then treat every waystone as not
     * everyone-accessible.
     */
    private static List<WaystoneEntry> getEveryoneWaystones(MinecraftServer server) {
        List<WaystoneEntry> out = new ArrayList<>();
        try {
            Class<?> apiClass = Class.forName("net.blay09.mods.waystones.api.WaystonesAPI");
            Method getAllWaystones = apiClass.getMethod("getAllWaystones", MinecraftServer.class);
            Collection<?> waystones = (Collection<?>) getAllWaystones.invoke(null, server);
            if (waystones == null) {
                return out;
            }
            Method getUid = null;
            Method getName = null;
            Method getVisibility = null;
            for (Object w : waystones) {
                if (w == null) {
                    continue;
                }
                Class<?> c = w.getClass();
                // Accessors are resolved once, from the first non-null element, and reused. An
                // element of another class that rejects them throws on invoke and is skipped by
                // the inner catch.
                if (getUid == null) {
                    getUid = findMethod(c, "getWaystoneUid", "getUid");
                    getName = findMethod(c, "getName", "getWaystoneName");
                    getVisibility = findMethod(c, "getVisibility", "getWaystoneVisibility");
                }
                try {
                    Object uidObj = getUid != null ? getUid.invoke(w) : null;
                    if (!(uidObj instanceof UUID)) {
                        continue;
                    }
                    UUID uid = (UUID) uidObj;
                    // If there is no visibility accessor, or it returns null, the waystone counts
                    // as everyone-accessible.
                    if (getVisibility != null) {
                        Object vis = getVisibility.invoke(w);
                        if (vis != null && !isGlobalVisibility(vis)) {
                            continue;
                        }
                    }
                    String name = null;
                    if (getName != null) {
                        Object nameObj = getName.invoke(w);
                        if (nameObj != null) {
                            try {
                                // Name objects with a public no-arg getString, such as text
                                // components, are read through it. Any other object falls back to
                                // toString.
                                Method getString = nameObj.getClass().getMethod("getString");
                                name = (String) getString.invoke(nameObj);
                            } catch (Exception e) {
                                name = nameObj.toString();
                            }
                        }
                    }
                    out.add(new WaystoneEntry(uid, name));
                } catch (Exception e) {
                    // Skip this waystone
                }
            }
        } catch (Exception e) {
            // Waystones API not present or not initialized - return empty
        }
        return out;
    }

    /**
     * This is a substring test, so any value containing GLOBAL, EVERYONE or PUBLIC qualifies. The
     * name() pass covers enums whose toString is overridden.
     */
    private static boolean isGlobalVisibility(Object vis) {
        String s = vis.toString().toUpperCase(java.util.Locale.ROOT);
        for (String g : GLOBAL_VISIBILITY_NAMES) {
            if (s.contains(g)) {
                return true;
            }
        }
        try {
            Method name = vis.getClass().getMethod("name");
            Object n = name.invoke(vis);
            if (n != null) {
                String ns = n.toString().toUpperCase(java.util.Locale.ROOT);
                for (String g : GLOBAL_VISIBILITY_NAMES) {
                    if (ns.contains(g)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            // ignore
        }
        return false;
    }

    /**
     * Names are tried in argument order, so an earlier name wins even if a later one appears first
     * in getMethods. Only public zero-argument methods, including inherited ones, are matched.
     */
    private static Method findMethod(Class<?> c, String... names) {
        for (String n : names) {
            for (Method m : c.getMethods()) {
                if (m.getName().equals(n) && m.getParameterCount() == 0) {
                    return m;
                }
            }
        }
        return null;
    }

    private static final class WaystoneEntry {
        final UUID uuid;
        final String name;

        WaystoneEntry(UUID uuid, String name) {
            this.uuid = uuid;
            // Names are trimmed and never null, so a blank name shows as the UUID in display
            // helpers.
            this.name = name != null ? name.trim() : "";
        }
    }
}
