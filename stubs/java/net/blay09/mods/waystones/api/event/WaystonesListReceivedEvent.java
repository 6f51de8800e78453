// Stand-in for the Waystones mod's API (not served by any registry here): fired when the client is
// handed the list of waystones, as the selection screen opens.
package net.blay09.mods.waystones.api.event;

import java.util.List;
import java.util.function.Consumer;

import net.blay09.mods.waystones.api.Waystone;
import net.fabricmc.fabric.api.event.Event;

public class WaystonesListReceivedEvent {
    public static final Event<Consumer<WaystonesListReceivedEvent>> EVENT = new Event<>(listeners -> event -> listeners.forEach(l -> l.accept(event)));

    private final List<Waystone> waystones;

    public WaystonesListReceivedEvent(List<Waystone> waystones) {
        this.waystones = waystones;
    }

    public List<Waystone> getWaystones() {
        return waystones;
    }
}
