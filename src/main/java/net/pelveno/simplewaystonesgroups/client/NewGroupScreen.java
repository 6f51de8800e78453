/*
 * Lets the player pick waystones from a searchable, scrollable list and create a named group
 * holding them. Setup lays out the search box, the name box, the visible slice of waystone toggle
 * rows and the Create/Cancel row. buildWaystoneRows rebuilds only that slice, starting at
 * scrollOffset, whenever the selection, scroll position or filter changes. The render method
 * checks the search text every frame and refilters when it differs from lastSearchQuery, while
 * wheel, track-click and thumb-drag handlers move scrollOffset within 0 to size minus
 * visibleRowCount. Create updates ClientGroupCache locally, sends the matching packets and then
 * returns to the parent screen.
 */
package net.pelveno.simplewaystonesgroups.client;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import net.blay09.mods.waystones.api.Waystone;
import net.pelveno.simplewaystonesgroups.network.ModPackets;
import net.minecraft.class_11905;
import net.minecraft.class_11908;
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
 * Screen to create a new group: search box and a scrollable list of selectable waystones at top,
 * group name field just above the Create / Cancel buttons.
 */
public class NewGroupScreen extends class_437 {

    /**
     * Defensive copy of the constructor argument. It is the unfiltered source that every search
     * starts from.
     */
    private final List<Waystone> waystones;
    private final ManageGroupsScreen parent;
    private class_7529 searchBox;
    private class_7529 nameBox;
    /**
     * Set when Create is pressed with a blank name. A red outline is drawn around nameBox until
     * the next key or character typed while nameBox is focused.
     */
    private boolean nameFieldError = false;
    /**
     * Keyed by UUID rather than list position, so a choice survives refiltering and scrolling.
     * Waystones hidden by the current search stay selected and are still added on Create.
     */
    private final Set<UUID> selected = new HashSet<>();
    /**
     * Current search results, sorted by lowercased name. Every row, scroll and scrollbar
     * calculation uses its size, not the size of waystones.
     */
    private List<Waystone> filteredWaystones = new ArrayList<>();
    /**
     * Starts equal to the empty search text, so the first frame does not refilter again after
     * setup has already done it.
     */
    private String lastSearchQuery = "";
    private class_4185 createButton;

    private static final int ROW_H = ModLayoutConstants.STANDARD_ROW_HEIGHT;
    private static final int SEARCH_TOP = ModLayoutConstants.FIRST_CONTENT_Y;   // below title
    private static final int SEARCH_HEIGHT = 20;
    private static final int SEARCH_TO_LIST_GAP = 4;   // below search box before waystone list
    private static final int LIST_TOP = SEARCH_TOP + SEARCH_HEIGHT + SEARCH_TO_LIST_GAP;
    private static final int NAME_FIELD_HEIGHT = 20;
    private static final int NAME_TO_BUTTON_GAP = 4;   // name field bottom to button row top
    private static final int BOTTOM_BUTTONS_MARGIN = 88; // reserved for name + gap + Create/Cancel
    private static final int CONTENT_WIDTH = ModLayoutConstants.SCREEN_PANEL_CONTENT_WIDTH;
    private static final int LIST_TOTAL_WIDTH = CONTENT_WIDTH + 12; // entry + gap + scrollbar (8)
    private int listViewHeight;
    private int visibleRowCount;
    private int scrollOffset = 0;
    private int leftEdge;
    private int listWidth;
    /**
     * Holds exactly the row buttons currently added, so buildWaystoneRows can remove them without
     * touching the search box, name box or bottom buttons.
     */
    private final List<class_364> rowElements = new ArrayList<>();
    private boolean scrollbarDragging = false;
    /**
     * Dragging accumulates the total mouse movement since the press and computes the offset from
     * scrollbarDragStartOffset. This way the integer truncation of each step does not pile up over
     * many small drag events.
     */
    private double scrollbarAccumulatedDeltaY;
    private int scrollbarDragStartOffset;

