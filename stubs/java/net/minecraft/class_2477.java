// Stand-in for Minecraft's Language (a host no registry serves): the en_us lang files of every
// namespace on the class path (assets/*/lang/en_us.json), read once.
package net.minecraft;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public final class class_2477 {
    private static Map<String, String> translations;

    private class_2477() {
    }

    /** The text for a key, or the key itself when no lang file has it. */
    public static synchronized String translate(String key) {
        // Unlike Minecraft's client, which lays the chosen language over en_us, this stub never
        // reads any other language, so every lookup gets the en_us text or the key itself.
        if (translations == null) translations = load();
        return translations.getOrDefault(key, key);
    }

    private static Map<String, String> load() {
        Map<String, String> out = new HashMap<>();
        try {
            for (URL url : Collections.list(class_2477.class.getClassLoader().getResources("assets"))) {
                URI uri = url.toURI();
                if ("jar".equals(uri.getScheme())) {
                    try {
                        FileSystems.newFileSystem(uri, Map.of());
                    } catch (FileSystemAlreadyExistsException ignored) {
                    }
                }
                List<Path> namespaces;
                try (Stream<Path> dirs = Files.list(Path.of(uri))) {
                    namespaces = dirs.toList();
                }
                for (Path namespace : namespaces) {
                    Path file = namespace.resolve("lang").resolve("en_us.json");
                    if (!Files.isRegularFile(file)) continue;
                    try (Reader reader = Files.newBufferedReader(file)) {
                        out.putAll(new Gson().<Map<String, String>>fromJson(reader, new TypeToken<Map<String, String>>() {}.getType()));
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return out;
    }
}
