// Stand-in for Minecraft's ServerWorld (a host no registry serves): the overworld and its saved data.
package net.minecraft;

public class class_3218 {
    private final class_26 persistentStateManager;

    public class_3218(class_26 persistentStateManager) {
        this.persistentStateManager = persistentStateManager;
    }

    /** getPersistentStateManager */
    public class_26 method_17983() {
        return persistentStateManager;
    }
}