    public NewGroupScreen(Collection<Waystone> waystones, ManageGroupsScreen parent) {
        super(class_2561.method_43471("gui.waystonesgroups.new_group"));
        this.waystones = waystones != null ? new ArrayList<>(waystones) : new ArrayList<>();
        this.parent = parent;
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    @Override
    protected void method_25426() {
        leftEdge = ModLayoutConstants.centerPanelLeft(field_22789, LIST_TOTAL_WIDTH);
        listWidth = LIST_TOTAL_WIDTH;
        // Rows fill the space between LIST_TOP and the bottom reservation, floored to whole rows
        // and never fewer than one. With a 130-pixel view and 24-pixel rows, 5 rows fit and the
        // 10-pixel remainder stays empty.
        listViewHeight = Math.max(ROW_H, field_22790 - LIST_TOP - BOTTOM_BUTTONS_MARGIN);
        visibleRowCount = Math.max(1, listViewHeight / ROW_H);

        searchBox = new class_7529.class_11383()
                .method_71508(leftEdge)
                .method_71512(SEARCH_TOP)
                .method_71510(class_2561.method_43471("gui.waystonesgroups.search_waystones"))
                .method_71509(field_22793, CONTENT_WIDTH, SEARCH_HEIGHT, class_2561.method_43470(""));
        method_37063(searchBox);

        int nameFieldY = ModLayoutConstants.bottomButtonY(field_22790) - NAME_FIELD_HEIGHT - NAME_TO_BUTTON_GAP;
        nameBox = new class_7529.class_11383()
                .method_71508(leftEdge)
                .method_71512(nameFieldY)
                .method_71510(class_2561.method_43471("gui.waystonesgroups.enter_group_name"))
                .method_71509(field_22793, CONTENT_WIDTH, NAME_FIELD_HEIGHT, class_2561.method_43470(""));
        method_37063(nameBox);

        // Must run after searchBox is assigned, because the filter reads its text.
        updateFilteredWaystones();
        // scrollOffset is an instance field that keeps its value across repeated setup calls. It
        // is clamped against the new row count: with 30 results and 10 visible rows, the offset
        // can be at most 20.
        scrollOffset = Math.min(scrollOffset, Math.max(0, filteredWaystones.size() - visibleRowCount));

        buildWaystoneRows();

        // Create / Cancel buttons on the same row at the bottom
        int btnW = 100;
        int btnGap = 10;
        int bottomTotal = 2 * btnW + btnGap;
        int bottomLeft = ModLayoutConstants.centerPanelLeft(field_22789, bottomTotal);
        createButton = class_4185.method_46430(class_2561.method_43471("gui.waystonesgroups.create_group"), b -> createAndClose())
                .method_46434(bottomLeft, ModLayoutConstants.bottomButtonY(field_22790), btnW, ModLayoutConstants.STANDARD_BUTTON_HEIGHT)
                .method_46431();
        method_37063(createButton);
        method_37063(class_4185.method_46430(class_2561.method_43471("gui.cancel"), b -> {
            if (field_22787 != null) field_22787.method_1507(parent);
        }).method_46434(bottomLeft + btnW + btnGap, ModLayoutConstants.bottomButtonY(field_22790), btnW, ModLayoutConstants.STANDARD_BUTTON_HEIGHT).method_46431());

        // Runs after createButton exists, so Create starts disabled unless the kept selection is
        // non-empty.
        updateCreateButtonActive();

        method_48265(nameBox);
    }

    private void updateCreateButtonActive() {
        // The flag is set true only while at least one waystone is selected. createAndClose
        // rechecks this anyway.
        if (createButton != null) createButton.field_22763 = !selected.isEmpty();
    }

    private void updateFilteredWaystones() {
        // Before setup, searchBox is null and the query is empty, so the whole list is shown. The
        // text is trimmed and lowercased with Locale.ROOT for a locale-independent match.
        String q = searchBox != null ? searchBox.method_44405().trim().toLowerCase(Locale.ROOT) : "";
        if (q.isEmpty()) {
            filteredWaystones = waystones != null ? new ArrayList<>(waystones) : new ArrayList<>();
        } else {
            // Case-insensitive substring match: the query "mill" keeps "Old Windmill".
            filteredWaystones = waystones == null ? new ArrayList<>() : waystones.stream()
                    .filter(w -> w.getName().getString().toLowerCase(Locale.ROOT).contains(q))
                    .collect(Collectors.toList());
        }
        // Both branches are sorted by lowercased name. List.sort is stable, so waystones with
        // equal names keep their source order.
        filteredWaystones.sort(Comparator.comparing(w -> w.getName().getString().toLowerCase(Locale.ROOT)));
    }

    /**
     * Rebuilds only the visible window: rows from scrollOffset up to visibleRowCount entries
     * further, or to the end of the filtered list.
     */
    private void buildWaystoneRows() {
        for (class_364 e : rowElements) {
            method_37066(e);
        }
        rowElements.clear();

        // With offset 20, 10 visible rows and 25 results, only rows 20 to 24 are built.
        int end = Math.min(scrollOffset + visibleRowCount, filteredWaystones.size());
        for (int i = scrollOffset; i < end; i++) {
            Waystone w = filteredWaystones.get(i);
            UUID uid = w.getWaystoneUid();
            int rowIndex = i - scrollOffset;
            // y comes from the position inside the slice, so the first visible waystone always
            // sits at LIST_TOP.
            int y = LIST_TOP + rowIndex * ROW_H;
            boolean isSelected = selected.contains(uid);
            String label = w.getName().getString();
            class_5250 labelText = class_2561.method_43470(label);
            // Green for a selected waystone takes precedence over the yellow used for global ones.
            if (isSelected) {
                labelText.method_10862(class_2583.field_24360.method_36139(0x55FF55));
            } else if (WaystoneVisibilityHelper.isGlobal(w)) {
                labelText.method_10862(class_2583.field_24360.method_36139(0xFFFF55));
            }
            // The handler captures the UUID, not the index, so the toggle stays correct after the
            // rows are rebuilt or refiltered.
            class_4185 btn = class_4185.method_46430(labelText, b -> {
                if (selected.contains(uid)) {
                    selected.remove(uid);
                } else {
                    selected.add(uid);
                }
                // Rebuilding recolours the labels from the updated selection, and the Create
                // button state follows it.
                buildWaystoneRows();
                updateCreateButtonActive();
            }).method_46434(leftEdge, y, CONTENT_WIDTH, ModLayoutConstants.STANDARD_BUTTON_HEIGHT).method_46431();
            method_37063(btn);
            rowElements.add(btn);
        }
    }

    /**
     * Creates the group and adds every selected waystone to it, first in the local cache and then
     * over the network.
     */
    private void createAndClose() {
        if (selected.isEmpty()) return;
        String name = nameBox.method_44405().trim();
        // The name is trimmed, so a name made only of spaces counts as blank. In that case the
        // screen stays open and the name field is marked red.
        if (name.isEmpty()) {
            nameFieldError = true;
            return;
        }
        nameFieldError = false;
        // The local cache is updated before each packet, so the parent already shows the new group
        // when refreshFromChild runs. The group is created before any waystone is added to it.
        ClientGroupCache.createGroupLocal(name);
        ModPackets.sendCreateGroup(name);
        // Iterates the whole selection, including waystones the current search hides.
        for (UUID uid : selected) {
            ClientGroupCache.addToGroupLocal(name, uid);
            ModPackets.sendAddWaystoneToGroup(name, uid);
        }
        // The parent is made the current screen first and then refreshed.
        if (field_22787 != null) {
            field_22787.method_1507(parent);
            parent.refreshFromChild();
        }
    }

    /**
     * The scrollbar column lies right of the row buttons, inside the extra width of
     * LIST_TOTAL_WIDTH.
     */
    private int getScrollbarBarX() {
        return leftEdge + CONTENT_WIDTH + ModLayoutConstants.SCROLLBAR_GAP;
    }

    /**
     * Hit-tests the full scrollbar column. It returns false whenever every result already fits,
     * because no scrollbar is drawn then.
     */
    private boolean isOverScrollbarTrack(double mouseX, double mouseY) {
        if (filteredWaystones.size() <= visibleRowCount) return false;
        int maxScroll = filteredWaystones.size() - visibleRowCount;
        if (maxScroll <= 0) return false;
        int barX = getScrollbarBarX();
        // The track is two pixels shorter than the visible rows: 5 rows of 24 pixels give 118.
        int trackH = visibleRowCount * ROW_H - 2;
        return mouseX >= barX && mouseX <= barX + ModLayoutConstants.SCROLLBAR_WIDTH && mouseY >= LIST_TOP && mouseY <= LIST_TOP + trackH;
    }

    private boolean isOverScrollbarThumb(double mouseX, double mouseY) {
        if (filteredWaystones.size() <= visibleRowCount) return false;
        int maxScroll = filteredWaystones.size() - visibleRowCount;
        if (maxScroll <= 0) return false;
        int trackH = visibleRowCount * ROW_H - 2;
        int totalH = filteredWaystones.size() * ROW_H;
        // The thumb is scaled by the visible fraction of the list, with a minimum of 20. With a
        // 118-pixel track and 20 rows of 24 pixels (480 in total), 118*118/480 gives 29.
        int thumbH = Math.max(20, trackH * trackH / totalH);
        // The thumb moves over trackH - thumbH in proportion to scrollOffset/maxScroll. Offset 5
        // of 15 puts it at 89/3, truncated to 29 pixels below LIST_TOP.
        int thumbY = LIST_TOP + (int) ((double) scrollOffset / maxScroll * (trackH - thumbH));
        int barX = getScrollbarBarX();
        return mouseX >= barX && mouseX <= barX + ModLayoutConstants.SCROLLBAR_WIDTH && mouseY >= thumbY && mouseY <= thumbY + thumbH;
    }

    @Override
    public boolean method_25402(class_11909 click, boolean doubled) {
        double mouseX = click.comp_4798();
        double mouseY = click.comp_4799();
        // Clicks outside any text field clear its focus before the scrollbar or widgets handle the
        // click.
        ModLayoutConstants.clearTextFieldFocusIfClickOutside(this, mouseX, mouseY);

        int button = click.method_74245();
        if (button == 0 && isOverScrollbarTrack(mouseX, mouseY)) {
            // Pressing the thumb starts a drag from the current offset and consumes the click.
            if (isOverScrollbarThumb(mouseX, mouseY)) {
                scrollbarDragging = true;
                scrollbarAccumulatedDeltaY = 0.0;
                scrollbarDragStartOffset = scrollOffset;
                return true;
            }
            int maxScroll = filteredWaystones.size() - visibleRowCount;
            int trackH = visibleRowCount * ROW_H - 2;
            // Clicking the bare track jumps to that fraction of the list. The subtraction is in
            // double, so the division is not truncated. A click 59 pixels down a 118-pixel track
            // with maxScroll 15 gives 0.5*16 = 8. The clamp keeps a click at the very bottom from
            // exceeding maxScroll.
            scrollOffset = (int) ((mouseY - LIST_TOP) / trackH * (maxScroll + 1));
            scrollOffset = Math.max(0, Math.min(maxScroll, scrollOffset));
            buildWaystoneRows();
            return true;
        }
        return super.method_25402(click, doubled);
    }

    @Override
    public boolean method_25403(class_11909 click, double offsetX, double offsetY) {
        // Only a drag that started on the thumb with the left button is handled here. Other drags
        // go to the superclass.
        if (scrollbarDragging && click.method_74245() == 0) {
            scrollbarAccumulatedDeltaY += offsetY;
            int trackH = visibleRowCount * ROW_H - 2;
            // Guarded to at least 1 so the thumb division cannot divide by zero.
            int totalH = Math.max(1, filteredWaystones.size() * ROW_H);
            int thumbH = Math.max(20, trackH * trackH / totalH);
            double moveable = trackH - thumbH;
            // When the thumb fills the track there is no room to move, so the offset is left alone
            // but the drag is still consumed.
            if (moveable > 0) {
                int maxScroll = filteredWaystones.size() - visibleRowCount;
                double deltaRatio = scrollbarAccumulatedDeltaY / moveable;
                // Moving half of an 89-pixel range (44.5 pixels) with maxScroll 15 adds 7.5, which
                // is truncated to 7 rows past the start offset.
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
        // Releasing the left button ends any drag. The event is still passed to the superclass.
        if (click.method_74245() == 0) scrollbarDragging = false;
        return super.method_25406(click);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        // With no overflow, the wheel is reported as unhandled without consulting the superclass.
        if (filteredWaystones.size() <= visibleRowCount) return false;
        // listWidth includes the scrollbar column, so scrolling over the bar also moves the list.
        if (mouseX >= leftEdge && mouseX <= leftEdge + listWidth && mouseY >= LIST_TOP && mouseY <= LIST_TOP + listViewHeight) {
            // One notch up (verticalAmount 1.0) lowers the offset by one row. The value is clamped
            // in double and then truncated, so fractional amounts can be lost.
            scrollOffset = (int) Math.max(0, Math.min(filteredWaystones.size() - visibleRowCount, scrollOffset - verticalAmount));
            buildWaystoneRows();
            return true;
        }
        return super.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount);
    }

    @Override
    public boolean method_25404(class_11908 input) {
        // Any key press while method_25399 returns nameBox clears the red error outline.
        if (method_25399() == nameBox) nameFieldError = false;
        return super.method_25404(input);
    }

    @Override
    public boolean method_25400(class_11905 input) {
        // Typed characters in nameBox clear the error the same way key presses do.
        if (method_25399() == nameBox) nameFieldError = false;
        return super.method_25400(input);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // The search box has no change callback here, so its text is compared every frame. A
        // change refilters, jumps back to the top and rebuilds the rows.
        if (searchBox != null) {
            String q = searchBox.method_44405();
            if (q != null && !q.equals(lastSearchQuery)) {
                lastSearchQuery = q;
                updateFilteredWaystones();
                scrollOffset = 0;
                buildWaystoneRows();
            }
        }

        method_52752(context);

        ModLayoutConstants.drawScreenTitle(context, field_22793, field_22785, field_22789, LIST_TOTAL_WIDTH);

        // Widgets are drawn after the background and title, so the error outline and scrollbar
        // drawn afterwards appear on top of them.
        super.method_25394(context, mouseX, mouseY, delta);

        if (nameFieldError && nameBox != null) {
            int x = nameBox.method_46426();
            int y = nameBox.method_46427();
            int w = nameBox.method_25368();
            int h = nameBox.method_25364();
            // Four 1-pixel opaque red strips just outside the field form its outline: top, bottom,
            // left and right.
            context.method_25294(x - 1, y - 1, x + w + 1, y, 0xFFFF0000);
            context.method_25294(x - 1, y + h, x + w + 1, y + h + 1, 0xFFFF0000);
            context.method_25294(x - 1, y - 1, x, y + h + 1, 0xFFFF0000);
            context.method_25294(x + w, y - 1, x + w + 1, y + h + 1, 0xFFFF0000);
        }

        // Uses the same track and thumb geometry as the hit tests, so what is drawn matches what
        // responds to the mouse.
        if (filteredWaystones.size() > visibleRowCount && filteredWaystones.size() - visibleRowCount > 0) {
            int trackH = visibleRowCount * ROW_H - 2;
            int totalH = filteredWaystones.size() * ROW_H;
            int thumbH = Math.max(20, trackH * trackH / totalH);
            int maxScroll = filteredWaystones.size() - visibleRowCount;
            int thumbY = LIST_TOP + (maxScroll > 0 ? (int) ((double) scrollOffset / maxScroll * (trackH - thumbH)) : 0);
            int barX = getScrollbarBarX();
            context.method_25294(barX, LIST_TOP, barX + ModLayoutConstants.SCROLLBAR_WIDTH, LIST_TOP + trackH, 0xFF202020);
            context.method_25294(barX + 1, thumbY, barX + ModLayoutConstants.SCROLLBAR_WIDTH - 1, thumbY + thumbH, 0xFF808080);
        }
    }
}
