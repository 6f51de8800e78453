// Stand-in for the Waystones mod's API (not served by any registry here): a placed waystone.
package net.blay09.mods.waystones.api;

import java.util.UUID;

import net.minecraft.class_2561;

public interface Waystone {
    UUID getWaystoneUid();

    class_2561 getName();

    WaystoneVisibility getVisibility();
}
