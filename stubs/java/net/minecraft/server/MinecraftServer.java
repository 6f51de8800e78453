// Stand-in for Minecraft's server (a host no registry serves): a world folder with an overworld and
// its saved data, a player list and the commands. Work handed to execute runs at once, on the one
// thread there is.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.concurrent.Executor;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.minecraft.class_2170;
import net.minecraft.class_26;
import net.minecraft.class_3218;
import net.minecraft.class_3324;
import net.minecraft.class_5218;

public class MinecraftServer implements Executor {
    private final Path worldDirectory;
    private final class_3324 playerManager = new class_3324(this);
    private class_3218 overworld;
    private class_2170 commandManager;

    public MinecraftServer(Path worldDirectory) {
        this.worldDirectory = worldDirectory;
    }

    /** Loads the world, registers the commands and fires SERVER_STARTING. */
    public void start() {
        overworld = new class_3218(new class_26(worldDirectory.resolve("data")));
        commandManager = new class_2170();
        ServerLifecycleEvents.SERVER_STARTING.invoker().onServerStarting(this);
    }

    /** Fires SERVER_STOPPING, then writes the world's dirty saved data. */
    public void stop() {
        ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(this);
        overworld.method_17983().save();
    }

    /** getOverworld */
    public class_3218 method_30002() {
        return overworld;
    }

    /** getPlayerManager */
    public class_3324 method_3760() {
        return playerManager;
    }

    public class_2170 getCommandManager() {
        return commandManager;
    }

    /** getSavePath */
    public Path method_27050(class_5218 savePath) {
        return worldDirectory.resolve(savePath.relativePath());
    }

    @Override
    public void execute(Runnable task) {
        task.run();
    }
}
