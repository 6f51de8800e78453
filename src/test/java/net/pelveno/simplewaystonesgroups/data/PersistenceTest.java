/*
 * Checks that groups and the selection screen's chosen group and visibility survive from one run
 * to a second run over the same folder, and that loading from NBT keeps only entries whose texts
 * are UUIDs. The first test drives one run through commands and screen clicks, then starts a
 * second run and asserts on its printed output, the screens it captured and the saved groups file.
 * The second test builds NBT trees with the list and compound helpers and hands them to fromNbt of
 * the player and the shared data classes.
 */
package net.pelveno.simplewaystonesgroups.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2519;
import net.pelveno.simplewaystonesgroups.Console;

class PersistenceTest {

    /**
     * JUnit gives each test a fresh directory. Both Console.run calls in the first test share it,
     * and that sharing is what makes the second call a restart.
     */
    @TempDir
    Path run;

    @Test
    void groupsAndTheScreensChoiceAreBackAfterARestart() throws Exception {
        // First run: Hub gets Spawn by command and Empty gets nothing. Through the screen, Trip is
        // created with Spawn and Mine, then chosen as the group, and visibility is clicked once
        // from All.
        Console.run(run, "waystone GLOBAL Spawn", "waystone ACTIVATION Mine", "/swg create Hub", "/swg add Hub Spawn", "/swg create Empty",
                "waystones", "click Manage Groups", "click New Group", "click Spawn", "click Mine", "click Enter group name...", "type Trip",
                "click Create", "click Done", "click Group: All", "click Trip", "click Visibility: All");
        // The second run's "screen" steps are captured before and after opening the group button.
        String out = Console.run(run, "/swg list Hub", "/swg list Empty", "waystones", "screen", "click Group: Trip", "screen");
        assertTrue(out.contains("Hub holds 1 waystones:") && out.contains("Empty holds no waystones."), out);
        List<String> screens = Console.screens(out);
        assertTrue(screens.get(0).contains("button \"Group: Trip\"") && screens.get(0).contains("button \"Visibility: Everyone\""), screens.get(0));
        // Trip holds Spawn and Mine, yet the restored filter is expected to leave only the Spawn
        // row, which is 156x20 like the waystone rows the selection screen places.
        assertEquals(List.of("Spawn"), Console.rows(screens.get(0), "156x20"));
        // The group picker is expected to list the shared groups and the player's Trip together,
        // sorted by name.
        assertEquals(List.of("Empty", "Hub", "Trip"), Console.rows(screens.get(1), "116x20"));
        assertTrue(screens.get(1).contains("button \"Trip\" 217,91"), screens.get(1));
        String local = Files.readString(run.resolve("config/simplewaystonesgroups_groups.json"));
        assertTrue(local.contains("\"sp:world\"") && local.contains("\"Trip\""), local);
    }

    /**
     * Adds the entries in order, each wrapped by class_2519.method_23256.
     */
    private static class_2499 list(String... entries) {
        class_2499 list = new class_2499();
        for (String entry : entries) list.add(class_2519.method_23256(entry));
        return list;
    }

    /**
     * Any value that is neither a class_2487 nor a class_2499 fails the cast with
     * ClassCastException.
     */
    private static class_2487 compound(String key, Object value) {
        class_2487 nbt = new class_2487();
        nbt.method_10566(key, value instanceof class_2487 c ? c : (class_2499) value);
        return nbt;
    }

    @Test
    void loadingDropsWhatIsNotAUuidAndEachClassKeepsItsOwnEmptyGroups() {
        UUID player = UUID.randomUUID();
        UUID waystone = UUID.randomUUID();
        // Of the three entries only the real id is expected back; "not a uuid" and the empty
        // string are dropped.
        class_2487 groups = compound("Trip", list(waystone.toString(), "not a uuid", ""));
        groups.method_10566("Empty", list());
        class_2487 players = compound(player.toString(), groups);
        // An entry keyed by text that is not a UUID must not disturb loading of the real player's
        // groups.
        players.method_10566("not a player", compound("Lost", list(waystone.toString())));
        WaystoneGroupData data = WaystoneGroupData.fromNbt(compound("player_groups", players), null);
        assertEquals(Set.of("Trip", "Empty"), data.getGroupNames(player));
        assertEquals(List.of(waystone), data.getWaystonesInGroup(player, "Trip"));

        // " Hub " is expected trimmed to Hub. The name " " is expected to vanish although it holds
        // a valid id. Empty is kept with no members.
        class_2487 shared = compound(" Hub ", list(waystone.toString(), "x"));
        shared.method_10566("Empty", list());
        shared.method_10566(" ", list(waystone.toString()));
        ServerSharedGroupData sharedData = ServerSharedGroupData.fromNbt(compound("groups", shared), null);
        assertEquals(Set.of("Hub", "Empty"), sharedData.getGroupNames());
        assertEquals(List.of(waystone), sharedData.getWaystonesInGroup("Hub"));
    }
}
