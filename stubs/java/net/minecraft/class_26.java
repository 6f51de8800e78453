// Stand-in for Minecraft's PersistentStateManager (a host no registry serves): one state of each
// type for a world, loaded through the type's codec from the world's data folder when its file is
// there, else made new; dirty states are written back on save, as plain JSON.
package net.minecraft;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

/**
 * Keeps one state per type and stores each as a pretty-printed JSON file named by its type's id in
 * the given folder, unlike Minecraft, which writes compressed NBT .dat files.
 */
public class class_26 {
    private final Path directory;
    private final Map<class_10741<?>, class_18> states = new LinkedHashMap<>();

    public class_26(Path directory) {
        this.directory = directory;
    }

    /** getOrCreate */
    @SuppressWarnings("unchecked")
    public <T extends class_18> T method_17924(class_10741<T> type) {
        return (T) states.computeIfAbsent(type, t -> load(type));
    }

    private <T extends class_18> T load(class_10741<T> type) {
        Path file = directory.resolve(type.id() + ".json");
        if (!Files.isRegularFile(file)) return type.constructor().get();
        try (Reader reader = Files.newBufferedReader(file)) {
            return type.codec().decode(fromJson(JsonParser.parseReader(reader)));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void save() {
        states.forEach((type, state) -> {
            if (state.isDirty()) write(type, state);
        });
    }

    @SuppressWarnings("unchecked")
    private <T extends class_18> void write(class_10741<T> type, class_18 state) {
        try {
            Files.createDirectories(directory);
            JsonElement json = toJson((class_2520) type.codec().encode((T) state));
            Files.writeString(directory.resolve(type.id() + ".json"), new GsonBuilder().setPrettyPrinting().create().toJson(json));
            state.setDirty(false);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static JsonElement toJson(class_2520 nbt) {
        if (nbt instanceof class_2487 compound) {
            JsonObject object = new JsonObject();
            for (String key : compound.method_10541()) object.add(key, toJson(compound.get(key)));
            return object;
        }
        if (nbt instanceof class_2499 list) {
            JsonArray array = new JsonArray();
            list.forEach(element -> array.add(toJson(element)));
            return array;
        }
        return new JsonPrimitive(((class_2519) nbt).value());
    }

    private static class_2520 fromJson(JsonElement json) {
        if (json.isJsonObject()) {
            class_2487 compound = new class_2487();
            json.getAsJsonObject().entrySet().forEach(e -> compound.method_10566(e.getKey(), fromJson(e.getValue())));
            return compound;
        }
        if (json.isJsonArray()) {
            class_2499 list = new class_2499();
            json.getAsJsonArray().forEach(element -> list.add(fromJson(element)));
            return list;
        }
        // Every JSON leaf comes back as a string, so numbers and booleans lose their type, unlike
        // NBT.
        return class_2519.method_23256(json.getAsString());
    }
}
