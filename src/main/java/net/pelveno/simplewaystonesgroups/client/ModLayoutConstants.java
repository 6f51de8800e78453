package net.pelveno.simplewaystonesgroups.client;

import net.minecraft.class_2561;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_364;
import net.minecraft.class_437;
import net.minecraft.class_7529;

/**
 * Shared layout constants and helpers for mod screens. Use these for consistent
 * spacing, button sizes, and content area so all menus look uniform.
 */
public final class ModLayoutConstants {

    /** Minimum margin from the bottom of the screen for primary action buttons. */
    public static final int BOTTOM_SAFE_MARGIN = 40;

    /** Standard button height. */
    public static final int STANDARD_BUTTON_HEIGHT = 20;

    /** Standard row height in lists (button + gap). */
    public static final int STANDARD_ROW_HEIGHT = 22;

    /** Screen title Y offset from top. */
    public static final int SCREEN_TITLE_TOP = 4;

    /** Gap between screen title (end) and first content row start. */
    public static final int SCREEN_TITLE_TO_CONTENT_GAP = 8;

    /** Screen title height in pixels. */
    public static final int SCREEN_TITLE_FONT_HEIGHT = 9;

    /** Y position of first control row or list top (below title). */
    public static final int FIRST_CONTENT_Y = SCREEN_TITLE_TOP + SCREEN_TITLE_FONT_HEIGHT + SCREEN_TITLE_TO_CONTENT_GAP;

    /** Screen title grey color (RGB). */
    public static final int SCREEN_TITLE_COLOR = 0xA0A0A0;

    /** Content panel width; main controls (search, buttons, list) centered in this. */
    public static final int SCREEN_PANEL_CONTENT_WIDTH = 240;

    /** Gap between main panel and scrollbar (e.g. list). */
    public static final int SCROLLBAR_GAP = 4;

    /** Scrollbar width for lists. */
    public static final int SCROLLBAR_WIDTH = 8;

    /** Total panel width when list has a scrollbar (content + gap + scrollbar). */
    public static final int SCREEN_PANEL_WIDTH_WITH_SCROLLBAR = SCREEN_PANEL_CONTENT_WIDTH + SCROLLBAR_GAP + SCROLLBAR_WIDTH;

    /**
     * Returns the left edge of the content panel so it is centered on screen.
     */
    public static int panelLeft(int screenWidth, int panelWidth) {
        // Same result as centerPanelLeft.
        return centerPanelLeft(screenWidth, panelWidth);
    }

    /** Draws the screen title in grey at the top, aligned with the left edge of the centered panel. */
    public static void drawScreenTitle(class_332 context, class_327 textRenderer, class_2561 title, int screenWidth, int panelWidth) {
        // The title starts at the panel's left edge, 4 px below the top of the screen.
        int left = panelLeft(screenWidth, panelWidth);
        context.method_27535(textRenderer, title, left, SCREEN_TITLE_TOP, SCREEN_TITLE_COLOR);
    }

    /** Clears focus from a focused text box when the mouse is clicked outside it. */
    public static void clearTextFieldFocusIfClickOutside(class_437 screen, double mouseX, double mouseY) {
        class_364 focused = screen.method_25399();
        // Only text boxes lose focus here. Any other focused element is left alone.
        if (focused instanceof class_7529 box) {
            int x = box.method_46426();
            int y = box.method_46427();
            int w = box.method_25368();
            int h = box.method_25364();
            // The right and bottom edges count as outside, so a box at x 10 with width 100 covers
            // 10 to 109.
            if (mouseX < x || mouseX >= x + w || mouseY < y || mouseY >= y + h) {
                screen.method_25395(null);
            }
        }
    }

    /**
     * Returns the Y position for a primary action button at the bottom of the screen,
     * with at least {@link #BOTTOM_SAFE_MARGIN} pixels from the bottom edge.
     */
    public static int bottomButtonY(int screenHeight) {
        // Top of a button whose bottom edge sits exactly 40 px above the screen edge. Height 240
        // gives 180.
        return screenHeight - BOTTOM_SAFE_MARGIN - STANDARD_BUTTON_HEIGHT;
    }

    /**
     * Returns the left edge of the panel so that a control of the given width is centered.
     */
    public static int centerPanelLeft(int screenWidth, int panelWidth) {
        // Each half is floored separately, so screen 427 and panel 252 give 213 - 126 = 87.
        return screenWidth / 2 - panelWidth / 2;
    }

    private ModLayoutConstants() {
    }
}
