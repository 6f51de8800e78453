package net.pelveno.simplewaystonesgroups.client;

import net.blay09.mods.waystones.api.Waystone;
import net.blay09.mods.waystones.api.WaystoneVisibility;

/**
 * Tells global waystones (visible to everyone) from those a player sees once activated, by the
 * visibility the Waystones API gives them.
 */
public final class WaystoneVisibilityHelper {

    public static boolean isGlobal(Waystone waystone) {
        return waystone.getVisibility() == WaystoneVisibility.GLOBAL;
    }

    public static boolean isVisibleUponActivation(Waystone waystone) {
        return waystone.getVisibility() == WaystoneVisibility.ACTIVATION;
    }

    private WaystoneVisibilityHelper() {
    }
}
