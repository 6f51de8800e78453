/*
 * Runs the mod, a world and a client inside the test process, builds a two-waystone group Trip
 * through the mod's packets, and then drives the remove screen by rendering it and clicking
 * labels. The last check is the group as the server stores it.
 */
package net.pelveno.simplewaystonesgroups.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.blay09.mods.waystones.api.Waystone;
import net.blay09.mods.waystones.api.WaystoneVisibility;
import net.blay09.mods.waystones.core.WaystoneManager;
import net.minecraft.class_1132;
import net.minecraft.class_11909;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.pelveno.simplewaystonesgroups.SimpleWaystonesGroups;
import net.pelveno.simplewaystonesgroups.SimpleWaystonesGroupsClient;
import net.pelveno.simplewaystonesgroups.data.WaystoneGroupData;
import net.pelveno.simplewaystonesgroups.network.ModPackets;

/** Nothing in the mod opens this screen, so the test constructs it, on the mod started in this process. */
class RemoveWaystoneFromGroupScreenTest {

    @TempDir
    Path run;

    /**
     * Draws the screen held in field_1755 into a new class_332, whose lines and widgets the
     * helpers below read.
     */
    private static class_332 render(class_310 client) {
        class_332 frame = new class_332();
        client.field_1755.method_25394(frame, 0, 0, 0);
        return frame;
    }

    private static String frame(class_310 client) {
        return String.join("\n", render(client).lines());
    }

    /**
     * Renders again before each click, so the widget found is the one now shown; the click goes
     * one past its method_46426 and method_46427 values. A missing label throws from orElseThrow.
     */
    private static void click(class_310 client, String label) {
        class_339 widget = render(client).widgets().stream().filter(w -> w.label().equals(label)).findFirst().orElseThrow();
        client.field_1755.method_25402(new class_11909(widget.method_46426() + 1, widget.method_46427() + 1, 0), false);
    }

    @Test
    void theChosenWaystonesLeaveTheGroupOnDone() {
        new SimpleWaystonesGroups().onInitialize();
        new SimpleWaystonesGroupsClient().onInitializeClient();
        class_1132 server = new class_1132(run.resolve("world"));
        server.start();
        Waystone spawn = WaystoneManager.get(server).place("Spawn", WaystoneVisibility.GLOBAL);
        Waystone mine = WaystoneManager.get(server).place("Mine", WaystoneVisibility.ACTIVATION);
        class_310 client = new class_310(run.toFile());
        client.joinWorld(server, "Player");
        UUID player = client.getNetworkHandler().player().method_5667();
        ModPackets.sendCreateGroup("Trip");
        ModPackets.sendAddWaystoneToGroup("Trip", spawn.getWaystoneUid());
        ModPackets.sendAddWaystoneToGroup("Trip", mine.getWaystoneUid());
        // manage is shown before the remove screen and is passed to it as its parent; after Done,
        // field_1755 must be this same object.
        ManageGroupsScreen manage = new ManageGroupsScreen(List.of(spawn, mine), null, null);
        client.method_1507(manage);
        client.method_1507(new RemoveWaystoneFromGroupScreen("Trip", List.of(spawn, mine), manage));
        assertTrue(frame(client).contains("button \"Spawn\" #FFFF55"), frame(client));
        click(client, "Mine");
        // Clicking Mine chooses it, so its colour becomes #55FF55.
        assertTrue(frame(client).contains("button \"Mine\" #55FF55"), frame(client));
        assertEquals(4, render(client).widgets().size(), frame(client));
        click(client, "Done");
        assertSame(manage, client.field_1755);
        // Back on the parent, Trip's row counts one waystone.
        assertTrue(frame(client).contains("button \"Trip (1)\""), frame(client));
        // Only Mine left the server's group; Spawn was not chosen, so it stays.
        assertEquals(List.of(spawn.getWaystoneUid()), WaystoneGroupData.get(server).getWaystonesInGroup(player, "Trip"));
    }
}
