// Stand-in for Minecraft's Uuids (a host no registry serves).
package net.minecraft;

import java.util.UUID;

public final class class_4844 {
    /** PACKET_CODEC: the two halves of the UUID. */
    public static final class_9139<class_9129, UUID> field_48453 = class_9139.method_56437(
            (buf, uuid) -> buf.writeLong(uuid.getMostSignificantBits()).writeLong(uuid.getLeastSignificantBits()),
            buf -> new UUID(buf.readLong(), buf.readLong()));

    private class_4844() {
    }
}
