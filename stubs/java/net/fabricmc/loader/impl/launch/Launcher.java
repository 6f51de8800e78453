// Stand-in for Fabric Loader's launch (not served by any registry here), the program's start: reads
// each fabric.mod.json on the class path, applies the mods' mixins with the served Mixin, creates
// the main entrypoints and calls onInitialize, then the client ones and onInitializeClient, and
// starts the game with the arguments given (the run directory, "run" when none is given).
package net.fabricmc.loader.impl.launch;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;

public final class Launcher {
    private static final String GAME_MAIN = "net.minecraft.client.main.Main";

    /** The fabric.mod.json of each mod, read as the game's loader is made. */
    private static List<JsonObject> mods;

    private Launcher() {
    }

    public static void main(String[] args) throws Throwable {
        TransformingClassLoader loader = createGameLoader();
        try {
            for (String entrypoint : listed("main")) call(loader, entrypoint, "onInitialize");
            for (String entrypoint : listed("client")) call(loader, entrypoint, "onInitializeClient");
            Class.forName(GAME_MAIN, true, loader).getMethod("main", String[].class).invoke(null, (Object) args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    /**
     * The loader of the game and the mods, with the mods' mixins (client side) applied to each class
     * it loads. Mixin keeps one environment a process, so this is made once.
     */
    public static synchronized TransformingClassLoader createGameLoader() {
        if (MixinService.loader != null) return MixinService.loader;
        TransformingClassLoader loader = new TransformingClassLoader(Launcher.class.getClassLoader());
        MixinService.loader = loader;
        MixinBootstrap.init();
        mods = readMods(loader);
        for (JsonObject mod : mods) {
            if (mod.has("mixins")) mod.getAsJsonArray("mixins").forEach(config -> Mixins.addConfiguration(config.getAsString()));
        }
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        loader.setTransformer(MixinService.createTransformer());
        MixinService.enterDefaultPhase();
        return loader;
    }

    private static List<JsonObject> readMods(ClassLoader loader) {
        List<JsonObject> found = new ArrayList<>();
        try {
            for (URL url : Collections.list(loader.getResources("fabric.mod.json"))) {
                try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    found.add(JsonParser.parseReader(reader).getAsJsonObject());
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return found;
    }

    private static List<String> listed(String entrypoint) {
        List<String> classes = new ArrayList<>();
        for (JsonObject mod : mods) {
            JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
            if (entrypoints != null && entrypoints.has(entrypoint)) {
                for (JsonElement name : entrypoints.getAsJsonArray(entrypoint)) classes.add(name.getAsString());
            }
        }
        return classes;
    }

    private static void call(ClassLoader loader, String className, String method) throws ReflectiveOperationException {
        Class<?> type = Class.forName(className, true, loader);
        type.getMethod(method).invoke(type.getDeclaredConstructor().newInstance());
    }
}
