/*
 * Lists the player's waystone groups as a filtered, scrollable column of buttons, with each row
 * able to delete a group or open it for editing. Group names and waystone counts come from
 * ClientGroupCache and are sorted without regard to case. Only the rows that fit on screen get
 * widgets, and refreshGroupEntries rebuilds them after any change to search text, scroll position,
 * deletion or sync. The scrollbar is drawn by hand in method_25394, and the click, drag, release
 * and wheel handlers move scrollOffset with the same track and thumb geometry.
 */
package net.pelveno.simplewaystonesgroups.client;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.blay09.mods.waystones.api.Waystone;
import net.pelveno.simplewaystonesgroups.network.ModPackets;
import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_364;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_7529;

public class ManageGroupsScreen extends class_437 {

    /**
     * A null collection becomes an empty list, so this field is never null and can be copied for
     * child screens.
     */
    private final Collection<Waystone> waystones;
    private final Runnable onCloseCallback;
    private final class_437 parentScreen;
    private class_7529 searchBox;
    /**
     * Last search text applied to the list; method_25394 compares it with the box every frame to
     * spot edits.
     */
    private String searchQuery = "";
    /**
     * Every cached group name, sorted case-insensitively; filteredGroupNames is the subset
     * matching the search query and is the list that scrolling and row indices refer to.
     */
    private List<String> sortedGroupNames = new ArrayList<>();
    private List<String> filteredGroupNames = new ArrayList<>();
    /**
     * Row buttons from the last rebuild, kept so they can be removed before new ones are added.
     */
    private final List<class_364> groupRowElements = new ArrayList<>();
    private static final int ROW_HEIGHT = ModLayoutConstants.STANDARD_ROW_HEIGHT;
    private static final int ROW_DELETE_BTN_W = 24;
    private static final int ROW_GAP = 2;
    private static final int LIST_WIDTH = ModLayoutConstants.SCREEN_PANEL_WIDTH_WITH_SCROLLBAR;
    private static final double LIST_HEIGHT_FRAC = 0.75;
    /**
     * Index in filteredGroupNames of the first row shown, clamped to 0..getMaxScroll().
     */
    private int scrollOffset = 0;
    private int listViewHeight;
    private int visibleRowCount;
    private int listLeftEdge;
    private boolean scrollbarDragging = false;
    /**
     * Mouse movement summed since the drag began, so small per-event moves are not lost to integer
     * rounding.
     */
    private double scrollbarAccumulatedDeltaY;
    private int scrollbarDragStartOffset;
    
    private static final int TOP_ROW_HEIGHT = ModLayoutConstants.STANDARD_BUTTON_HEIGHT;
    private static final int TOP_GAP = 6;
    private static final int TOP_ROW_Y = ModLayoutConstants.FIRST_CONTENT_Y;
    /**
     * With FIRST_CONTENT_Y at 21, the list starts at 21 + 20 + 6 = 47.
     */
    private static final int LIST_TOP = TOP_ROW_Y + TOP_ROW_HEIGHT + 6;
    private static final int NEW_GROUP_BTN_WIDTH = 90;
    private static final int CONTENT_WIDTH = ModLayoutConstants.SCREEN_PANEL_CONTENT_WIDTH;
    /**
     * 240 - 24 - 2 = 214 pixels for the name button beside the delete button.
     */
    private static final int ROW_NAME_W = CONTENT_WIDTH - ROW_DELETE_BTN_W - ROW_GAP;
    private static final int SEARCH_WIDTH = 144;

