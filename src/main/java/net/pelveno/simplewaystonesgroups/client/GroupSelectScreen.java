/*
 * Lets the user pick one group key from keys prefixed "server:" or "player:", shown as up to two
 * scrollable columns under a search box and an "all" button. The selected key goes to the onSelect
 * callback, and then the screen switches to parentScreen. method_25426 is the single layout
 * routine. It recomputes column widths and positions, filters both lists against the lowercased
 * search text, clamps the scroll offsets and rebuilds only the visible row buttons. Every
 * interaction that changes what is shown updates a scroll offset and then calls it again: a search
 * change caught on tick, a wheel scroll, a track click or a thumb drag. The drag flags, the drag
 * start offset and the accumulated delta are shared by the mouse press, drag and release handlers.
 */
package net.pelveno.simplewaystonesgroups.client;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_7529;

/**
 * Group picker with two side-by-side columns: server groups and the player's own groups.
 * Options are keys prefixed with server: or player:.
 */
public class GroupSelectScreen extends class_437 {
    /**
     * Keys that are null or carry neither prefix stay in this list but appear in neither column.
     */
    private final List<String> options; // server: / player: keys
    private final String current; // current key (server:/player:)
    private final Consumer<String> onSelect;
    private final class_437 parentScreen;

    /**
     * The same string is both the translation key for the button label and the value passed to
     * onSelect when that button is pressed.
     */
    private static final String ALL_KEY = "gui.waystonesgroups.all";
    private static final int ROW_H = ModLayoutConstants.STANDARD_ROW_HEIGHT;
    private static final int SEARCH_HEIGHT = 20;
    private static final int HEADER_LABEL_HEIGHT = 20;
    private static final int HEADER_FIELD_GAP = 2;

    private static final int SEARCH_WIDTH = ModLayoutConstants.SCREEN_PANEL_CONTENT_WIDTH;
    private static final int GAP = 8;

    /**
     * Width of each column when both columns are shown; a lone column instead takes the full
     * TOTAL_TWO_COLUMNS width.
     */
    private static final int COLUMN_WITH_SCROLLBAR = 116;
    private static final int COLUMN_CONTENT_W = 104;
    private static final int TOTAL_TWO_COLUMNS = ModLayoutConstants.SCREEN_PANEL_CONTENT_WIDTH;

    /**
     * Recomputed on every layout pass; when a flag is false, that column's width is 0 and its left
     * edge is 0, and every use of the column is guarded by the flag.
     */
    private boolean hasServerGroups;
    private boolean hasPlayerGroups;
    private int serverColumnTotalW;
    private int playerColumnTotalW;
    private class_7529 searchBox;
    private String lastSearchQuery = "";
    private class_4185 allButton;
    private class_4185 cancelButton;
    private final List<class_339> serverButtons = new ArrayList<>();
    private final List<class_339> playerButtons = new ArrayList<>();
    private int listTop;
    private int listHeight;
    private int leftColLeft;
    private int rightColLeft;

    private List<String> filteredServer = new ArrayList<>();
    private List<String> filteredPlayer = new ArrayList<>();
    private int visibleCountServer;
    private int visibleCountPlayer;

    private int scrollOffsetServer = 0;
    private int scrollOffsetPlayer = 0;
    private boolean serverScrollbarDragging = false;
    private boolean playerScrollbarDragging = false;
    /**
     * Total vertical mouse movement since the thumb was pressed; the offset is computed from
     * scrollbarDragStartOffset plus this sum, not step by step, so small moves that truncate to
     * zero are not lost.
     */
    private double scrollbarAccumulatedDeltaY;
    private int scrollbarDragStartOffset;

