/*
 * Checks that the chosen group and visibility filter the waystone list, keep the group's own
 * order, and come back when a later session in the same run directory opens the list. The first
 * session builds Trip and sets both filters; the second only opens the list.
 */
package net.pelveno.simplewaystonesgroups;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WaystoneScreenTest {

    /**
     * Size of a row in the waystone list, used to pick its labels out of a frame.
     */
    private static final String WAYSTONE_ROW = "156x20";

    @TempDir
    Path run;

    @Test
    void theGroupAndTheVisibilityFilterAndOrderTheListAndComeBackWhenTheScreenOpensAgain() throws Exception {
        String out = Console.run(run, "waystone GLOBAL Alpha", "waystone ACTIVATION Beta", "waystone GLOBAL Gamma", "waystone ACTIVATION Delta",
                "waystones", "click Manage Groups", "click New Group", "click Gamma", "click Enter group name...", "type Trip", "click Create",
                "click Trip (1)", "click Add", "click Beta", "click Done", "click Add", "click Alpha", "click Done",
                // Gamma, Beta, Alpha: the first row moves down one place.
                "mouse 294 55", "screen", "click Done", "click Done", "click Group: All", "click Trip", "screen",
                "click Visibility: All", "screen", "click Visibility: Everyone", "screen");
        List<String> screens = Console.screens(out);
        assertEquals(List.of("Beta", "Gamma", "Alpha"), Console.rows(screens.get(0), "178x20"));
        // The list follows Trip's order, not the alphabetical order of the names.
        assertEquals(List.of("Beta", "Gamma", "Alpha"), Console.rows(screens.get(1), WAYSTONE_ROW));
        assertTrue(screens.get(1).contains("button \"Group: Trip\""), screens.get(1));
        List<String> arrows = screens.get(1).lines().filter(l -> l.contains("\"\u2191\"") || l.contains("\"\u2193\"")).toList();
        // Three rows with two arrows each, all hidden on this list.
        assertTrue(arrows.size() == 6 && arrows.stream().allMatch(l -> l.endsWith("hidden")), screens.get(1));
        // One click shows only the global waystones; the next shows only those seen on activation.
        assertEquals(List.of("Gamma", "Alpha"), Console.rows(screens.get(2), WAYSTONE_ROW));
        assertEquals(List.of("Beta"), Console.rows(screens.get(3), WAYSTONE_ROW));

        String again = Console.run(run, "waystones", "screen");
        String screen = Console.screens(again).get(0);
        assertTrue(screen.contains("button \"Group: Trip\"") && screen.contains("button \"Visibility: Activation\""), screen);
        assertEquals(List.of("Beta"), Console.rows(screen, WAYSTONE_ROW));
    }
}