    public ManageGroupsScreen(Collection<Waystone> waystones, Runnable onCloseCallback, class_437 parentScreen) {
        super(class_2561.method_43471("gui.waystonesgroups.manage_groups"));
        this.waystones = waystones != null ? waystones : List.of();
        this.onCloseCallback = onCloseCallback;
        this.parentScreen = parentScreen;
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    @Override
    protected void method_25426() {
        // Lets an incoming sync rebuild the rows while this screen is open; method_25419 clears
        // this hook.
        ClientGroupCache.setOnSyncReceived(this::refreshGroupEntries);
        listLeftEdge = ModLayoutConstants.centerPanelLeft(this.field_22789, LIST_WIDTH);
        searchBox = new class_7529.class_11383().method_71508(listLeftEdge).method_71512(ModLayoutConstants.FIRST_CONTENT_Y)
                .method_71510(class_2561.method_43471("gui.waystonesgroups.search_groups"))
                .method_71509(this.field_22793, SEARCH_WIDTH, ModLayoutConstants.STANDARD_BUTTON_HEIGHT, class_2561.method_43470(""));
        // Puts the previous query back into the new box so a rebuilt layout keeps the same filter.
        if (searchQuery != null) {
            searchBox.method_44400(searchQuery);
        }
        this.method_37063(searchBox);
        this.method_37063(class_4185.method_46430(class_2561.method_43471("gui.waystonesgroups.new_group"), b -> {
            if (this.field_22787 != null) {
                this.field_22787.method_1507(new NewGroupScreen(new ArrayList<>(waystones), this));
            }
        }).method_46434(listLeftEdge + SEARCH_WIDTH + TOP_GAP, ModLayoutConstants.FIRST_CONTENT_Y, NEW_GROUP_BTN_WIDTH, ModLayoutConstants.STANDARD_BUTTON_HEIGHT).method_46431());
        int doneBtnW = 100;
        // With a parent, this returns to it and runs the callback; otherwise method_25419 handles
        // both steps.
        this.method_37063(class_4185.method_46430(class_2561.method_43471("gui.done"), b -> {
            if (this.field_22787 != null && parentScreen != null) {
                this.field_22787.method_1507(parentScreen);
                if (onCloseCallback != null) {
                    onCloseCallback.run();
                }
            } else {
                this.method_25419();
            }
        }).method_46434(ModLayoutConstants.centerPanelLeft(this.field_22789, doneBtnW), ModLayoutConstants.bottomButtonY(this.field_22790), doneBtnW, ModLayoutConstants.STANDARD_BUTTON_HEIGHT).method_46431());
        refreshGroupEntries();
    }

    /**
     * For example, 12 matches with 5 visible rows allow offsets 0 to 7.
     */
    private int getMaxScroll() {
        return Math.max(0, filteredGroupNames.size() - visibleRowCount);
    }

    /**
     * Old row widgets are removed first; without that, each rebuild would stack duplicate buttons.
     */
    private void refreshGroupEntries() {
        for (class_364 e : groupRowElements) {
            this.method_37066(e);
        }
        groupRowElements.clear();
        sortedGroupNames = new ArrayList<>(ClientGroupCache.getPlayerGroupNames());
        sortedGroupNames.sort(String.CASE_INSENSITIVE_ORDER);
        // Matching is a case-insensitive substring test on the trimmed query, so "  Ma" matches
        // "Farm".
        String q = searchQuery == null ? "" : searchQuery.trim().toLowerCase();
        filteredGroupNames = q.isEmpty() ? new ArrayList<>(sortedGroupNames)
                : sortedGroupNames.stream().filter(n -> n.toLowerCase().contains(q)).toList();

        // For a 240-pixel-high screen: maxListH = 180 - 47 - 8 = 125 and the fraction gives 180 -
        // 47 = 133, so listViewHeight is 125 and visibleRowCount is 125 / 22 = 5.
        int maxListH = Math.max(ROW_HEIGHT, ModLayoutConstants.bottomButtonY(this.field_22790) - LIST_TOP - 8);
        listViewHeight = Math.min(Math.max(ROW_HEIGHT, (int) (this.field_22790 * LIST_HEIGHT_FRAC) - LIST_TOP), maxListH);
        visibleRowCount = Math.max(1, listViewHeight / ROW_HEIGHT);
        // Clamps the offset again because a narrower filter or a deletion can shrink the list
        // below the old offset.
        scrollOffset = Math.min(scrollOffset, getMaxScroll());
        listLeftEdge = ModLayoutConstants.centerPanelLeft(this.field_22789, LIST_WIDTH);
        for (int i = 0; i < visibleRowCount; i++) {
            int index = scrollOffset + i;
            if (index >= filteredGroupNames.size()) {
                break;
            }
            String groupName = filteredGroupNames.get(index);
            int y = LIST_TOP + i * ROW_HEIGHT;
            String groupKey = ClientGroupCache.playerKey(groupName);
            int count = ClientGroupCache.getWaystonesInGroup(groupKey).size();
            String label = (groupName != null && !groupName.isEmpty() ? groupName : "(unnamed)") + " (" + count + ")";
            // Shorten labels that don't fit the name button and append an ellipsis
            if (this.field_22793.method_1727(label) > ROW_NAME_W - 8) {
                label = this.field_22793.method_27523(label, ROW_NAME_W - this.field_22793.method_1727("...") - 8) + "...";
            }

            class_4185 deleteBtn = class_4185.method_46430(class_2561.method_43470("\u2715"), b -> deleteGroup(groupKey))
                    .method_46434(listLeftEdge, y, ROW_DELETE_BTN_W, ModLayoutConstants.STANDARD_BUTTON_HEIGHT).method_46431();
            this.method_37063(deleteBtn);
            groupRowElements.add(deleteBtn);

            class_4185 nameBtn = class_4185.method_46430(class_2561.method_43470(label), b -> openGroupEdit(groupKey))
                    .method_46434(listLeftEdge + ROW_DELETE_BTN_W + ROW_GAP, y, ROW_NAME_W, ModLayoutConstants.STANDARD_BUTTON_HEIGHT).method_46431();
            this.method_37063(nameBtn);
            groupRowElements.add(nameBtn);
        }
    }

    /**
     * Returns without acting when the key is blank or maps to no name. Otherwise the group is
     * removed from the local cache before the trimmed name is sent, so the rebuilt list already
     * leaves it out.
     */
    private void deleteGroup(String groupKeyOrName) {
        if (groupKeyOrName == null || groupKeyOrName.isBlank()) return;
        String name = ClientGroupCache.keyToName(groupKeyOrName);
        if (name == null) return;
        ClientGroupCache.deleteGroupLocal(groupKeyOrName);
        ModPackets.sendDeleteGroup(name.trim());
        refreshGroupEntries();
    }

    private void openGroupEdit(String groupKey) {
        if (this.field_22787 != null) {
            // Passes refreshGroupEntries so the edit screen can update counts and names here when
            // it finishes.
            this.field_22787.method_1507(new GroupEditScreen(groupKey, new ArrayList<>(waystones), this, this::refreshGroupEntries, false));
        }
    }

    private int getScrollbarBarX() {
        return listLeftEdge + LIST_WIDTH - ModLayoutConstants.SCROLLBAR_WIDTH;
    }

    private boolean isOverScrollbarTrack(double mouseX, double mouseY) {
        // Uses the same condition as method_25394, so the track only reacts to the mouse while the
        // scrollbar is drawn.
        if (filteredGroupNames.size() <= visibleRowCount || getMaxScroll() <= 0) return false;
        int barX = getScrollbarBarX();
        int trackH = visibleRowCount * ROW_HEIGHT - ROW_GAP;
        return mouseX >= barX && mouseX <= listLeftEdge + LIST_WIDTH
                && mouseY >= LIST_TOP && mouseY <= LIST_TOP + trackH;
    }

    private boolean isOverScrollbarThumb(double mouseX, double mouseY) {
        if (filteredGroupNames.size() <= visibleRowCount || getMaxScroll() <= 0) return false;
        int trackH = visibleRowCount * ROW_HEIGHT - ROW_GAP;
        int totalH = filteredGroupNames.size() * ROW_HEIGHT;
        // Thumb height scales with the visible share of the list but is at least 20. With 12 rows
        // and 5 visible: trackH = 108, totalH = 264, 108 * 108 / 264 = 44.
        int thumbH = Math.max(20, trackH * trackH / totalH);
        // The thumb travels over trackH - thumbH pixels; at offset 7 of 7 with a 44-pixel thumb it
        // sits at 47 + 64 = 111.
        int thumbY = LIST_TOP + (int) ((double) scrollOffset / getMaxScroll() * (trackH - thumbH));
        int barX = getScrollbarBarX();
        return mouseX >= barX && mouseX <= barX + ModLayoutConstants.SCROLLBAR_WIDTH && mouseY >= thumbY && mouseY <= thumbY + thumbH;
    }

    @Override
    public boolean method_25402(class_11909 click, boolean doubled) {
        double mouseX = click.comp_4798(), mouseY = click.comp_4799();
        // Clicking anywhere outside a focused text box drops its focus before the click is
        // handled.
        ModLayoutConstants.clearTextFieldFocusIfClickOutside(this, mouseX, mouseY);
        int button = click.method_74245();
        if (button == 0 && isOverScrollbarTrack(mouseX, mouseY)) {
            // A left press on the thumb starts a drag, recording the starting offset and resetting
            // the summed movement.
            if (isOverScrollbarThumb(mouseX, mouseY)) {
                scrollbarDragging = true;
                scrollbarAccumulatedDeltaY = 0.0;
                scrollbarDragStartOffset = scrollOffset;
                return true;
            }
            int trackH = visibleRowCount * ROW_HEIGHT - ROW_GAP;
            int maxScroll = getMaxScroll();
            // A press elsewhere on the track jumps there in proportion. Halfway down a 108-pixel
            // track with maxScroll 7 gives 0.5 * 8 = 4; at the very bottom it gives 8, which the
            // next line clamps to 7.
            scrollOffset = (int) ((mouseY - LIST_TOP) / trackH * (maxScroll + 1));
            scrollOffset = Math.max(0, Math.min(maxScroll, scrollOffset));
            refreshGroupEntries();
            return true;
        }
        return super.method_25402(click, doubled);
    }

    @Override
    public boolean method_25403(class_11909 click, double offsetX, double offsetY) {
        if (scrollbarDragging && click.method_74245() == 0) {
            scrollbarAccumulatedDeltaY += offsetY;
            int trackH = visibleRowCount * ROW_HEIGHT - ROW_GAP;
            int totalH = Math.max(1, filteredGroupNames.size() * ROW_HEIGHT);
            int thumbH = Math.max(20, trackH * trackH / totalH);
            double moveable = trackH - thumbH;
            // With a single visible row the track is 20 pixels and the thumb is also 20, leaving
            // no room to move, so the offset is left unchanged.
            if (moveable > 0) {
                int maxScroll = getMaxScroll();
                double deltaRatio = scrollbarAccumulatedDeltaY / moveable;
                // The offset moves from its value at drag start. For example, 32 pixels of drag
                // over 64 movable pixels with maxScroll 7 adds 3.5, which truncates to 3.
                scrollOffset = (int) (scrollbarDragStartOffset + deltaRatio * maxScroll);
                scrollOffset = Math.max(0, Math.min(maxScroll, scrollOffset));
                refreshGroupEntries();
            }
            return true;
        }
        return super.method_25403(click, offsetX, offsetY);
    }

    @Override
    public boolean method_25406(class_11909 click) {
        if (click.method_74245() == 0) scrollbarDragging = false;
        return super.method_25406(click);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        // Returns false when everything fits, so wheel input is left unhandled.
        if (filteredGroupNames.size() <= visibleRowCount) return false;
        if (mouseX < listLeftEdge || mouseX > listLeftEdge + LIST_WIDTH || mouseY < LIST_TOP || mouseY > LIST_TOP + listViewHeight) {
            return super.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount);
        }
        // A positive vertical amount lowers the offset, moving the list toward its first row.
        scrollOffset = (int) Math.max(0.0, Math.min(getMaxScroll(), scrollOffset - verticalAmount));
        refreshGroupEntries();
        return true;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        if (searchBox != null) {
            String t = searchBox.method_44405();
            // The list is refiltered as soon as the box text differs from the stored query.
            if (t != null && !t.equals(searchQuery)) {
                searchQuery = t;
                refreshGroupEntries();
            }
        }
        this.method_52752(context);
        ModLayoutConstants.drawScreenTitle(context, this.field_22793, this.field_22785, this.field_22789, LIST_WIDTH);
        super.method_25394(context, mouseX, mouseY, delta);
        // Drawn after the widgets so the track and thumb sit on top of the row buttons.
        if (filteredGroupNames.size() > visibleRowCount && getMaxScroll() > 0) {
            int trackH = visibleRowCount * ROW_HEIGHT - ROW_GAP;
            int totalH = filteredGroupNames.size() * ROW_HEIGHT;
            int thumbH = Math.max(20, trackH * trackH / totalH);
            int thumbY = LIST_TOP + (int) ((double) scrollOffset / getMaxScroll() * (trackH - thumbH));
            int barRight = listLeftEdge + LIST_WIDTH;
            context.method_25294(barRight - ModLayoutConstants.SCROLLBAR_WIDTH, LIST_TOP, barRight, LIST_TOP + trackH, 0xFF202020);
            context.method_25294(barRight - ModLayoutConstants.SCROLLBAR_WIDTH + 1, thumbY, barRight - 1, thumbY + thumbH, 0xFF808080);
        }
    }

    @Override
    public void method_25419() {
        // Drops the sync hook so later syncs no longer rebuild this screen.
        ClientGroupCache.setOnSyncReceived(null);
        super.method_25419();
        if (this.field_22787 != null && parentScreen != null) {
            this.field_22787.method_1507(parentScreen);
        }
        if (onCloseCallback != null) {
            onCloseCallback.run();
        }
    }

    /**
     * Lets screens in the same package rebuild the rows after they change groups.
     */
    void refreshFromChild() {
        refreshGroupEntries();
    }
}
