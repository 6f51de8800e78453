// Stand-in for Minecraft's PersistentStateType (a host no registry serves): a state's file id,
// how to make a new one, and how to store it.
package net.minecraft;

import java.util.function.Supplier;

import com.mojang.serialization.Codec;

public record class_10741<T extends class_18>(String id, Supplier<T> constructor, Codec<T> codec, class_4284 dataFixType) {
}
