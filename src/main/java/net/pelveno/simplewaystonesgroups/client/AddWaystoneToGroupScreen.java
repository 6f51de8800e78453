/*
 * Lets the player pick several waystones from a searchable, scrollable list and add them all to
 * one group. The search text is checked each render frame. When it changes, the list is filtered
 * by a case-insensitive name match, sorted by lowercased name, scrolled back to the top, and its
 * row buttons are rebuilt. Only rows from scrollOffset up to visibleRowCount further exist as
 * widgets, and clicking one toggles its UUID in selected. Done updates the client cache and sends
 * one packet per selected UUID. Closing by any route returns to the parent screen and runs the
 * refresh callback.
 */
package net.pelveno.simplewaystonesgroups.client;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import net.blay09.mods.waystones.api.Waystone;
import net.pelveno.simplewaystonesgroups.network.ModPackets;
import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_332;
import net.minecraft.class_364;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_5250;
import net.minecraft.class_7529;

/**
 * Screen for adding multiple waystones to a group.
 * Selected entries are shown in green, global waystones in yellow. Done adds all selected waystones to the group; Cancel/Escape closes without adding.
 */
public class AddWaystoneToGroupScreen extends class_437 {

    private final String groupName;
    private final List<Waystone> waystones;
    private final class_437 parentScreen;
    private final Runnable onReturnRefresh;

    /**
     * Keyed by UUID, so a selection survives filtering and scrolling, and toggling the same
     * waystone twice removes it.
     */
    private final Set<UUID> selected = new HashSet<>();
    private class_7529 searchBox;
    private String lastSearchQuery = "";
    private List<Waystone> filteredWaystones = new ArrayList<>();

    private static final int ROW_H = ModLayoutConstants.STANDARD_ROW_HEIGHT;
    private static final int SEARCH_TOP = ModLayoutConstants.FIRST_CONTENT_Y;
    private static final int SEARCH_HEIGHT = 20;
    private static final int LIST_TOP = 45;
    /** Waystone row button width. */
    private static final int LIST_CONTENT_WIDTH = ModLayoutConstants.SCREEN_PANEL_CONTENT_WIDTH;
    /** Total list width including scrollbar area; panel and rows centered to this. */
    private static final int LIST_TOTAL_WIDTH = ModLayoutConstants.SCREEN_PANEL_WIDTH_WITH_SCROLLBAR;
    private static final int BOTTOM_BUTTONS_MARGIN = 80;
    /**
     * Index in filteredWaystones of the first visible row, kept within 0 to size minus
     * visibleRowCount by the clamps below.
     */
    private int scrollOffset = 0;
    private int listViewHeight;
    private int visibleRowCount;
    private int leftEdge;
    /**
     * Holds the current row widgets so buildWaystoneRows can remove them before adding new ones;
     * otherwise old buttons would stack up.
     */
    private final List<class_364> rowElements = new ArrayList<>();

    private boolean scrollbarDragging = false;
    /**
     * Sums the drag deltas since the mouse went down, so the position is worked out from
     * scrollbarDragStartOffset and integer truncation on each event does not build up drift.
     */
    private double scrollbarAccumulatedDeltaY;
    private int scrollbarDragStartOffset;

