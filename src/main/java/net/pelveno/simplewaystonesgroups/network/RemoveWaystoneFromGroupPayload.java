/*
 * Carries a client request to take one waystone, identified by its UUID, out of a named group. The
 * codec writes the name first, cut to 256 characters and written as empty when null, then the
 * UUID, and it reads them back in the same order.
 */
package net.pelveno.simplewaystonesgroups.network;

import java.util.UUID;

import net.minecraft.class_2960;
import net.minecraft.class_4844;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record RemoveWaystoneFromGroupPayload(
        String groupName,
        UUID waystoneUid
) implements class_8710 {
    public static final class_2960 IDENTIFIER = class_2960.method_60655("simplewaystonesgroups", "remove_from_group");
    public static final class_8710.class_9154<RemoveWaystoneFromGroupPayload> ID = new class_8710.class_9154<>(IDENTIFIER);

    private static final int MAX_GROUP_LEN = 256;

    public static final class_9139<class_9129, RemoveWaystoneFromGroupPayload> CODEC = class_9139.method_56437(
            (buf, payload) -> {
                buf.method_10814(trimTo(payload.groupName, MAX_GROUP_LEN));
                // The encode order here must match the decoder below, which reads the string and
                // then the UUID.
                class_4844.field_48453.encode(buf, payload.waystoneUid);
            },
            buf -> new RemoveWaystoneFromGroupPayload(buf.method_19772(), class_4844.field_48453.decode(buf))
    );

    /**
     * Truncates the name to its first max characters. A null name becomes the empty string, which
     * the server then rejects as blank.
     */
    private static String trimTo(String s, int max) {
        if (s == null) return "";
        return s.length() <= max ? s : s.substring(0, max);
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