    public GroupSelectScreen(List<String> options, String current, Consumer<String> onSelect, class_437 parentScreen) {
        super(class_2561.method_43471("gui.waystonesgroups.select_group"));
        // The list is copied, so later changes to the caller's list do not alter the options.
        this.options = new ArrayList<>(options);
        this.current = current;
        this.onSelect = onSelect;
        this.parentScreen = parentScreen;
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    /**
     * A stream filter drops null keys before the prefix test, so a null entry cannot throw here.
     */
    private List<String> serverOptions() {
        return options.stream().filter(k -> k != null && k.startsWith("server:")).collect(Collectors.toList());
    }

    private List<String> playerOptions() {
        return options.stream().filter(k -> k != null && k.startsWith("player:")).collect(Collectors.toList());
    }

    @Override
    protected void method_25426() {
        int centerX = this.field_22789 / 2;
        List<String> serverOpts = serverOptions();
        List<String> playerOpts = playerOptions();
        hasServerGroups = !serverOpts.isEmpty();
        hasPlayerGroups = !playerOpts.isEmpty();
        // With both columns, each is COLUMN_WITH_SCROLLBAR wide. With only one, that one takes
        // TOTAL_TWO_COLUMNS and the other gets 0. With neither, both are 0.
        serverColumnTotalW = (hasServerGroups && hasPlayerGroups) ? COLUMN_WITH_SCROLLBAR : (hasServerGroups ? TOTAL_TWO_COLUMNS : 0);
        playerColumnTotalW = (hasPlayerGroups && hasServerGroups) ? COLUMN_WITH_SCROLLBAR : (hasPlayerGroups ? TOTAL_TWO_COLUMNS : 0);

        if (hasServerGroups && hasPlayerGroups) {
            // The left column starts half the panel width left of center, and the right column
            // starts after the left column's width plus GAP.
            leftColLeft = centerX - TOTAL_TWO_COLUMNS / 2;
            rightColLeft = leftColLeft + COLUMN_WITH_SCROLLBAR + GAP;
        } else if (hasServerGroups) {
            leftColLeft = ModLayoutConstants.centerPanelLeft(this.field_22789, TOTAL_TWO_COLUMNS);
            rightColLeft = 0;
        } else if (hasPlayerGroups) {
            leftColLeft = 0;
            rightColLeft = ModLayoutConstants.centerPanelLeft(this.field_22789, TOTAL_TWO_COLUMNS);
        } else {
            leftColLeft = 0;
            rightColLeft = 0;
        }

        int searchY = ModLayoutConstants.FIRST_CONTENT_Y;
        // The search box is built once and reused across rebuilds so typed text survives; only its
        // position and width are refreshed.
        if (this.searchBox == null) {
            this.searchBox = new class_7529.class_11383()
                    .method_71508(ModLayoutConstants.centerPanelLeft(this.field_22789, SEARCH_WIDTH))
                    .method_71512(searchY)
                    .method_71510(class_2561.method_43471("gui.waystonesgroups.search_groups"))
                    .method_71509(this.field_22793, SEARCH_WIDTH, SEARCH_HEIGHT, class_2561.method_43470(""));
        }
        this.searchBox.method_46421(ModLayoutConstants.centerPanelLeft(this.field_22789, SEARCH_WIDTH));
        this.searchBox.method_46419(searchY);
        this.searchBox.method_25358(SEARCH_WIDTH);
        boolean hasAnyGroups = hasServerGroups || hasPlayerGroups;
        this.searchBox.field_22763 = hasAnyGroups;
        // The box persists while other widgets are removed and re-added, so it is added only once
        // to avoid duplicate registration.
        if (!this.method_25396().contains(this.searchBox)) {
            this.method_37063(this.searchBox);
        }

        int allBtnY = searchY + SEARCH_HEIGHT + 4;
        int allBtnW = ModLayoutConstants.SCREEN_PANEL_CONTENT_WIDTH;
        // The previous all button is removed first; otherwise each rebuild would stack another
        // button in the same place.
        if (allButton != null) {
            this.method_37066(allButton);
        }
        allButton = class_4185.method_46430(class_2561.method_43471(ALL_KEY), b -> selectAndClose(ALL_KEY))
                .method_46434(ModLayoutConstants.centerPanelLeft(this.field_22789, allBtnW), allBtnY, allBtnW, ModLayoutConstants.STANDARD_BUTTON_HEIGHT)
                .method_46431();
        this.method_37063(allButton);

        // The list starts 4 px below the all button, plus room for the column header labels when
        // at least one column exists.
        listTop = allBtnY + ModLayoutConstants.STANDARD_BUTTON_HEIGHT + 4 + (hasServerGroups || hasPlayerGroups ? HEADER_LABEL_HEIGHT + HEADER_FIELD_GAP : 0);
        // The list ends 8 px above the bottom button row and is never shorter than one row, even
        // in a very small window.
        listHeight = Math.max(ROW_H, ModLayoutConstants.bottomButtonY(this.field_22790) - listTop - 8);

        // The query is trimmed and lowercased with Locale.ROOT; an empty query keeps every option
        // of that column.
        String q = searchBox.method_44405() == null ? "" : searchBox.method_44405().trim().toLowerCase(Locale.ROOT);
        // Matching is a case-insensitive substring test on the display name from
        // ClientGroupCache.keyToName, not on the raw key.
        filteredServer = q.isEmpty() ? new ArrayList<>(serverOpts) : serverOpts.stream()
                .filter(key -> ClientGroupCache.keyToName(key).toLowerCase(Locale.ROOT).contains(q))
                .collect(Collectors.toList());
        filteredPlayer = q.isEmpty() ? new ArrayList<>(playerOpts) : playerOpts.stream()
                .filter(key -> ClientGroupCache.keyToName(key).toLowerCase(Locale.ROOT).contains(q))
                .collect(Collectors.toList());
        // Visible rows are the rows that fit, capped by the entry count, with at least 1 when
        // entries exist. For example, with 20 px rows and a 100 px list, 5 fit: 3 entries show 3
        // and 12 entries show 5.
        visibleCountServer = (hasServerGroups && !filteredServer.isEmpty()) ? Math.max(1, Math.min(filteredServer.size(), listHeight / ROW_H)) : 0;
        visibleCountPlayer = filteredPlayer.isEmpty() ? 0 : Math.max(1, Math.min(filteredPlayer.size(), listHeight / ROW_H));
        // Offsets are clamped so that a shrinking list (new filter or resize) cannot start past
        // the end. For example, 12 entries with 5 visible allow offsets 0 through 7.
        scrollOffsetServer = Math.min(scrollOffsetServer, Math.max(0, filteredServer.size() - visibleCountServer));
        scrollOffsetPlayer = Math.min(scrollOffsetPlayer, Math.max(0, filteredPlayer.size() - visibleCountPlayer));

        // Leave room for the scrollbar when the column needs one
        int playerContentW = hasPlayerGroups ? (playerColumnTotalW - (needsScrollPlayer() ? 12 : 0)) : 0;

        // Old row buttons are removed from the screen before the list is cleared; the lists exist
        // so that each rebuild can find and remove what the previous one added.
        for (class_339 b : serverButtons) this.method_37066(b);
        serverButtons.clear();
        if (hasServerGroups) {
            // needsScrollServer reads filteredServer and listHeight, so this must run after
            // filtering; the 12 px trimmed leaves room for the drawn scrollbar.
            int serverContentW = serverColumnTotalW - (needsScrollServer() ? 12 : 0);
            // Only rows from the offset through offset plus visible count minus one get buttons;
            // the break guards the last page when fewer entries remain.
            for (int i = 0; i < visibleCountServer; i++) {
                int idx = scrollOffsetServer + i;
                if (idx >= filteredServer.size()) break;
                final String key = filteredServer.get(idx);
                int y = listTop + i * ROW_H;
                String displayName = ClientGroupCache.keyToName(key);
                // The name falls back to the raw key when keyToName returns null; server rows also
                // get a colored text style to set them apart from player rows.
                class_2561 label = class_2561.method_43470(displayName != null ? displayName : key).method_27661()
                        .method_27696(class_2583.field_24360.method_36139(0x55FFFF));
                class_4185 btn = class_4185.method_46430(label, b -> selectAndClose(key))
                        .method_46434(leftColLeft, y, serverContentW, ModLayoutConstants.STANDARD_BUTTON_HEIGHT)
                        .method_46431();
                this.method_37063(btn);
                serverButtons.add(btn);
            }
        }

        for (class_339 b : playerButtons) this.method_37066(b);
        playerButtons.clear();
        if (hasPlayerGroups) {
            for (int i = 0; i < visibleCountPlayer; i++) {
                int idx = scrollOffsetPlayer + i;
                if (idx >= filteredPlayer.size()) break;
                final String key = filteredPlayer.get(idx);
                int y = listTop + i * ROW_H;
                String displayName = ClientGroupCache.keyToName(key);
                class_4185 btn = class_4185.method_46430(class_2561.method_43470(displayName != null ? displayName : key), b -> selectAndClose(key))
                        .method_46434(rightColLeft, y, playerContentW, ModLayoutConstants.STANDARD_BUTTON_HEIGHT)
                        .method_46431();
                this.method_37063(btn);
                playerButtons.add(btn);
            }
        }

        if (cancelButton != null) this.method_37066(cancelButton);
        int cancelBtnW = 100;
        // Cancel never calls onSelect; it only switches to parentScreen, or passes null when no
        // parent was given.
        cancelButton = class_4185.method_46430(class_2561.method_43471("gui.cancel"), b -> {
            if (this.field_22787 != null && parentScreen != null) this.field_22787.method_1507(parentScreen);
            else if (this.field_22787 != null) this.field_22787.method_1507(null);
        }).method_46434(ModLayoutConstants.centerPanelLeft(this.field_22789, cancelBtnW), ModLayoutConstants.bottomButtonY(this.field_22790), cancelBtnW, ModLayoutConstants.STANDARD_BUTTON_HEIGHT).method_46431();
        this.method_37063(cancelButton);
    }

    /**
     * The callback runs before the screen switch, so it sees the choice while this screen is still
     * current.
     */
    private void selectAndClose(String opt) {
        onSelect.accept(opt);
        if (this.field_22787 != null && parentScreen != null) {
            this.field_22787.method_1507(parentScreen);
        } else if (this.field_22787 != null) {
            this.field_22787.method_1507(null);
        }
    }

    private boolean needsScrollServer() { return filteredServer.size() * ROW_H > listHeight; }
    private boolean needsScrollPlayer() { return filteredPlayer.size() * ROW_H > listHeight; }
    private int getMaxScrollServer() { return Math.max(0, filteredServer.size() - visibleCountServer); }
    private int getMaxScrollPlayer() { return Math.max(0, filteredPlayer.size() - visibleCountPlayer); }

    /**
     * The track is the rightmost SCROLLBAR_WIDTH pixels of the column, from listTop down the
     * visible rows minus 2 px; it reports false when there is nothing to scroll.
     */
    private boolean isOverScrollbarTrack(double mouseX, double mouseY, int colLeft, int maxScroll, int listSize, int visibleCount, int columnTotalW) {
        if (maxScroll <= 0) return false;
        int barX = colLeft + columnTotalW - ModLayoutConstants.SCROLLBAR_WIDTH;
        int trackH = visibleCount * ROW_H - 2;
        return mouseX >= barX && mouseX <= colLeft + columnTotalW && mouseY >= listTop && mouseY <= listTop + trackH;
    }

    /** Hit test for the scrollbar thumb within the 8px-wide bar. */
    private boolean isOverScrollbarThumb(double mouseX, double mouseY, int colLeft, int scrollOffset, int maxScroll, int listSize, int visibleCount, int columnTotalW) {
        if (maxScroll <= 0) return false;
        int trackH = visibleCount * ROW_H - 2;
        int totalH = listSize * ROW_H;
        // The thumb height is trackH squared over the full content height, at least 20 px. Its top
        // moves across trackH minus thumbH in proportion to offset over max. For example, trackH
        // 98 and totalH 240 give a 40 px thumb, and offset 3 of 7 puts it about 24 px down.
        int thumbH = Math.max(20, trackH * trackH / Math.max(1, totalH));
        int thumbY = listTop + (int) ((double) scrollOffset / maxScroll * (trackH - thumbH));
        int barX = colLeft + columnTotalW - ModLayoutConstants.SCROLLBAR_WIDTH;
        return mouseX >= barX && mouseX <= barX + ModLayoutConstants.SCROLLBAR_WIDTH && mouseY >= thumbY && mouseY <= thumbY + thumbH;
    }

    @Override
    public boolean method_25402(class_11909 click, boolean doubled) {
        double mouseX = click.comp_4798();
        double mouseY = click.comp_4799();
        ModLayoutConstants.clearTextFieldFocusIfClickOutside(this, mouseX, mouseY);
        // Presses with any button index other than 0 skip the scrollbar logic and go straight to
        // default handling.
        if (click.method_74245() != 0) return super.method_25402(click, doubled);
        int maxServer = getMaxScrollServer();
        int maxPlayer = getMaxScrollPlayer();
        // The server column is tested first; a handled press returns true so it does not also
        // reach the widgets.
        if (hasServerGroups && isOverScrollbarTrack(mouseX, mouseY, leftColLeft, maxServer, filteredServer.size(), visibleCountServer, serverColumnTotalW)) {
            if (isOverScrollbarThumb(mouseX, mouseY, leftColLeft, scrollOffsetServer, maxServer, filteredServer.size(), visibleCountServer, serverColumnTotalW)) {
                // Pressing the thumb starts a drag from the current offset with no movement yet.
                serverScrollbarDragging = true;
                scrollbarAccumulatedDeltaY = 0;
                scrollbarDragStartOffset = scrollOffsetServer;
            } else {
                // Clicking the track outside the thumb jumps in proportion to the click position.
                // For example, a click 49 px into a 98 px track with max 7 gives 49/98 × 8 = 4.
                int trackH = visibleCountServer * ROW_H - 2;
                scrollOffsetServer = (int) ((mouseY - listTop) / trackH * (maxServer + 1));
                scrollOffsetServer = Math.max(0, Math.min(maxServer, scrollOffsetServer));
                // A rebuild is needed because row buttons exist only for the visible slice.
                method_25426();
            }
            return true;
        }
        if (hasPlayerGroups && isOverScrollbarTrack(mouseX, mouseY, rightColLeft, maxPlayer, filteredPlayer.size(), visibleCountPlayer, playerColumnTotalW)) {
            if (isOverScrollbarThumb(mouseX, mouseY, rightColLeft, scrollOffsetPlayer, maxPlayer, filteredPlayer.size(), visibleCountPlayer, playerColumnTotalW)) {
                playerScrollbarDragging = true;
                scrollbarAccumulatedDeltaY = 0;
                scrollbarDragStartOffset = scrollOffsetPlayer;
            } else {
                int trackH = visibleCountPlayer * ROW_H - 2;
                scrollOffsetPlayer = (int) ((mouseY - listTop) / trackH * (maxPlayer + 1));
                scrollOffsetPlayer = Math.max(0, Math.min(maxPlayer, scrollOffsetPlayer));
                method_25426();
            }
            return true;
        }
        return super.method_25402(click, doubled);
    }

    @Override
    public boolean method_25403(class_11909 click, double offsetX, double offsetY) {
        if (click.method_74245() == 0 && serverScrollbarDragging) {
            // With 58 px of free track and max 7, dragging 29 px moves start + 3.5 rows, truncated
            // to 3, then clamped.
            scrollbarAccumulatedDeltaY += offsetY;
            int trackH = visibleCountServer * ROW_H - 2;
            int totalH = Math.max(1, filteredServer.size() * ROW_H);
            int thumbH = Math.max(20, trackH * trackH / totalH);
            double moveable = trackH - thumbH;
            // When the thumb fills the whole track, nothing moves, but the drag event is still
            // consumed.
            if (moveable > 0) {
                int maxScroll = getMaxScrollServer();
                scrollOffsetServer = (int) (scrollbarDragStartOffset + scrollbarAccumulatedDeltaY / moveable * maxScroll);
                scrollOffsetServer = Math.max(0, Math.min(maxScroll, scrollOffsetServer));
                method_25426();
            }
            return true;
        }
        if (click.method_74245() == 0 && playerScrollbarDragging) {
            scrollbarAccumulatedDeltaY += offsetY;
            int trackH = visibleCountPlayer * ROW_H - 2;
            int totalH = Math.max(1, filteredPlayer.size() * ROW_H);
            int thumbH = Math.max(20, trackH * trackH / totalH);
            double moveable = trackH - thumbH;
            if (moveable > 0) {
                int maxScroll = getMaxScrollPlayer();
                scrollOffsetPlayer = (int) (scrollbarDragStartOffset + scrollbarAccumulatedDeltaY / moveable * maxScroll);
                scrollOffsetPlayer = Math.max(0, Math.min(maxScroll, scrollOffsetPlayer));
                method_25426();
            }
            return true;
        }
        return super.method_25403(click, offsetX, offsetY);
    }

    @Override
    public boolean method_25406(class_11909 click) {
        // Releasing button 0 ends whichever drag is active.
        if (click.method_74245() == 0) {
            serverScrollbarDragging = false;
            playerScrollbarDragging = false;
        }
        return super.method_25406(click);
    }

    @Override
    public void method_25393() {
        // The search box is polled each tick. Because lastSearchQuery starts empty, an untouched
        // box never triggers this. A change resets both columns to the top before the rebuild
        // re-filters.
        super.method_25393();
        if (this.searchBox != null) {
            String q = this.searchBox.method_44405();
            if (q != null && !q.equals(lastSearchQuery)) {
                lastSearchQuery = q;
                scrollOffsetServer = 0;
                scrollOffsetPlayer = 0;
                method_25426();
            }
        }
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        // The wheel acts only inside the list's vertical band and a column's horizontal extent,
        // and only when that column overflows. Positive verticalAmount moves toward the top, and
        // the result is truncated to a whole row.
        if (mouseY >= listTop && mouseY <= listTop + listHeight) {
            if (hasServerGroups && mouseX >= leftColLeft && mouseX <= leftColLeft + serverColumnTotalW && needsScrollServer()) {
                scrollOffsetServer = (int) Math.max(0, Math.min(getMaxScrollServer(), scrollOffsetServer - verticalAmount));
                method_25426();
                return true;
            }
            if (hasPlayerGroups && mouseX >= rightColLeft && mouseX <= rightColLeft + playerColumnTotalW && needsScrollPlayer()) {
                scrollOffsetPlayer = (int) Math.max(0, Math.min(getMaxScrollPlayer(), scrollOffsetPlayer - verticalAmount));
                method_25426();
                return true;
            }
        }
        return super.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount);
    }

