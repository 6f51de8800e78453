// Stand-in for Minecraft's ServerCommandSource (a host no registry serves): a player's command
// source; feedback and errors are printed as plain text.
package net.minecraft;

import java.util.function.Supplier;

import net.minecraft.server.MinecraftServer;

public class class_2168 {
    private final MinecraftServer server;
    private final int permissionLevel;

    public class_2168(MinecraftServer server, int permissionLevel) {
        this.server = server;
        this.permissionLevel = permissionLevel;
    }

    /** hasPermissionLevel */
    public boolean method_9259(int level) {
        return permissionLevel >= level;
    }

    /** getServer */
    public MinecraftServer method_9211() {
        return server;
    }

    /** sendError */
    public void method_9213(class_2561 message) {
        System.out.println("error: " + message.getString());
    }

    /** sendFeedback */
    public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) {
        System.out.println(feedback.get().getString());
    }
}
