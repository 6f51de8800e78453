/*
 * Carries a client request to delete one named group, encoded as a single string that is cut to
 * 256 characters, with null written as empty.
 */
package net.pelveno.simplewaystonesgroups.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record DeleteGroupPayload(String groupName) implements class_8710 {
    public static final class_2960 IDENTIFIER = class_2960.method_60655("simplewaystonesgroups", "delete_group");
    public static final class_8710.class_9154<DeleteGroupPayload> ID = new class_8710.class_9154<>(IDENTIFIER);

    private static final int MAX_LEN = 256;

    /**
     * The decoder does not call trimTo, so the 256-character cap is applied only when this side
     * encodes.
     */
    public static final class_9139<class_9129, DeleteGroupPayload> CODEC = class_9139.method_56437(
            (buf, p) -> buf.method_10814(trimTo(p.groupName, MAX_LEN)),
            buf -> new DeleteGroupPayload(buf.method_19772())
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
