// Stand-in for Minecraft's NbtCompound (a host no registry serves): named elements in order.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import com.mojang.serialization.Codec;

/**
 * Keys keep the order they were put in, unlike Minecraft's NbtCompound, which holds them in a hash
 * map.
 */
public class class_2487 implements class_2520 {
    /** CODEC: a compound is its own stored form. */
    public static final Codec<class_2487> field_25128 = new Codec<>() {
        @Override
        public Object encode(class_2487 value) {
            return value;
        }

        @Override
        public class_2487 decode(Object stored) {
            return (class_2487) stored;
        }
    };

    private final Map<String, class_2520> entries = new LinkedHashMap<>();

    /** getKeys */
    public Set<String> method_10541() {
        return entries.keySet();
    }

    public class_2520 get(String key) {
        return entries.get(key);
    }

    /** put */
    public class_2520 method_10566(String key, class_2520 element) {
        return entries.put(key, element);
    }

    /** getCompound */
    public Optional<class_2487> method_10562(String key) {
        return entries.get(key) instanceof class_2487 compound ? Optional.of(compound) : Optional.empty();
    }

    /** getList */
    public Optional<class_2499> method_10554(String key) {
        return entries.get(key) instanceof class_2499 list ? Optional.of(list) : Optional.empty();
    }
}