    /**
     * The label is centered in its column. When wider than the column minus 10 px, it is cut so
     * the kept text plus "..." fits in that width.
     */
    private void drawHeaderLabel(class_332 context, int left, int top, int fieldWidth, class_2561 text) {
        int centerX = left + fieldWidth / 2;
        String str = text.getString();
        int maxW = fieldWidth - 10;
        if (this.field_22793.method_1727(str) > maxW) {
            str = this.field_22793.method_27523(str, maxW - this.field_22793.method_1727("...")) + "...";
        }
        context.method_27534(this.field_22793, class_2561.method_43470(str), centerX, top + 6, 0xFFFFFFFF);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Headers and scrollbars are drawn before super.method_25394, so the widgets it draws
        // appear after them.
        method_52752(context);
        ModLayoutConstants.drawScreenTitle(context, this.field_22793, this.field_22785, this.field_22789, TOTAL_TWO_COLUMNS);

        // Headers sit in the HEADER_LABEL_HEIGHT plus HEADER_FIELD_GAP space reserved above
        // listTop in method_25426.
        int headerY = listTop - HEADER_LABEL_HEIGHT - HEADER_FIELD_GAP;
        if (hasServerGroups) {
            drawHeaderLabel(context, leftColLeft, headerY, serverColumnTotalW, class_2561.method_43471("gui.waystonesgroups.server_groups"));
        }
        if (hasPlayerGroups) {
            drawHeaderLabel(context, rightColLeft, headerY, playerColumnTotalW, class_2561.method_43471("gui.waystonesgroups.my_groups"));
        }

        // The geometry matches isOverScrollbarThumb, so hit tests line up with what is drawn. The
        // dark track spans the bar, and the lighter thumb is inset 1 px on each side.
        if (hasServerGroups && needsScrollServer() && getMaxScrollServer() > 0) {
            int trackH = visibleCountServer * ROW_H - 2;
            int totalH = filteredServer.size() * ROW_H;
            int thumbH = Math.max(20, trackH * trackH / totalH);
            int thumbY = listTop + (int) ((double) scrollOffsetServer / getMaxScrollServer() * (trackH - thumbH));
            int barX = leftColLeft + serverColumnTotalW - ModLayoutConstants.SCROLLBAR_WIDTH;
            context.method_25294(barX, listTop, leftColLeft + serverColumnTotalW, listTop + trackH, 0xFF202020);
            context.method_25294(barX + 1, thumbY, leftColLeft + serverColumnTotalW - 1, thumbY + thumbH, 0xFF808080);
        }
        if (hasPlayerGroups && needsScrollPlayer() && getMaxScrollPlayer() > 0) {
            int trackH = visibleCountPlayer * ROW_H - 2;
            int totalH = filteredPlayer.size() * ROW_H;
            int thumbH = Math.max(20, trackH * trackH / totalH);
            int thumbY = listTop + (int) ((double) scrollOffsetPlayer / getMaxScrollPlayer() * (trackH - thumbH));
            int barX = rightColLeft + playerColumnTotalW - ModLayoutConstants.SCROLLBAR_WIDTH;
            context.method_25294(barX, listTop, rightColLeft + playerColumnTotalW, listTop + trackH, 0xFF202020);
            context.method_25294(barX + 1, thumbY, rightColLeft + playerColumnTotalW - 1, thumbY + thumbH, 0xFF808080);
        }
        super.method_25394(context, mouseX, mouseY, delta);
    }
}
