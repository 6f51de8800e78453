/*
 * Writes each network payload into a fresh buffer and decodes it back. roundTrip asserts that
 * decoding consumes exactly the bytes that encoding wrote, and the test checks the limits the
 * codecs put on names and id lists.
 */
package net.pelveno.simplewaystonesgroups.network;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

import net.minecraft.class_9129;
import net.minecraft.class_9139;

class PayloadCodecTest {

    private static <T> T roundTrip(class_9139<class_9129, T> codec, T payload) {
        class_9129 buf = new class_9129();
        codec.encode(buf, payload);
        T read = codec.decode(buf);
        // Bytes left over would mean the decoder read less than the encoder wrote.
        assertEquals(0, buf.readableBytes());
        return read;
    }

    @Test
    void payloadsCutLongNamesAndListsAndReadBackWhatTheyWrote() {
        // A 300-character name comes back cut to its first 256 characters.
        assertEquals("x".repeat(256), roundTrip(CreateGroupPayload.CODEC, new CreateGroupPayload("x".repeat(300))).groupName());
        // A null name is written so that it reads back as the empty string.
        assertEquals("", roundTrip(DeleteGroupPayload.CODEC, new DeleteGroupPayload(null)).groupName());
        List<UUID> ids = Stream.generate(UUID::randomUUID).limit(3000).toList();
        ReorderWaystonesPayload reorder = roundTrip(ReorderWaystonesPayload.CODEC, new ReorderWaystonesPayload("Trip", ids));
        // 3000 ids come back as the first 2048, in their original order.
        assertEquals(ids.subList(0, 2048), reorder.orderedIds());
        UUID uid = UUID.randomUUID();
        assertEquals(new AddWaystoneToGroupPayload("Trip", uid), roundTrip(AddWaystoneToGroupPayload.CODEC, new AddWaystoneToGroupPayload("Trip", uid)));
        SyncDataPayload sync = roundTrip(SyncDataPayload.CODEC, new SyncDataPayload(Map.of("Trip", List.of(uid), "Empty", List.of()), null));
        // The null second map comes back as an empty map, so the decoded payload equals one built
        // with Map.of().
        assertEquals(new SyncDataPayload(Map.of("Trip", List.of(uid), "Empty", List.of()), Map.of()), sync);
    }
}
