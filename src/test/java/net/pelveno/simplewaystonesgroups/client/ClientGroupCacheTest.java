/*
 * Tests the static cache directly, without the game. Each change and sync callback is recorded in
 * calls, so a test can check which edits fire them and in what order.
 */
package net.pelveno.simplewaystonesgroups.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ClientGroupCacheTest {

    private final UUID a = UUID.randomUUID();
    private final UUID b = UUID.randomUUID();
    private final UUID c = UUID.randomUUID();
    private final List<String> calls = new ArrayList<>();

    @BeforeEach
    void empty() {
        // The cache is static, and clear resets neither the lock nor the callbacks, so each test
        // sets all three afresh; otherwise a lock from one test would hold in the next.
        ClientGroupCache.clear();
        ClientGroupCache.setSyncLockGroup(null);
        ClientGroupCache.setOnChange(() -> calls.add("change"));
        ClientGroupCache.setOnSyncReceived(() -> calls.add("sync"));
    }

    @Test
    void keysNameAPlayerOrAServerGroup() {
        assertEquals("Trip", ClientGroupCache.keyToName(ClientGroupCache.playerKey("Trip")));
        assertEquals("Hub", ClientGroupCache.keyToName(ClientGroupCache.serverKey("Hub")));
        assertNull(ClientGroupCache.keyToName("Trip"));
        assertNull(ClientGroupCache.keyToName(null));
        assertTrue(ClientGroupCache.isServerGroup("server:Hub"));
        assertFalse(ClientGroupCache.isServerGroup("player:Hub"));
    }

    @Test
    void localEditsChangePlayerGroupsAsTheServerDoes() {
        ClientGroupCache.receiveSync(Map.of(), Map.of("Hub", List.of(a)));
        ClientGroupCache.createGroupLocal("Trip");
        ClientGroupCache.addToGroupLocal("player:Trip", a);
        // The plain name and the player key reach the same group, and adding a a second time
        // leaves the list as it was.
        ClientGroupCache.addToGroupLocal("Trip", a);
        ClientGroupCache.addToGroupLocal("Trip", b);
        // Both edits of Hub are ignored, because a server key yields no player group name, so Hub
        // keeps only a.
        ClientGroupCache.addToGroupLocal("server:Hub", b);
        ClientGroupCache.deleteGroupLocal("server:Hub");
        assertEquals(List.of(a, b), ClientGroupCache.getWaystonesInGroup("player:Trip"));
        assertEquals(List.of(a), ClientGroupCache.getWaystonesInGroup("server:Hub"));
        assertTrue(ClientGroupCache.isInGroup(b, "player:Trip"));
        ClientGroupCache.removeFromGroupLocal("player:Trip", a);
        ClientGroupCache.removeFromGroupLocal("Trip", b);
        // Removing Trip's last waystone removed Trip itself, leaving only the server key.
        assertEquals(Set.of("server:Hub"), ClientGroupCache.getValidSelectionKeys());
        assertTrue(ClientGroupCache.getWaystonesInGroup("player:Trip").isEmpty());
    }

    @Test
    void reorderingMovesOnePlaceOrToAnEndAndNotPastEither() {
        List.of(a, b, c).forEach(uid -> ClientGroupCache.addToGroupLocal("Trip", uid));
        // The three adds each fired the change callback; clearing the record lets the next check
        // cover only the moves.
        calls.clear();
        ClientGroupCache.reorderMoveUp("player:Trip", a);
        ClientGroupCache.reorderMoveDown("player:Trip", c);
        ClientGroupCache.reorderMoveToFirst("player:Trip", a);
        // Each of these asks for a step past an end or a move to the place the waystone already
        // holds, so none changes the list or calls back.
        assertEquals(List.of(), calls);
        ClientGroupCache.reorderMoveDown("player:Trip", a);
        // From [a, b, c], moving a down gives [b, a, c]; b to last gives [a, c, b]; b to first and
        // then c up give [b, c, a].
        assertEquals(List.of(b, a, c), ClientGroupCache.getWaystonesInGroup("player:Trip"));
        ClientGroupCache.reorderMoveToLast("player:Trip", b);
        assertEquals(List.of(a, c, b), ClientGroupCache.getWaystonesInGroup("player:Trip"));
        ClientGroupCache.reorderMoveToFirst("player:Trip", b);
        ClientGroupCache.reorderMoveUp("player:Trip", c);
        assertEquals(List.of(b, c, a), ClientGroupCache.getWaystonesInGroup("player:Trip"));
    }

    @Test
    void aSyncReplacesBothMapsButTheLockedGroupThenCallsBack() {
        ClientGroupCache.addToGroupLocal("Trip", a);
        ClientGroupCache.addToGroupLocal("Trip", b);
        ClientGroupCache.setSyncLockGroup("player:Trip");
        calls.clear();
        // Trip is locked while it holds [a, b], so the sync's [b] for it is dropped, while Other
        // and Hub still arrive.
        ClientGroupCache.receiveSync(Map.of("Trip", List.of(b), "Other", List.of(c)), Map.of("Hub", List.of(a)));
        assertEquals(List.of("change", "sync"), calls);
        assertEquals(List.of(a, b), ClientGroupCache.getWaystonesInGroup("player:Trip"));
        assertEquals(Set.of("player:Trip", "player:Other", "server:Hub"), ClientGroupCache.getValidSelectionKeys());
        ClientGroupCache.setSyncLockGroup(null);
        ClientGroupCache.receiveSync(Map.of("Trip", List.of(b)), Map.of());
        assertEquals(Map.of("Trip", List.of(b)), ClientGroupCache.getSnapshot());
        calls.clear();
        ClientGroupCache.clear();
        assertEquals(List.of(), calls);
        assertTrue(ClientGroupCache.getPlayerGroupNames().isEmpty());
    }
}
