// Stand-in for Minecraft's client (a host no registry serves): the run directory, the current
// screen at a fixed GUI size, and the one player's connection to the integrated server. Work
// handed to execute runs at once, on the one thread there is.
package net.minecraft;

import java.io.File;
import java.util.concurrent.Executor;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;

public class class_310 implements Executor {
    /** A 1280 x 720 window at GUI scale 3. */
    public static final int GUI_WIDTH = 427;
    public static final int GUI_HEIGHT = 240;

    private static class_310 instance;

    /** runDirectory */
    public final File field_1697;
    /** world */
    public class_638 field_1687;
    /** currentScreen */
    public class_437 field_1755;
    /** textRenderer */
    public final class_327 field_1772 = new class_327();
    private final class_1041 window = new class_1041();
    private class_1132 server;
    private class_634 networkHandler;

    public class_310(File runDirectory) {
        this.field_1697 = runDirectory;
        instance = this;
    }

    /** getInstance */
    public static class_310 method_1551() {
        return instance;
    }

    /** setScreen: the new screen is initialised at the GUI size. */
    public void method_1507(class_437 screen) {
        field_1755 = screen;
        if (screen != null) screen.init(this, GUI_WIDTH, GUI_HEIGHT);
    }

    /** getCurrentServerEntry: none in single player. */
    public class_642 method_1558() {
        return null;
    }

    /** getServer */
    public class_1132 method_1576() {
        return server;
    }

    /** getWindow */
    public class_1041 method_22683() {
        return window;
    }

    public class_634 getNetworkHandler() {
        return networkHandler;
    }

    @Override
    public void execute(Runnable task) {
        task.run();
    }

    /** The client's world is set, then the player joins: the server's JOIN, then the client's. */
    public void joinWorld(class_1132 server, String playerName) {
        this.server = server;
        this.field_1687 = new class_638();
        class_3222 player = server.method_3760().connect(playerName);
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(player.field_13987, payload -> ServerPlayNetworking.send(player, payload), server);
        networkHandler = new class_634(player);
        ClientPlayConnectionEvents.JOIN.invoker().onPlayReady(networkHandler, ClientPlayNetworking::send, this);
    }

    /** The player leaves: the screen closes, DISCONNECT fires, and the world is gone. */
    public void disconnect() {
        method_1507(null);
        ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(networkHandler, this);
        server.method_3760().remove(networkHandler.player());
        networkHandler = null;
        field_1687 = null;
        server = null;
    }
}
