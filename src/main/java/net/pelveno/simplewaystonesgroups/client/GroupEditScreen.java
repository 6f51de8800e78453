/*
 * Shows and edits one waystone group held in ClientGroupCache. method_25426 sizes the list from
 * the screen height, registers refreshWaystoneList as the cache's sync callback and builds the
 * rows and buttons. refreshWaystoneList turns the cache's UUID order into Waystone rows, clamps
 * scrollOffset and rebuilds the row widgets. Reorder, remove and the add screen's callback all
 * change the cache first and then call it. Wheel, track clicks and thumb drags only move
 * scrollOffset and rebuild rows, and method_25394 draws the bar from the same offset. method_25419
 * clears the sync lock and callback before returning to parentScreen.
 */
package net.pelveno.simplewaystonesgroups.client;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.blay09.mods.waystones.api.Waystone;
import net.pelveno.simplewaystonesgroups.network.ModPackets;
import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_332;
import net.minecraft.class_364;
import net.minecraft.class_4185;
import net.minecraft.class_437;

import org.lwjgl.glfw.GLFW;

/**
 * Edit group: group name label, vertical list of the group's waystones with up/down arrows
 * (shift moves to first/last), remove (✕) and a scrollbar, plus Add (opens Add Waystone screen),
 * Rename (opens rename popup), Delete group and Done. Reorder and remove are applied immediately
 * to the cache (and sent to the server); a rename is kept pending and only applied on Done.
 * In read-only mode only the list and Done are shown.
 */
public class GroupEditScreen extends class_437 {

    /**
     * Cache key for the group, with null turned into an empty string. Cache calls pass it as is,
     * while every packet sends ClientGroupCache.keyToName(groupName) instead.
     */
    private String groupName;
    /**
     * Either a trimmed, non-blank new name or null, where null means no rename is pending. Only
     * saveAndClose applies it.
     */
    private String pendingRename;
    /**
     * Source of the Waystone objects to show. UIDs in the cache that have no match here are never
     * listed, and a null argument becomes an empty list.
     */
    private final Collection<Waystone> allWaystones;
    /**
     * Group members in cache order, limited to waystones found in allWaystones. It is rebuilt on
     * every refreshWaystoneList call.
     */
    private final List<Waystone> inGroupList = new ArrayList<>();

    private final class_437 parentScreen;
    private final Runnable onCloseCallback;
    private final boolean readOnly;
    /**
     * Only the per-row widgets are tracked here, so clearAndBuildWaystoneRows can remove them
     * while the Add, Rename, Delete and Done buttons stay.
     */
    private final List<class_364> waystoneRowElements = new ArrayList<>();
    /**
     * Index of the first visible row, clamped to 0..inGroupList.size() - visibleRowCount wherever
     * it changes.
     */
    private int scrollOffset = 0;
    private int listViewHeight;
    private int visibleRowCount;
    private int leftEdge;
    private int listWidth;

    private static final int ROW_HEIGHT = ModLayoutConstants.STANDARD_ROW_HEIGHT;
    private static final int NAME_LABEL_TOP = ModLayoutConstants.FIRST_CONTENT_Y;
    private static final int NAME_LABEL_HEIGHT = 20;
    private static final int NAME_TO_LIST_GAP = 4;
    /**
     * The list starts 24 px (label height plus gap) below the name label's top.
     */
    private static final int LIST_TOP = NAME_LABEL_TOP + NAME_LABEL_HEIGHT + NAME_TO_LIST_GAP;
    /**
     * The list aims at 65/100 of the screen height minus LIST_TOP, using integer arithmetic.
     */
    private static final int LIST_HEIGHT_FRAC_NUM = 65;
    private static final int LIST_HEIGHT_FRAC_DEN = 100;

    public GroupEditScreen(String groupName, Collection<Waystone> allWaystones, class_437 parentScreen, Runnable onCloseCallback) {
        this(groupName, allWaystones, parentScreen, onCloseCallback, false);
    }

