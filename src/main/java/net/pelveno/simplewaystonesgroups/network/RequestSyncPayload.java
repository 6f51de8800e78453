/*
 * Empty payload that a client sends to ask the server for a fresh sync of its group data.
 */
package net.pelveno.simplewaystonesgroups.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/** Sent by the client to request a sync of the groups data. */
public record RequestSyncPayload() implements class_8710 {
    public static final class_2960 IDENTIFIER = class_2960.method_60655("simplewaystonesgroups", "request_sync");
    public static final class_8710.class_9154<RequestSyncPayload> ID = new class_8710.class_9154<>(IDENTIFIER);

    /**
     * The payload carries no fields, so the codec is built from one fixed instance and writes no
     * data of its own.
     */
    public static final class_9139<class_9129, RequestSyncPayload> CODEC = class_9139.method_56431(new RequestSyncPayload());

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
