/*
 * Tests /swg through Console sessions by reading its printed answers, and once inside the test
 * process to check who may run it. Each test starts from three waystones placed by an earlier
 * session in the same run directory: two global ones, Spawn Plaza and Farm, and Mine, which is
 * seen on activation.
 */
package net.pelveno.simplewaystonesgroups.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.class_1132;
import net.minecraft.class_2168;
import net.pelveno.simplewaystonesgroups.Console;
import net.pelveno.simplewaystonesgroups.SimpleWaystonesGroups;
import net.pelveno.simplewaystonesgroups.data.ServerSharedGroupData;

class SharedGroupsCommandTest {

    @TempDir
    Path run;
    private String farm;
    private String mine;

    @BeforeEach
    void placeWaystones() throws Exception {
        // Runs as its own session before each test; Spawn Plaza's UUID is not kept here and is
        // read from an answer where it is needed.
        String out = Console.run(run, "waystone GLOBAL Spawn Plaza", "waystone GLOBAL Farm", "waystone ACTIVATION Mine");
        farm = Console.uuidOf(out, "Farm");
        mine = Console.uuidOf(out, "Mine");
    }

    /** The lines printed after the start's greeting, less the last, which says the world is saved. */
    private List<String> answers(String... lines) throws Exception {
        List<String> out = Console.run(run, lines).lines().dropWhile(l -> !l.startsWith("Player joined")).toList();
        // Index 1 skips the Player joined line itself; if fewer than two lines follow the skip,
        // subList throws.
        return out.subList(1, out.size() - 1);
    }

    @Test
    void swgChangesTheSharedGroupsAndSendsThemToThePlayers() throws Exception {
        List<String> out = answers("/swg create \"Far Lands\"", "/swg add \"Far Lands\" Spawn", "/swg add \"Far Lands\" " + farm,
                "/swg list", "/swg list \"Far Lands\"", "waystones", "click Group: All", "screen", "esc",
                "/swg remove \"Far Lands\" Farm", "/swg rename \"Far Lands\" Home", "/swg removeall Home", "/swg list Home",
                "/swg create Hub", "/swg delete Hub", "/swg deleteall", "/swg list");
        // Spawn Plaza's UUID is the text between parentheses in the second answer; the name Spawn
        // alone was enough to add it.
        String spawn = out.get(1).replaceAll(".*\\((.*)\\).*", "$1");
        assertEquals(List.of("Created shared group Far Lands.", "Added Spawn Plaza (" + spawn + ") to Far Lands.",
                "Added Farm (" + farm + ") to Far Lands.", "Shared groups: Far Lands", "Far Lands holds 2 waystones:", "  " + spawn, "  " + farm),
                out.subList(0, 7));
        // The chooser opened mid-session already lists Far Lands as a server group, so the
        // command's change reached the client.
        assertTrue(out.get(7).startsWith("== Select Group") && out.contains("#3 button \"Far Lands\" #55FFFF 93,91 240x20"), String.join("\n", out));
        // After Farm's removal, Home holds only Spawn Plaza, so removeall counts one; Hub is
        // deleted before deleteall, which then counts one group.
        assertEquals(List.of("Removed Farm (" + farm + ") from Far Lands.", "Renamed shared group Far Lands to Home.",
                "Removed 1 waystones from Home.", "Home holds no waystones.", "Created shared group Hub.", "Deleted shared group Hub.",
                "Deleted 1 shared groups.", "There are no shared groups."), out.subList(out.size() - 8, out.size()));
    }

    @Test
    void swgRefusesWhatItCannotDo() throws Exception {
        // Mine is refused both by name and by UUID; the spaces around Base are dropped; farm is
        // found regardless of case; ar finds Farm, the only placed name containing it, which is
        // already in Hub; HUB counts as Hub's own name.
        List<String> out = answers("/swg create Hub", "/swg create \" Base \"", "/swg create Hub", "/swg create \"\"", "/swg add Hub Mine",
                "/swg add Hub " + mine, "/swg add Nowhere Farm", "/swg add Hub farm", "/swg add Hub ar", "/swg remove Hub \"Spawn Plaza\"",
                "/swg rename Hub HUB", "/swg rename Hub Base", "/swg rename Hub \"\"", "/swg delete Nowhere", "/swg nonsense", "/swg create \"open");
        assertEquals(List.of("Created shared group Hub.", "Created shared group Base.", "error: A shared group named Hub already exists.",
                "error: The group name must not be empty.", "error: There is no waystone Mine that everyone can use.",
                "error: There is no waystone " + mine + " that everyone can use.", "error: There is no shared group named Nowhere.",
                "Added Farm (" + farm + ") to Hub.", "Farm (" + farm + ") is already in Hub.",
                out.get(9), "error: The new name of Hub is the same as the old one.", "error: A shared group named Base already exists.",
                "error: The new group name must not be empty.", "error: There is no shared group named Nowhere.",
                "error: Unknown or incomplete command: swg nonsense<--[HERE]", "error: Unclosed quoted string"), out);
        assertTrue(out.get(9).matches("error: Spawn Plaza \\(.*\\) is not in Hub\\."), out.get(9));
    }

    @Test
    void swgSuggestsGroupsAndWaystones() throws Exception {
        List<String> out = answers("/swg create \"Far Lands\"", "/swg create Hub", "/swg add Hub Farm", "suggest /swg delete ",
                "suggest /swg add Hub ", "suggest /swg add Hub sp", "suggest /swg remove Hub ", "suggest /swg re");
        // After the three setup answers: delete offers both groups, quoted where needed; add
        // offers both global waystones, including Farm though Hub holds it, and never Mine; sp
        // narrows to Spawn Plaza; remove offers Hub's one waystone.
        assertEquals(List.of("\"Far Lands\"", "Hub", "Farm", "\"Spawn Plaza\"", "\"Spawn Plaza\"", "Farm", "rename", "remove", "removeall"),
                out.subList(3, out.size()));
    }

    @Test
    void swgIsForOperatorsOnly() throws Exception {
        new SimpleWaystonesGroups().onInitialize();
        class_1132 server = new class_1132(run.resolve("saves/world"));
        server.start();
        var dispatcher = server.getCommandManager().getDispatcher();
        // Commands go straight to the dispatcher; class_2168 gets 2 for the accepted create and 0
        // for each refused command.
        dispatcher.execute("swg create Hub", new class_2168(server, 2));
        for (String command : List.of("swg create Base", "swg rename Hub Base", "swg removeall Hub", "swg delete Hub", "swg deleteall")) {
            assertThrows(CommandSyntaxException.class, () -> dispatcher.execute(command, new class_2168(server, 0)), command);
        }
        // Only the create run with 2 took effect.
        assertEquals(Set.of("Hub"), ServerSharedGroupData.get(server).getGroupNames());
    }
}