    public GroupEditScreen(String groupName, Collection<Waystone> allWaystones, class_437 parentScreen, Runnable onCloseCallback, boolean readOnly) {
        super(class_2561.method_43471("gui.waystonesgroups.edit_group"));
        this.groupName = groupName != null ? groupName : "";
        this.allWaystones = allWaystones != null ? allWaystones : List.of();
        this.parentScreen = parentScreen;
        this.onCloseCallback = onCloseCallback;
        this.readOnly = readOnly;
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    public void setPendingRename(String newName) {
        // A null or blank input clears any earlier pending rename rather than keeping it.
        this.pendingRename = (newName != null && !newName.isBlank()) ? newName.trim() : null;
    }

    @Override
    public class_2561 method_25440() {
        // Prefers the pending name, so the title shows a rename before Done applies it.
        String displayName = pendingRename != null ? pendingRename : ClientGroupCache.keyToName(groupName);
        if (displayName == null || displayName.isEmpty()) {
            displayName = "(unnamed)";
        }
        // Read-only mode adds a space and a second translated text to a copy of the title.
        if (readOnly) {
            return class_2561.method_43469("gui.waystonesgroups.editing_group", displayName)
                    .method_27661()
                    .method_27693(" ")
                    .method_10852(class_2561.method_43471("gui.waystonesgroups.server_group_readonly"));
        }
        return class_2561.method_43469("gui.waystonesgroups.editing_group", displayName);
    }

    @Override
    protected void method_25426() {
        // Panel width is 240 of row content, a 4px gap and the 8px scrollbar (the bar starts at
        // leftEdge + 244), so the scrollbar ends exactly at leftEdge + listWidth.
        listWidth = ModLayoutConstants.SCREEN_PANEL_WIDTH_WITH_SCROLLBAR;
        leftEdge = ModLayoutConstants.centerPanelLeft(this.field_22789, listWidth);
        int centerX = this.field_22789 / 2;
        int btnH = ModLayoutConstants.STANDARD_BUTTON_HEIGHT;
        int rowGap = 4;
        int bottomRowY = ModLayoutConstants.bottomButtonY(this.field_22790);
        int topRowY = bottomRowY - btnH - rowGap;
        // The cap leaves 8 px above the Add/Rename/Delete row, which sits one button height plus 4
        // px above the Done row.
        int maxListH = Math.max(ROW_HEIGHT, topRowY - LIST_TOP - 8);
        // For example, a height of 400, LIST_TOP 50 and ROW_HEIGHT 24 give 400*65/100 - 50 = 210,
        // unless maxListH is smaller. That leaves 210/24 = 8 visible rows, and never fewer than
        // one.
        listViewHeight = Math.min(
                Math.max(ROW_HEIGHT, this.field_22790 * LIST_HEIGHT_FRAC_NUM / LIST_HEIGHT_FRAC_DEN - LIST_TOP),
                maxListH);
        visibleRowCount = Math.max(1, listViewHeight / ROW_HEIGHT);

        // Incoming syncs rebuild the list through this callback, and method_25419 clears both
        // settings again. visibleRowCount must already be set here because refreshWaystoneList
        // uses it.
        ClientGroupCache.setSyncLockGroup(groupName);
        ClientGroupCache.setOnSyncReceived(this::refreshWaystoneList);
        refreshWaystoneList();

        int btnGap = 4;
        int addRenameW = 65;
        int deleteGroupW = 100;
        // 65 + 4 + 65 + 4 + 100 = 238 px, centered on centerX. The Done button below spans the
        // same width.
        int threeBtnTotal = addRenameW + btnGap + addRenameW + btnGap + deleteGroupW;
        int startX = centerX - threeBtnTotal / 2;
        if (!readOnly) {
            this.method_37063(class_4185.method_46430(class_2561.method_43471("gui.waystonesgroups.add"), b -> openAddScreen())
                    .method_46434(startX, topRowY, addRenameW, btnH).method_46431());
            this.method_37063(class_4185.method_46430(class_2561.method_43471("gui.waystonesgroups.rename"), b -> openRenamePopup())
                    .method_46434(startX + addRenameW + btnGap, topRowY, addRenameW, btnH).method_46431());
            this.method_37063(class_4185.method_46430(class_2561.method_43471("gui.waystonesgroups.delete_group"), b -> deleteGroupAndClose())
                    .method_46434(startX + addRenameW + btnGap + addRenameW + btnGap, topRowY, deleteGroupW, btnH).method_46431());
        }
        this.method_37063(class_4185.method_46430(class_2561.method_43471("gui.done"), b -> {
            // Read-only Done skips saveAndClose, so no rename packets can be sent.
            if (readOnly) method_25419(); else saveAndClose();
        }).method_46434(startX, bottomRowY, threeBtnTotal, btnH).method_46431());
    }

    private void deleteGroupAndClose() {
        // Deletes under the key in the cache and under the display name over the network, then
        // closes without applying any pending rename.
        ClientGroupCache.deleteGroupLocal(groupName);
        ModPackets.sendDeleteGroup(ClientGroupCache.keyToName(groupName));
        method_25419();
    }

    private void refreshWaystoneList() {
        // The map is keyed by UID, so a UID repeated in allWaystones keeps its last entry. The row
        // order always follows the cache list.
        List<UUID> order = ClientGroupCache.getWaystonesInGroup(groupName);
        Map<UUID, Waystone> byUid = new HashMap<>();
        for (Waystone w : allWaystones) {
            byUid.put(w.getWaystoneUid(), w);
        }
        inGroupList.clear();
        for (UUID uid : order) {
            Waystone w = byUid.get(uid);
            if (w != null) {
                inGroupList.add(w);
            }
        }
        // Keeps the offset valid when the list shrinks. With 8 visible rows and offset 2, removing
        // one of 10 waystones gives a max of 9 - 8 = 1, so the offset becomes 1.
        scrollOffset = Math.min(scrollOffset, Math.max(0, inGroupList.size() - visibleRowCount));
        clearAndBuildWaystoneRows();
    }

    private void clearAndBuildWaystoneRows() {
        // Old row widgets must be removed first, otherwise each rebuild would stack new buttons
        // over stale ones.
        for (class_364 e : waystoneRowElements) {
            method_37066(e);
        }
        waystoneRowElements.clear();

        int arrowW = 18;
        int removeW = 24;
        int contentW = ModLayoutConstants.SCREEN_PANEL_CONTENT_WIDTH;
        // In edit mode the name leaves room for two 18 px arrows, a 24 px remove button and a 2 px
        // gap, which is contentW - 62. Read-only rows only subtract 2.
        int nameW = readOnly ? (contentW - 2) : (contentW - 2 * arrowW - removeW - 2);
        int rowH = ModLayoutConstants.STANDARD_BUTTON_HEIGHT;
        // Only the window from scrollOffset is built. Screen row i sits at LIST_TOP + i *
        // ROW_HEIGHT, whatever the list index.
        for (int i = 0; i < visibleRowCount; i++) {
            int index = scrollOffset + i;
            if (index >= inGroupList.size()) break;
            Waystone w = inGroupList.get(index);
            // The lambdas capture the UID, not the index, so each button acts on its own waystone.
            UUID waystoneUid = w.getWaystoneUid();
            int y = LIST_TOP + i * ROW_HEIGHT;
            String name = w.getName() != null ? w.getName().getString() : "";
            if (name == null) name = "";
            // Cuts the name to nameW - 4 minus the width of "..." and then appends "...", so the
            // result fits in nameW - 4. No cut happens while field_22793 is null.
            if (field_22793 != null && field_22793.method_1727(name) > nameW - 4) {
                name = field_22793.method_27523(name, nameW - 4 - field_22793.method_1727("...")) + "...";
            }
            class_2561 nameText = class_2561.method_43470(name);
            // Global waystones get the 0xFFFF55 color on a copy of the text.
            if (WaystoneVisibilityHelper.isGlobal(w)) {
                nameText = nameText.method_27661().method_10862(class_2583.field_24360.method_36139(0xFFFF55));
            }
            class_4185 nameBtn = class_4185.method_46430(nameText, b -> {})
                    .method_46434(leftEdge, y, nameW, rowH).method_46431();
            // The name button only shows the name: its action is empty and field_22763 is false.
            nameBtn.field_22763 = false;
            this.method_37063(nameBtn);
            waystoneRowElements.add(nameBtn);

            if (!readOnly) {
                int xAfterName = leftEdge + nameW + 2;
                class_4185 upBtn = class_4185.method_46430(class_2561.method_43470("↑"), b -> {
                    // Shift is read when the click happens, so the same button either moves the
                    // waystone one step or jumps it to the end.
                    if (isShiftHeld()) ClientGroupCache.reorderMoveToFirst(groupName, waystoneUid);
                    else ClientGroupCache.reorderMoveUp(groupName, waystoneUid);
                    // Sends the whole new order from the cache after the local change, then
                    // rebuilds the rows so the arrows' enabled states match it.
                    ModPackets.sendReorderWaystones(ClientGroupCache.keyToName(groupName), ClientGroupCache.getWaystonesInGroup(groupName));
                    refreshWaystoneList();
                }).method_46434(xAfterName, y, arrowW, rowH).method_46431();
                // Uses the absolute list index, so up is off only for the first waystone and down
                // (below) only for the last, even when they are scrolled out of view.
                upBtn.field_22763 = index > 0;
                this.method_37063(upBtn);
                waystoneRowElements.add(upBtn);

                class_4185 downBtn = class_4185.method_46430(class_2561.method_43470("↓"), b -> {
                    if (isShiftHeld()) ClientGroupCache.reorderMoveToLast(groupName, waystoneUid);
                    else ClientGroupCache.reorderMoveDown(groupName, waystoneUid);
                    ModPackets.sendReorderWaystones(ClientGroupCache.keyToName(groupName), ClientGroupCache.getWaystonesInGroup(groupName));
                    refreshWaystoneList();
                }).method_46434(xAfterName + arrowW, y, arrowW, rowH).method_46431();
                downBtn.field_22763 = index < inGroupList.size() - 1;
                this.method_37063(downBtn);
                waystoneRowElements.add(downBtn);

                class_4185 removeBtn = class_4185.method_46430(class_2561.method_43470("✕"), b -> removeWaystone(waystoneUid))
                        .method_46434(xAfterName + 2 * arrowW, y, removeW, rowH).method_46431();
                this.method_37063(removeBtn);
                waystoneRowElements.add(removeBtn);
            }
        }
    }

    private boolean isShiftHeld() {
        // Without a client there is no window to query, so shift counts as not held and a plain
        // one-step move is used.
        if (field_22787 == null) return false;
        long handle = field_22787.method_22683().method_4490();
        return GLFW.glfwGetKey(handle, GLFW.GLFW_KEY_LEFT_SHIFT) == GLFW.GLFW_PRESS
                || GLFW.glfwGetKey(handle, GLFW.GLFW_KEY_RIGHT_SHIFT) == GLFW.GLFW_PRESS;
    }

    private void removeWaystone(UUID waystoneUid) {
        // Removal is applied at once, in the cache and on the server, and is not undone by leaving
        // without a rename.
        ClientGroupCache.removeFromGroupLocal(groupName, waystoneUid);
        ModPackets.sendRemoveWaystoneFromGroup(ClientGroupCache.keyToName(groupName), waystoneUid);
        refreshWaystoneList();
    }

    private void openRenamePopup() {
        if (field_22787 != null) {
            // The popup starts with the pending name if there is one and reports back through
            // setPendingRename, so the cache is untouched until Done.
            field_22787.method_1507(new RenameGroupPopupScreen(
                    pendingRename != null ? pendingRename : ClientGroupCache.keyToName(groupName),
                    this::setPendingRename,
                    this));
        }
    }

    private void openAddScreen() {
        // Offers only waystones not already in the group. When every waystone is already a member,
        // Add does nothing.
        List<UUID> inGroup = ClientGroupCache.getWaystonesInGroup(groupName);
        List<Waystone> notInGroup = allWaystones.stream()
                .filter(w -> !inGroup.contains(w.getWaystoneUid()))
                .toList();
        if (notInGroup.isEmpty()) return;
        if (field_22787 != null) {
            field_22787.method_1507(new AddWaystoneToGroupScreen(
                    groupName,
                    notInGroup,
                    this,
                    this::refreshWaystoneList));
        }
    }

    private void saveAndClose() {
        String currentName = ClientGroupCache.keyToName(groupName);
        // A pending name equal to the current display name counts as no change.
        if (pendingRename != null && !pendingRename.equals(currentName)) {
            // A rename recreates the group under the new name with the same waystones, then deletes the old one
            List<UUID> uids = ClientGroupCache.getWaystonesInGroup(groupName);
            // The server receives create, then each add, then the old delete, in that order. The
            // cache change comes only after all packets are sent.
            ModPackets.sendCreateGroup(pendingRename);
            for (UUID uid : uids) {
                ModPackets.sendAddWaystoneToGroup(pendingRename, uid);
            }
            ModPackets.sendDeleteGroup(currentName);
            ClientGroupCache.createGroupLocal(pendingRename);
            for (UUID uid : uids) {
                ClientGroupCache.addToGroupLocal(pendingRename, uid);
            }
            ClientGroupCache.deleteGroupLocal(groupName);
        }
        method_25419();
    }

    private void closeWithoutSave() {
        pendingRename = null;
        method_25419();
    }

    @Override
    public void method_25419() {
        // These are cleared before anything else, so a sync arriving after closing cannot rebuild
        // this screen's list.
        ClientGroupCache.setSyncLockGroup(null);
        ClientGroupCache.setOnSyncReceived(null);
        super.method_25419();
        // Returning to the parent and running onCloseCallback both need a client and a parent
        // screen, and the callback runs after the switch.
        if (field_22787 != null && parentScreen != null) {
            field_22787.method_1507(parentScreen);
            if (onCloseCallback != null) onCloseCallback.run();
        }
    }

    private int getScrollbarBarX() {
        int contentW = ModLayoutConstants.SCREEN_PANEL_CONTENT_WIDTH;
        // Bar x is the content right edge plus the gap, the same x used by the hit tests and by
        // drawing.
        return leftEdge + contentW + ModLayoutConstants.SCROLLBAR_GAP;
    }

    private boolean isOverScrollbarTrack(double mouseX, double mouseY) {
        // No scrollbar exists when all rows fit, so clicks there go on to the widgets.
        if (inGroupList.size() <= visibleRowCount) return false;
        int maxScroll = inGroupList.size() - visibleRowCount;
        if (maxScroll <= 0) return false;
        int barX = getScrollbarBarX();
        int trackH = visibleRowCount * ROW_HEIGHT - 2;
        return mouseX >= barX && mouseX <= leftEdge + listWidth && mouseY >= LIST_TOP && mouseY <= LIST_TOP + trackH;
    }

    private boolean isOverScrollbarThumb(double mouseX, double mouseY) {
        if (inGroupList.size() <= visibleRowCount) return false;
        int maxScroll = inGroupList.size() - visibleRowCount;
        if (maxScroll <= 0) return false;
        int trackH = visibleRowCount * ROW_HEIGHT - 2;
        int totalH = inGroupList.size() * ROW_HEIGHT;
        // Thumb height scales with the visible share, with a minimum of 20 px. Eight rows of 24
        // give a track of 190. With 20 waystones (480 px) that is 190*190/480 = 75, and thumbY
        // moves over the remaining 115 px.
        int thumbH = Math.max(20, trackH * trackH / totalH);
        int thumbY = LIST_TOP + (int)((double) scrollOffset / maxScroll * (trackH - thumbH));
        int barX = getScrollbarBarX();
        int barW = ModLayoutConstants.SCROLLBAR_WIDTH;
        return mouseX >= barX && mouseX <= barX + barW && mouseY >= thumbY && mouseY <= thumbY + thumbH;
    }

    /**
     * Drag state: movement is summed from the drag start and applied to the starting offset, so
     * rounding on each event does not build up.
     */
    private boolean scrollbarDragging = false;
    private double scrollbarAccumulatedDeltaY;
    private int scrollbarDragStartOffset;

    @Override
    public boolean method_25402(class_11909 click, boolean doubled) {
        double mouseX = click.comp_4798();
        double mouseY = click.comp_4799();
        int button = click.method_74245();
        if (button == 0 && isOverScrollbarTrack(mouseX, mouseY)) {
            if (isOverScrollbarThumb(mouseX, mouseY)) {
                scrollbarDragging = true;
                scrollbarAccumulatedDeltaY = 0;
                scrollbarDragStartOffset = scrollOffset;
                return true;
            }
            // A click on the track away from the thumb jumps there. With trackH 190 and maxScroll
            // 12, a click 95 px down gives 95/190 * 13 = 6.5, which truncates to 6.
            int maxScroll = inGroupList.size() - visibleRowCount;
            int trackH = visibleRowCount * ROW_HEIGHT - 2;
            scrollOffset = (int)((mouseY - LIST_TOP) / trackH * (maxScroll + 1));
            scrollOffset = Math.max(0, Math.min(maxScroll, scrollOffset));
            clearAndBuildWaystoneRows();
            return true;
        }
        return super.method_25402(click, doubled);
    }

    @Override
    public boolean method_25403(class_11909 click, double offsetX, double offsetY) {
        if (scrollbarDragging && click.method_74245() == 0) {
            scrollbarAccumulatedDeltaY += offsetY;
            int trackH = visibleRowCount * ROW_HEIGHT - 2;
            int totalH = Math.max(1, inGroupList.size() * ROW_HEIGHT);
            int thumbH = Math.max(20, trackH * trackH / totalH);
            double moveable = trackH - thumbH;
            // When the thumb fills the track there is no travel and nothing changes, but the drag
            // event is still consumed.
            if (moveable > 0) {
                int maxScroll = inGroupList.size() - visibleRowCount;
                // Thumb travel maps to the full scroll range. With 115 px of travel and maxScroll
                // 12, a 46 px drag adds 0.4 * 12 = 4.8, so 4 rows.
                double deltaRatio = scrollbarAccumulatedDeltaY / moveable;
                scrollOffset = (int)(scrollbarDragStartOffset + deltaRatio * maxScroll);
                scrollOffset = Math.max(0, Math.min(maxScroll, scrollOffset));
                clearAndBuildWaystoneRows();
            }
            return true;
        }
        return super.method_25403(click, offsetX, offsetY);
    }

    @Override
    public boolean method_25406(class_11909 click) {
        // Any left-button release ends a drag, even one that started elsewhere.
        if (click.method_74245() == 0) scrollbarDragging = false;
        return super.method_25406(click);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        // When all rows fit, the wheel event returns false at once and does not reach the
        // superclass.
        if (inGroupList.size() <= visibleRowCount) return false;
        if (mouseX >= leftEdge && mouseX <= leftEdge + listWidth && mouseY >= LIST_TOP && mouseY <= LIST_TOP + listViewHeight) {
            int maxScroll = inGroupList.size() - visibleRowCount;
            // One row per wheel unit, with positive amounts scrolling up. The clamped double is
            // truncated, so an offset of 3 minus 0.5 gives 2.
            scrollOffset = (int) Math.max(0, Math.min(maxScroll, scrollOffset - verticalAmount));
            clearAndBuildWaystoneRows();
            return true;
        }
        return super.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        method_52752(context);
        ModLayoutConstants.drawScreenTitle(context, this.field_22793, this.method_25440(), this.field_22789, listWidth);
        // The label repeats the title's name logic but truncates with an 8 px margin, centered
        // over the content area rather than the full panel.
        String displayName = pendingRename != null ? pendingRename : ClientGroupCache.keyToName(groupName);
        if (displayName == null || displayName.isEmpty()) {
            displayName = "(unnamed)";
        }
        int contentW = ModLayoutConstants.SCREEN_PANEL_CONTENT_WIDTH;
        int labelW = contentW - 2;
        int labelCenterX = leftEdge + contentW / 2;
        if (field_22793.method_1727(displayName) > labelW - 8) {
            displayName = field_22793.method_27523(displayName, labelW - 8 - field_22793.method_1727("...")) + "...";
        }
        context.method_27534(this.field_22793, class_2561.method_43470(displayName), labelCenterX, NAME_LABEL_TOP + 6, 0xFFFFFFFF);

        // Uses the same thumb formulas as the hit tests, so any change must be made in both places
        // to keep clicks and drawing aligned.
        if (inGroupList.size() > visibleRowCount) {
            int trackH = visibleRowCount * ROW_HEIGHT - 2;
            int totalH = inGroupList.size() * ROW_HEIGHT;
            int thumbH = Math.max(20, trackH * trackH / totalH);
            int maxScroll = inGroupList.size() - visibleRowCount;
            int thumbY = LIST_TOP + (maxScroll > 0 ? (int)((double) scrollOffset / maxScroll * (trackH - thumbH)) : 0);
            int barX = getScrollbarBarX();
            int barW = ModLayoutConstants.SCROLLBAR_WIDTH;
            context.method_25294(barX, LIST_TOP, barX + barW, LIST_TOP + trackH, 0xFF202020);
            context.method_25294(barX + 1, thumbY, barX + barW - 1, thumbY + thumbH, 0xFF808080);
        }
        // Widgets are drawn last, above the background, the label and the scrollbar.
        super.method_25394(context, mouseX, mouseY, delta);
    }

    /**
     * Package-private hook that lets other classes in the package trigger the same rebuild as a
     * cache sync.
     */
    void refreshFromChild() {
        refreshWaystoneList();
    }
}
