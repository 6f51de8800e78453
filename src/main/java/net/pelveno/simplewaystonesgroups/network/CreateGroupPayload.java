/*
 * Carries a client request to create a named group. Its only field is the name, which is cut to
 * 256 characters and written as an empty string when null.
 */
package net.pelveno.simplewaystonesgroups.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record CreateGroupPayload(
        String groupName
) implements class_8710 {
    public static final class_2960 IDENTIFIER = class_2960.method_60655("simplewaystonesgroups", "create_group");
    public static final class_8710.class_9154<CreateGroupPayload> ID = new class_8710.class_9154<>(IDENTIFIER);

    private static final int MAX_LEN = 256;

    public static final class_9139<class_9129, CreateGroupPayload> CODEC = class_9139.method_56437(
            (buf, payload) -> buf.method_10814(trimTo(payload.groupName, MAX_LEN)),
            buf -> new CreateGroupPayload(buf.method_19772())
    );

    /**
     * Returns the string unchanged when it has at most max characters, and otherwise its first max
     * characters. For example, a 300-character name is sent as its first 256.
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
