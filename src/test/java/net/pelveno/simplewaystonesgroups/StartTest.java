/*
 * Runs one session from start to a group made on the screens and checks each stage. These are the
 * greeting printed at start, the three buttons on the waystone list, Trip (1) on Manage Groups
 * after Create, Trip under My Groups on the chooser, and Trip with Spawn's UUID in the world's
 * saved group file.
 */
package net.pelveno.simplewaystonesgroups;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StartTest {

    @TempDir
    Path run;

    @Test
    void theModStartsWithItsMixinsAndAGroupMadeOnTheScreensGoesToTheServerAndBack() throws Exception {
        String out = Console.run(run, "waystone GLOBAL Spawn", "waystone ACTIVATION Mine", "waystones", "screen",
                "click Manage Groups", "click New Group", "click Spawn", "click Enter group name...", "type Trip", "click Create", "screen",
                "click Done", "click Group: All", "screen");
        List<String> screens = Console.screens(out);
        assertTrue(out.contains("Simple Waystones Groups initialized"), out);
        // The selection screen's mixin adds the three buttons.
        assertTrue(screens.get(0).contains("button \"Group: All\"") && screens.get(0).contains("button \"Manage Groups\"")
                && screens.get(0).contains("button \"Visibility: All\""), screens.get(0));
        assertTrue(screens.get(1).contains("button \"Trip (1)\""), screens.get(1));
        assertTrue(screens.get(2).contains("text \"My Groups\"") && screens.get(2).contains("button \"Trip\""), screens.get(2));
        String saved = Files.readString(run.resolve("saves/world/data/waystonesgroups_data.json"));
        // Spawn's UUID comes from the line printed when it was placed, so the file must hold the
        // very waystone that was chosen.
        assertTrue(saved.contains("\"Trip\"") && saved.contains(Console.uuidOf(out, "Spawn")), saved);
    }
}
