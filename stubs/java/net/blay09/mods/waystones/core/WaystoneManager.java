// Stand-in for the Waystones mod (not served by any registry here): the waystones placed in a world,
// kept with the world's saved data.
package net.blay09.mods.waystones.core;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

import com.mojang.serialization.Codec;

import net.blay09.mods.waystones.api.Waystone;
import net.blay09.mods.waystones.api.WaystoneVisibility;
import net.minecraft.class_10741;
import net.minecraft.class_18;
import net.minecraft.class_2487;
import net.minecraft.class_2519;
import net.minecraft.class_2561;
import net.minecraft.class_4284;
import net.minecraft.server.MinecraftServer;

public class WaystoneManager extends class_18 {
    private static final Codec<WaystoneManager> CODEC = class_2487.field_25128.xmap(WaystoneManager::fromNbt, WaystoneManager::toNbt);
    public static final class_10741<WaystoneManager> TYPE = new class_10741<>("waystones", WaystoneManager::new, CODEC, class_4284.field_19212);

    private final List<Waystone> waystones = new ArrayList<>();

    public static WaystoneManager get(MinecraftServer server) {
        return server.method_30002().method_17983().method_17924(TYPE);
    }

    public Collection<Waystone> getWaystones() {
        return List.copyOf(waystones);
    }

    public Waystone place(String name, WaystoneVisibility visibility) {
        Waystone waystone = new PlacedWaystone(UUID.randomUUID(), name, visibility);
        waystones.add(waystone);
        method_80();
        return waystone;
    }

    private static WaystoneManager fromNbt(class_2487 nbt) {
        WaystoneManager manager = new WaystoneManager();
        for (String uid : nbt.method_10541()) {
            class_2487 entry = nbt.method_10562(uid).orElseThrow();
            manager.waystones.add(new PlacedWaystone(UUID.fromString(uid), ((class_2519) entry.get("name")).value(),
                    WaystoneVisibility.valueOf(((class_2519) entry.get("visibility")).value())));
        }
        return manager;
    }

    private static class_2487 toNbt(WaystoneManager manager) {
        class_2487 nbt = new class_2487();
        for (Waystone waystone : manager.waystones) {
            class_2487 entry = new class_2487();
            entry.method_10566("name", class_2519.method_23256(waystone.getName().getString()));
            entry.method_10566("visibility", class_2519.method_23256(waystone.getVisibility().name()));
            nbt.method_10566(waystone.getWaystoneUid().toString(), entry);
        }
        return nbt;
    }

    public record PlacedWaystone(UUID uid, String name, WaystoneVisibility visibility) implements Waystone {
        @Override
        public UUID getWaystoneUid() {
            return uid;
        }

        @Override
        public class_2561 getName() {
            return class_2561.method_43470(name);
        }

        @Override
        public WaystoneVisibility getVisibility() {
            return visibility;
        }
    }
}
