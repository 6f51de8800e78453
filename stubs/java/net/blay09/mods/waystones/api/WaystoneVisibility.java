// Stand-in for the Waystones mod's API (not served by any registry here): who may use a waystone.
package net.blay09.mods.waystones.api;

public enum WaystoneVisibility {
    /** Seen by a player once they have activated it. */
    ACTIVATION,
    /** Seen by everyone. */
    GLOBAL
}
