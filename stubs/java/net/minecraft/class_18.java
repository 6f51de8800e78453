// Stand-in for Minecraft's PersistentState (a host no registry serves): world data that is written
// when the server stops, if it was marked dirty.
package net.minecraft;

public abstract class class_18 {
    private boolean dirty;

    /** markDirty */
    public void method_80() {
        dirty = true;
    }

    public boolean isDirty() {
        return dirty;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }
}
