/*
 * Carries a client request to put one waystone, identified by its UUID, into one of the player's
 * named groups. The codec writes the group name first, cut to at most 256 characters and written
 * as an empty string when null, then the waystone UUID, and it decodes them in that same order.
 */
package net.pelveno.simplewaystonesgroups.network;

import java.util.UUID;

import net.minecraft.class_2960;
import net.minecraft.class_4844;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record AddWaystoneToGroupPayload(
        String groupName,
        UUID waystoneUid
) implements class_8710 {
    public static final class_2960 IDENTIFIER = class_2960.method_60655("simplewaystonesgroups", "add_to_group");
    public static final class_8710.class_9154<AddWaystoneToGroupPayload> ID = new class_8710.class_9154<>(IDENTIFIER);

    private static final int MAX_GROUP_LEN = 256;

    public static final class_9139<class_9129, AddWaystoneToGroupPayload> CODEC = class_9139.method_56437(
            (buf, payload) -> {
                buf.method_10814(trimTo(payload.groupName, MAX_GROUP_LEN));
                // The UUID has to come after the name, because the decoder reads the string first
                // and the UUID second, and swapping either side would misread the buffer.
                class_4844.field_48453.encode(buf, payload.waystoneUid);
            },
            buf -> new AddWaystoneToGroupPayload(buf.method_19772(), class_4844.field_48453.decode(buf))
    );

    private static String trimTo(String s, int max) {
        if (s == null) return "";
        return s.length() <= max ? s : s.substring(0, max);
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
