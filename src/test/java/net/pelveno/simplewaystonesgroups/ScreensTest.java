/*
 * Drives the screens through Console sessions in a fresh run directory and checks the frames
 * printed by each `screen` line. Each test types one session, splits the output with
 * Console.screens, and picks button labels out of a frame by their printed size. The sizes are
 * 104x20 and 116x20 for the chooser's two columns, 214x20 for the Manage Groups list, 240x20 for
 * waystones to choose, and 178x20 for the edit screen's rows. Colours are read the same way:
 * #FFFF55 shows on global waystones, #55FF55 on a chosen one and #55FFFF on a server group.
 */
package net.pelveno.simplewaystonesgroups;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ScreensTest {

    /**
     * A new directory for each test, so every session starts with no world saved before it.
     */
    @TempDir
    Path run;

    /** From Manage Groups: a new group of the given waystones. */
    private static List<String> newGroup(String name, String... waystones) {
        // Waystones are clicked before the name is typed, and Create ends the sequence, leaving
        // the session back on Manage Groups.
        List<String> lines = new ArrayList<>(List.of("click New Group"));
        for (String waystone : waystones) lines.add("click " + waystone);
        lines.addAll(List.of("click Enter group name...", "type " + name, "click Create"));
        return lines;
    }

    /**
     * Flattens strings and lists of strings, such as newGroup returns, into one list of typed
     * lines; any other kind of part fails the cast to String.
     */
    private static List<String> lines(Object... parts) {
        List<String> lines = new ArrayList<>();
        for (Object part : parts) {
            if (part instanceof List<?> list) list.forEach(l -> lines.add((String) l));
            else lines.add((String) part);
        }
        return lines;
    }

    private List<String> run(List<String> lines) throws Exception {
        // Index 0 of the result is the first `screen` frame of the session.
        return Console.screens(Console.run(run, lines.toArray(String[]::new)));
    }

    @Test
    void groupSelectShowsBothColumnsAndSearchesScrollsChoosesAndCancels() throws Exception {
        // There are five server groups and one player group, Mine. Three rows show per column, so
        // one wheel step moves G1–G3 to G2–G4, the click at y 150 on the track jumps to the end,
        // G3–G5, and the thumb drag from the end stays there. Typing 4 into the search leaves only
        // G4; choosing it sets the main button; Cancel on a reopened chooser keeps G4; All resets
        // the button.
        List<String> screens = run(lines("waystone GLOBAL Spawn", "/swg create G1", "/swg create G2", "/swg create G3", "/swg create G4",
                "/swg create G5", "waystones", "click Manage Groups", newGroup("Mine", "Spawn"), "click Done", "click Group: All", "screen",
                "scroll 120 100 -1", "screen", "mouse 205 150", "screen", "mouse 205 92", "drag 205 100 27", "screen",
                "click Search groups...", "type 4", "screen", "click G4", "click Group: G4", "click Cancel", "screen",
                "click Group: G4", "click All", "screen"));
        assertTrue(screens.get(0).contains("text \"Server Groups\"") && screens.get(0).contains("text \"My Groups\""), screens.get(0));
        assertEquals(List.of("G1", "G2", "G3"), Console.rows(screens.get(0), "104x20"));
        assertEquals(List.of("Mine"), Console.rows(screens.get(0), "116x20"));
        assertTrue(screens.get(0).contains("button \"G1\" #55FFFF"), screens.get(0));
        // The wheel, a click low on the scrollbar's track, and a drag of its thumb.
        assertEquals(List.of("G2", "G3", "G4"), Console.rows(screens.get(1), "104x20"));
        assertEquals(List.of("G3", "G4", "G5"), Console.rows(screens.get(2), "104x20"));
        assertEquals(List.of("G3", "G4", "G5"), Console.rows(screens.get(3), "104x20"));
        // The search match is listed at 116x20, the My Groups size, though G4 is a server group.
        assertEquals(List.of("G4"), Console.rows(screens.get(4), "116x20"));
        // Choosing a group closes the chooser and names the group on the main screen's button.
        assertTrue(screens.get(5).contains("button \"Group: G4\""), screens.get(5));
        assertTrue(screens.get(6).contains("button \"Group: All\""), screens.get(6));
    }

    @Test
    void manageGroupsListsSearchesScrollsDeletesAndOpensTheEditScreen() throws Exception {
        // Six groups are made, with A1 holding both waystones. Five rows fit, so one wheel step
        // shows A2–A6 and dragging the thumb 20 up returns to A1–A5. The lower-case search a3
        // still finds A3, and ✕ beside that one match deletes it.
        List<String> screens = run(lines("waystone GLOBAL Spawn", "waystone ACTIVATION Mine", "waystones", "click Manage Groups",
                newGroup("A1", "Spawn", "Mine"), newGroup("A2", "Spawn"), newGroup("A3", "Mine"), newGroup("A4", "Spawn"),
                newGroup("A5", "Spawn"), newGroup("A6", "Spawn"), "screen", "scroll 150 100 -1", "screen", "drag 335 100 -20", "screen",
                "click Search groups...", "type a3", "screen", "click \u2715", "click Search groups...", "key backspace", "screen",
                "click A1 (2)", "screen"));
        assertEquals(List.of("A1 (2)", "A2 (1)", "A3 (1)", "A4 (1)", "A5 (1)"), Console.rows(screens.get(0), "214x20"));
        assertEquals(List.of("A2 (1)", "A3 (1)", "A4 (1)", "A5 (1)", "A6 (1)"), Console.rows(screens.get(1), "214x20"));
        assertEquals(List.of("A1 (2)", "A2 (1)", "A3 (1)", "A4 (1)", "A5 (1)"), Console.rows(screens.get(2), "214x20"));
        assertEquals(List.of("A3 (1)"), Console.rows(screens.get(3), "214x20"));
        // After a backspace in the search box, every remaining group is listed and A3 is gone.
        assertEquals(List.of("A1 (2)", "A2 (1)", "A4 (1)", "A5 (1)", "A6 (1)"), Console.rows(screens.get(4), "214x20"));
        // A row's label carries its count, but the edit screen's title carries only the name.
        assertTrue(screens.get(5).contains("text \"Editing A1\""), screens.get(5));
        // The deletion reached the server: the world's saved group file no longer names A3.
        assertFalse(Files.readString(run.resolve("saves/world/data/waystonesgroups_data.json")).contains("A3"));
    }

    @Test
    void newGroupRefusesAnEmptyNameWithARedOutlineAndCreatesOtherwise() throws Exception {
        List<String> screens = run(lines("waystone GLOBAL Spawn", "waystone ACTIVATION Mine", "waystones", "click Manage Groups",
                "click New Group", "screen", "click Spawn", "click Create", "screen", "click Cancel", "screen",
                "click New Group", "click Search waystones...", "type mi", "screen", "click Mine", "click Create", "screen",
                "click Enter group name...", "type Deep", "click Create", "screen"));
        // With nothing chosen, Create is inactive; Spawn carries the global colour, while Mine has
        // no colour before its position.
        assertTrue(screens.get(0).contains("button \"Spawn\" #FFFF55") && screens.get(0).contains("button \"Mine\" 87")
                && screens.get(0).contains("button \"Create\" 108,180 100x20 inactive"), screens.get(0));
        // With Spawn chosen but no name, Create is refused: a line is filled from 86,155 to
        // 328,156 in #FFFF0000, and Spawn stays chosen.
        assertTrue(screens.get(1).contains("fill 86,155 to 328,156 #FFFF0000") && screens.get(1).contains("button \"Spawn\" #55FF55"), screens.get(1));
        // Cancel creates nothing, so Manage Groups has no rows.
        assertTrue(Console.rows(screens.get(2), "214x20").isEmpty(), screens.get(2));
        // The search mi keeps only Mine, matched regardless of case.
        assertEquals(List.of("Mine"), Console.rows(screens.get(3), "240x20"));
        assertTrue(screens.get(4).contains("#FFFF0000"), screens.get(4));
        // Only Mine was chosen, so Deep holds one waystone.
        assertEquals(List.of("Deep (1)"), Console.rows(screens.get(5), "214x20"));
    }

    @Test
    void theEditScreenMovesRemovesAddsRenamesAndDeletes() throws Exception {
        // Trip starts with Spawn and Solo with Farm. Farm is chosen on Trip's Add screen and then
        // cancelled, and Mine is added with Done. At y 55, the first row, x 294 moves that row
        // down one place and x 315 removes it. The first rename is cancelled and the second makes
        // Trip into Trix; Solo is then deleted from its own edit screen.
        List<String> screens = run(lines("waystone GLOBAL Spawn", "waystone ACTIVATION Mine", "waystone GLOBAL Farm", "waystones",
                "click Manage Groups", newGroup("Trip", "Spawn"), newGroup("Solo", "Farm"), "click Trip (1)",
                "click Add", "click Farm", "click Cancel", "click Add", "screen", "click Mine", "click Done", "screen",
                "mouse 294 55", "screen", "mouse 315 55", "screen",
                "click Rename", "key backspace", "type x", "click Cancel", "click Rename", "key backspace", "type x", "click Done", "screen",
                "click Done", "screen", "click Solo (1)", "click Delete Group", "screen"));
        // The Add screen lists only waystones not in Trip, and after the cancel Farm has the
        // global colour, not the chosen one.
        assertEquals(List.of("Farm", "Mine"), Console.rows(screens.get(0), "240x20"));
        assertTrue(screens.get(0).contains("button \"Farm\" #FFFF55"), screens.get(0));
        // Mine is appended after Spawn; Farm, whose choice was cancelled, was not added.
        assertEquals(List.of("Spawn", "Mine"), Console.rows(screens.get(1), "178x20"));
        assertTrue(screens.get(1).contains("button \"Spawn\" #FFFF55"), screens.get(1));
        // Moving the first row down swaps Spawn and Mine.
        assertEquals(List.of("Mine", "Spawn"), Console.rows(screens.get(2), "178x20"));
        // Removing the first row, now Mine, leaves Spawn alone.
        assertEquals(List.of("Spawn"), Console.rows(screens.get(3), "178x20"));
        // The rename shows at once and is applied on Done.
        assertTrue(screens.get(4).contains("text \"Editing Trix\""), screens.get(4));
        assertEquals(List.of("Solo (1)", "Trix (1)"), Console.rows(screens.get(5), "214x20"));
        assertEquals(List.of("Trix (1)"), Console.rows(screens.get(6), "214x20"));
        String saved = Files.readString(run.resolve("saves/world/data/waystonesgroups_data.json"));
        // The saved file holds only the new name, and Solo's deletion reached it too.
        assertTrue(saved.contains("Trix") && !saved.contains("Trip") && !saved.contains("Solo"), saved);
    }
}
