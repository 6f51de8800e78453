/*
 * Shows every waystone passed in as a toggle button. On Done, it removes the toggled ones from
 * groupName. A toggle changes selected and then clears and reruns setup, so the labels are
 * recoloured while the selection, being a field, survives. Done updates ClientGroupCache and sends
 * one removal packet per selected UUID before closing. Cancel closes without applying. Both close
 * through method_25419, which switches back to parent and refreshes it.
 */
package net.pelveno.simplewaystonesgroups.client;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.blay09.mods.waystones.api.Waystone;
import net.pelveno.simplewaystonesgroups.network.ModPackets;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_5250;

/**
 * Screen listing the given waystones as toggle buttons to remove multiple waystones from a group in one action.
 */
public class RemoveWaystoneFromGroupScreen extends class_437 {

    private final String groupName;
    /**
     * Kept as passed in. Each entry gets its own row, stacked downward from LIST_TOP without
     * scrolling.
     */
    private final List<Waystone> waystones;
    private final ManageGroupsScreen parent;
    /**
     * UUIDs marked for removal. Empty means Done applies nothing.
     */
    private final Set<UUID> selected = new HashSet<>();

    private static final int ROW_H = ModLayoutConstants.STANDARD_ROW_HEIGHT;
    private static final int LIST_TOP = ModLayoutConstants.FIRST_CONTENT_Y;
    private static final int PANEL_WIDTH = ModLayoutConstants.SCREEN_PANEL_CONTENT_WIDTH;
    private static final int BTN_PAIR_WIDTH = 200; // 95 + 10 + 95 for Done / Cancel

    public RemoveWaystoneFromGroupScreen(String groupName, List<Waystone> waystones, ManageGroupsScreen parent) {
        super(class_2561.method_43471("gui.waystonesgroups.remove_waystone_from_group"));
        this.groupName = groupName;
        this.waystones = waystones;
        this.parent = parent;
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    @Override
    protected void method_25426() {
        int left = ModLayoutConstants.centerPanelLeft(field_22789, PANEL_WIDTH);
        int y = LIST_TOP;
        for (Waystone w : waystones) {
            UUID uid = w.getWaystoneUid();
            boolean isSelected = selected.contains(uid);
            String label = w.getName().getString();
            class_5250 labelText = class_2561.method_43470(label);
            // Green marks a waystone chosen for removal and overrides the yellow used for global
            // waystones.
            if (isSelected) {
                labelText.method_10862(class_2583.field_24360.method_36139(0x55FF55));
            } else if (WaystoneVisibilityHelper.isGlobal(w)) {
                labelText.method_10862(class_2583.field_24360.method_36139(0xFFFF55));
            }
            // The lambda captures this row's UUID, so toggling still works after the rebuild
            // creates new buttons.
            method_37063(class_4185.method_46430(labelText, b -> {
                if (selected.contains(uid)) selected.remove(uid);
                else selected.add(uid);
                // The old buttons are cleared, then re-running setup recolours the labels from the
                // current selection.
                method_37067();
                method_25426();
            }).method_46434(left, y, PANEL_WIDTH, ModLayoutConstants.STANDARD_BUTTON_HEIGHT).method_46431());
            // Rows advance by ROW_H, so the n-th waystone sits at LIST_TOP + n*ROW_H.
            y += ROW_H;
        }
        int bottomLeft = ModLayoutConstants.centerPanelLeft(field_22789, BTN_PAIR_WIDTH);
        method_37063(class_4185.method_46430(class_2561.method_43471("gui.done"), b -> applyAndClose())
                .method_46434(bottomLeft, ModLayoutConstants.bottomButtonY(field_22790), 95, ModLayoutConstants.STANDARD_BUTTON_HEIGHT)
                .method_46431());
        // Cancel goes through the same close path as Done, so the parent is still shown and
        // refreshed, just without removals.
        method_37063(class_4185.method_46430(class_2561.method_43471("gui.cancel"), b -> method_25419())
                .method_46434(bottomLeft + 95 + 10, ModLayoutConstants.bottomButtonY(field_22790), 95, ModLayoutConstants.STANDARD_BUTTON_HEIGHT)
                .method_46431());
    }

    /**
     * The local cache is updated before each packet, so the refreshed parent already reflects the
     * removals. An empty selection simply closes.
     */
    private void applyAndClose() {
        for (UUID uid : selected) {
            ClientGroupCache.removeFromGroupLocal(groupName, uid);
            ModPackets.sendRemoveWaystoneFromGroup(groupName, uid);
        }
        method_25419();
    }

    @Override
    public void method_25419() {
        // The superclass close runs first. The switch to parent and its refresh happen only when
        // both the client and the parent are present.
        super.method_25419();
        if (field_22787 != null && parent != null) {
            field_22787.method_1507(parent);
            parent.refreshFromChild();
        }
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        method_52752(context);
        ModLayoutConstants.drawScreenTitle(context, field_22793, field_22785, field_22789, PANEL_WIDTH);
        super.method_25394(context, mouseX, mouseY, delta);
    }
}