    public AddWaystoneToGroupScreen(String groupName, List<Waystone> waystones, class_437 parentScreen, Runnable onReturnRefresh) {
        super(class_2561.method_43471("gui.waystonesgroups.add_waystone_to_group"));
        this.groupName = groupName;
        this.waystones = waystones;
        this.parentScreen = parentScreen;
        this.onReturnRefresh = onReturnRefresh;
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    @Override
    protected void method_25426() {
        leftEdge = ModLayoutConstants.centerPanelLeft(this.field_22789, LIST_TOTAL_WIDTH);
        // With a window height of 300 the list gets 300 - 45 - 80 = 175 px. The max keeps at least
        // one row on very short windows.
        listViewHeight = Math.max(ROW_H, this.field_22790 - LIST_TOP - BOTTOM_BUTTONS_MARGIN);
        visibleRowCount = Math.max(1, listViewHeight / ROW_H);

        searchBox = new class_7529.class_11383()
                .method_71508(leftEdge)
                .method_71512(SEARCH_TOP)
                .method_71510(class_2561.method_43471("gui.waystonesgroups.search_waystones"))
                .method_71509(this.field_22793, LIST_TOTAL_WIDTH, SEARCH_HEIGHT, class_2561.method_43470(""));
        method_37063(searchBox);

        updateFilteredWaystones();
        // Init runs again on resize while scrollOffset keeps its value, so it is clamped to the
        // new maximum. For example, 30 waystones with 10 visible rows allow at most 20.
        scrollOffset = Math.min(scrollOffset, Math.max(0, filteredWaystones.size() - visibleRowCount));
        buildWaystoneRows();

        int buttonW = 95;
        int buttonGap = 10;
        int bottomTotalW = buttonW * 2 + buttonGap;
        int bottomLeft = ModLayoutConstants.centerPanelLeft(this.field_22789, bottomTotalW);
        method_37063(class_4185.method_46430(class_2561.method_43471("gui.done"), b -> applyAndClose())
                .method_46434(bottomLeft, ModLayoutConstants.bottomButtonY(this.field_22790), buttonW, ModLayoutConstants.STANDARD_BUTTON_HEIGHT)
                .method_46431());
        method_37063(class_4185.method_46430(class_2561.method_43471("gui.cancel"), b -> this.method_25419())
                .method_46434(bottomLeft + buttonW + buttonGap, ModLayoutConstants.bottomButtonY(this.field_22790), buttonW, ModLayoutConstants.STANDARD_BUTTON_HEIGHT)
                .method_46431());
    }

    private void updateFilteredWaystones() {
        // Before the search box exists the query is empty, so every waystone is listed.
        String q = searchBox != null ? searchBox.method_44405().trim().toLowerCase(Locale.ROOT) : "";
        if (q.isEmpty()) {
            // The list is copied so the sort below never reorders the caller's list.
            filteredWaystones = waystones != null ? new ArrayList<>(waystones) : new ArrayList<>();
        } else {
            filteredWaystones = waystones == null ? new ArrayList<>()
                    : waystones.stream()
                    .filter(w -> w.getName().getString().toLowerCase(Locale.ROOT).contains(q))
                    .collect(Collectors.toList());
        }
        filteredWaystones.sort(Comparator.comparing(w -> w.getName().getString().toLowerCase(Locale.ROOT)));
    }

    private void buildWaystoneRows() {
        for (class_364 e : rowElements) this.method_37066(e);
        rowElements.clear();
        // Clamped to the list size so a short last page does not read past the end.
        int end = Math.min(scrollOffset + visibleRowCount, filteredWaystones.size());
        for (int i = scrollOffset; i < end; i++) {
            Waystone w = filteredWaystones.get(i);
            UUID uid = w.getWaystoneUid();
            int rowIndex = i - scrollOffset;
            int y = LIST_TOP + rowIndex * ROW_H;
            boolean isSelected = selected.contains(uid);
            String label = w.getName().getString();
            class_5250 labelText = class_2561.method_43470(label);
            // Selection colour takes precedence over the global colour.
            if (isSelected) {
                labelText.method_10862(class_2583.field_24360.method_36139(0x55FF55)); // green
            } else if (WaystoneVisibilityHelper.isGlobal(w)) {
                labelText.method_10862(class_2583.field_24360.method_36139(0xFFFF55)); // yellow for global waystones
            }
            class_4185 btn = class_4185.method_46430(labelText, b -> {
                if (selected.contains(uid)) {
                    selected.remove(uid);
                } else {
                    selected.add(uid);
                }
                // Rebuilding gives the row its new colour immediately.
                buildWaystoneRows();
            })
                    .method_46434(leftEdge, y, LIST_CONTENT_WIDTH, ROW_H - 2)
                    .method_46431();
            method_37063(btn);
            rowElements.add(btn);
        }
    }

    private void applyAndClose() {
        for (UUID uid : selected) {
            // The local cache is given groupName as is, while the packet gets the result of
            // keyToName on it. With nothing selected the loop is skipped and the screen just
            // closes.
            ClientGroupCache.addToGroupLocal(groupName, uid);
            ModPackets.sendAddWaystoneToGroup(ClientGroupCache.keyToName(groupName), uid);
        }
        this.method_25419();
    }

    @Override
    public void method_25419() {
        super.method_25419();
        // Cancel, Escape and Done all come through here, so the refresh runs only when there is
        // both a client and a parent to return to.
        if (this.field_22787 != null && parentScreen != null) {
            this.field_22787.method_1507(parentScreen);
            if (onReturnRefresh != null) onReturnRefresh.run();
        }
    }

    private int getScrollbarBarX() {
        // The scrollbar sits to the right of the row buttons, SCROLLBAR_GAP away.
        return leftEdge + LIST_CONTENT_WIDTH + ModLayoutConstants.SCROLLBAR_GAP;
    }

    private boolean isOverScrollbarTrack(double mouseX, double mouseY) {
        // No scrollbar exists when every row fits, so clicks there fall through to normal
        // handling.
        if (filteredWaystones.size() <= visibleRowCount) return false;
        int maxScroll = filteredWaystones.size() - visibleRowCount;
        if (maxScroll <= 0) return false;
        int barX = getScrollbarBarX();
        // Ends 2 px short, matching the last row's button height of ROW_H - 2.
        int trackH = visibleRowCount * ROW_H - 2;
        return mouseX >= barX && mouseX <= barX + ModLayoutConstants.SCROLLBAR_WIDTH
                && mouseY >= LIST_TOP && mouseY <= LIST_TOP + trackH;
    }

    private boolean isOverScrollbarThumb(double mouseX, double mouseY) {
        if (filteredWaystones.size() <= visibleRowCount) return false;
        int maxScroll = filteredWaystones.size() - visibleRowCount;
        if (maxScroll <= 0) return false;
        int trackH = visibleRowCount * ROW_H - 2;
        int totalH = filteredWaystones.size() * ROW_H;
        // Thumb height is proportional to the visible fraction, with a minimum of 20. With 10
        // visible rows of 20 px and 33 waystones: 198 * 198 / 660 = 59.
        int thumbH = Math.max(20, trackH * trackH / totalH);
        // Maps scrollOffset linearly onto the track space left over below the thumb.
        int thumbY = LIST_TOP + (int) ((double) scrollOffset / maxScroll * (trackH - thumbH));
        int barX = getScrollbarBarX();
        return mouseX >= barX && mouseX <= barX + ModLayoutConstants.SCROLLBAR_WIDTH
                && mouseY >= thumbY && mouseY <= thumbY + thumbH;
    }

    @Override
    public boolean method_25402(class_11909 click, boolean doubled) {
        double mouseX = click.comp_4798();
        double mouseY = click.comp_4799();
        ModLayoutConstants.clearTextFieldFocusIfClickOutside(this, mouseX, mouseY);
        int button = click.method_74245();
        // Only left-clicks on the track are handled here.
        if (button == 0 && isOverScrollbarTrack(mouseX, mouseY)) {
            if (isOverScrollbarThumb(mouseX, mouseY)) {
                scrollbarDragging = true;
                scrollbarAccumulatedDeltaY = 0;
                // A drag starts relative to the current offset, so grabbing the thumb does not
                // make it jump.
                scrollbarDragStartOffset = scrollOffset;
                return true;
            }
            int maxScroll = filteredWaystones.size() - visibleRowCount;
            int trackH = visibleRowCount * ROW_H - 2;
            // A click on the track but off the thumb jumps to a position proportional to the click
            // height. With trackH 198 and maxScroll 23, a click 99 px down gives 0.5 * 24 = 12.
            scrollOffset = (int) ((mouseY - LIST_TOP) / trackH * (maxScroll + 1));
            scrollOffset = Math.max(0, Math.min(maxScroll, scrollOffset));
            buildWaystoneRows();
            return true;
        }
        return super.method_25402(click, doubled);
    }

    @Override
    public boolean method_25403(class_11909 click, double offsetX, double offsetY) {
        if (scrollbarDragging && click.method_74245() == 0) {
            scrollbarAccumulatedDeltaY += offsetY;
            int trackH = visibleRowCount * ROW_H - 2;
            // Math.max keeps the division safe if the list is empty.
            int totalH = Math.max(1, filteredWaystones.size() * ROW_H);
            int thumbH = Math.max(20, trackH * trackH / totalH);
            double moveable = trackH - thumbH;
            // If the thumb fills the track there is nothing to move, but the drag is still
            // consumed.
            if (moveable > 0) {
                int maxScroll = filteredWaystones.size() - visibleRowCount;
                double deltaRatio = scrollbarAccumulatedDeltaY / moveable;
                // With 139 px of movable track, 70 px dragged and maxScroll 23, the ratio is about
                // 0.5, which adds 11 rows to the start offset.
                scrollOffset = (int) (scrollbarDragStartOffset + deltaRatio * maxScroll);
                scrollOffset = Math.max(0, Math.min(maxScroll, scrollOffset));
                buildWaystoneRows();
            }
            return true;
        }
        return super.method_25403(click, offsetX, offsetY);
    }

    @Override
    public boolean method_25406(class_11909 click) {
        // Only releasing the left button ends a drag, matching the button that started it.
        if (click.method_74245() == 0) scrollbarDragging = false;
        return super.method_25406(click);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        // When everything fits, the wheel is ignored and not passed on.
        if (filteredWaystones.size() <= visibleRowCount) return false;
        if (mouseX >= leftEdge && mouseX <= leftEdge + LIST_TOTAL_WIDTH && mouseY >= LIST_TOP && mouseY <= LIST_TOP + listViewHeight) {
            // Subtracting verticalAmount makes a positive (upward) wheel move toward the top. The
            // cast truncates fractional wheel amounts, and the result is clamped to the valid
            // range.
            scrollOffset = (int) Math.max(0, Math.min(filteredWaystones.size() - visibleRowCount, scrollOffset - verticalAmount));
            buildWaystoneRows();
            return true;
        }
        return super.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        if (searchBox != null) {
            String q = searchBox.method_44405();
            // The query is polled each frame rather than through a listener. Any change resets
            // scrolling to the top, since the old offset may be past the new list's end.
            if (q != null && !q.equals(lastSearchQuery)) {
                lastSearchQuery = q;
                updateFilteredWaystones();
                scrollOffset = 0;
                buildWaystoneRows();
            }
        }
        // Background, then title, then widgets through super; the scrollbar is drawn last so it
        // sits on top.
        this.method_52752(context);
        ModLayoutConstants.drawScreenTitle(context, this.field_22793, this.field_22785, this.field_22789, LIST_TOTAL_WIDTH);
        super.method_25394(context, mouseX, mouseY, delta);

        if (filteredWaystones.size() > visibleRowCount && (filteredWaystones.size() - visibleRowCount) > 0) {
            int trackH = visibleRowCount * ROW_H - 2;
            int totalH = filteredWaystones.size() * ROW_H;
            int thumbH = Math.max(20, trackH * trackH / totalH);
            int maxScroll = filteredWaystones.size() - visibleRowCount;
            int thumbY = LIST_TOP + (maxScroll > 0 ? (int) ((double) scrollOffset / maxScroll * (trackH - thumbH)) : 0);
            int barX = getScrollbarBarX();
            // The dark track is drawn first, then the grey thumb inset 1 px on each side.
            context.method_25294(barX, LIST_TOP, barX + ModLayoutConstants.SCROLLBAR_WIDTH, LIST_TOP + trackH, 0xFF202020);
            context.method_25294(barX + 1, thumbY, barX + ModLayoutConstants.SCROLLBAR_WIDTH - 1, thumbY + thumbH, 0xFF808080);
        }
    }
}
