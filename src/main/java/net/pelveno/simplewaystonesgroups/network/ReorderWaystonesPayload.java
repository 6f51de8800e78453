/*
 * Carries a client request to set the order of waystones within one named group as a list of
 * UUIDs. On the wire this is the name, cut to 256 characters, then a count, then that many UUIDs.
 * Both encoding and decoding cap the list at 2048 entries.
 */
package net.pelveno.simplewaystonesgroups.network;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_2960;
import net.minecraft.class_4844;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record ReorderWaystonesPayload(
        String groupName,
        List<UUID> orderedIds
) implements class_8710 {
    public static final class_2960 IDENTIFIER = class_2960.method_60655("simplewaystonesgroups", "reorder_waystones");
    public static final class_8710.class_9154<ReorderWaystonesPayload> ID = new class_8710.class_9154<>(IDENTIFIER);

    private static final int MAX_GROUP_LEN = 256;
    private static final int MAX_WAYSTONES = 2048;

    public static final class_9139<class_9129, ReorderWaystonesPayload> CODEC = class_9139.method_56437(
            (buf, payload) -> {
                buf.method_10814(trimTo(payload.groupName, MAX_GROUP_LEN));
                // A null list is written as a count of 0. A longer list is cut, so a list of 3000
                // IDs writes the count 2048 and only its first 2048 UUIDs, in list order.
                int n = payload.orderedIds != null ? Math.min(payload.orderedIds.size(), MAX_WAYSTONES) : 0;
                buf.method_10804(n);
                if (payload.orderedIds != null) {
                    for (int i = 0; i < n; i++) {
                        class_4844.field_48453.encode(buf, payload.orderedIds.get(i));
                    }
                }
            },
            buf -> {
                String groupName = buf.method_19772();
                // The count read from the buffer is capped at 2048 before the loop. The result is
                // always a new, non-null list, which is empty when the count is 0.
                int n = Math.min(buf.method_10816(), MAX_WAYSTONES);
                List<UUID> list = new ArrayList<>();
                for (int i = 0; i < n; i++) {
                    list.add(class_4844.field_48453.decode(buf));
                }
                return new ReorderWaystonesPayload(groupName, list);
            }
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
