/*
 * Popup with one text field, prefilled with the current group name, and Done/Cancel buttons near
 * the vertical middle of the screen. Done trims the text and passes it to onConfirm only when it
 * is non-empty, then returns to parentScreen in every case. Cancel returns without calling
 * onConfirm. The screen never changes group data itself; the callback decides what a rename does.
 */
package net.pelveno.simplewaystonesgroups.client;

import java.util.function.Consumer;

import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_7529;

/**
 * Simple popup to enter a new name for a group.
 */
public class RenameGroupPopupScreen extends class_437 {

    private final String currentName;
    private final Consumer<String> onConfirm;
    private final class_437 parentScreen;
    private class_7529 nameBox;

    public RenameGroupPopupScreen(String currentName, Consumer<String> onConfirm, class_437 parentScreen) {
        super(class_2561.method_43471("gui.waystonesgroups.rename_group"));
        // null becomes an empty string, so setup can always prefill the field.
        this.currentName = currentName != null ? currentName : "";
        this.onConfirm = onConfirm;
        this.parentScreen = parentScreen;
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    @Override
    protected void method_25426() {
        int panelW = ModLayoutConstants.SCREEN_PANEL_CONTENT_WIDTH;
        int nameLeft = ModLayoutConstants.centerPanelLeft(field_22789, panelW);
        // The field sits 30 pixels above the vertical middle and the buttons start at the middle.
        // With a 20-pixel field height, this leaves a 10-pixel gap between them.
        nameBox = new class_7529.class_11383()
                .method_71508(nameLeft)
                .method_71512(field_22790 / 2 - 30)
                .method_71510(class_2561.method_43471("gui.waystonesgroups.new_group_name"))
                .method_71509(field_22793, panelW, ModLayoutConstants.STANDARD_BUTTON_HEIGHT, class_2561.method_43470(""));
        // Prefilled with the current name so the player edits it rather than retyping it.
        nameBox.method_44400(currentName);
        method_37063(nameBox);

        // Two 95-pixel buttons with a 10-pixel gap make 200 pixels, centred as one block.
        int btnTotal = 95 + 10 + 95;
        int btnLeft = ModLayoutConstants.centerPanelLeft(field_22789, btnTotal);
        method_37063(class_4185.method_46430(class_2561.method_43471("gui.done"), b -> confirmAndClose())
                .method_46434(btnLeft, field_22790 / 2, 95, ModLayoutConstants.STANDARD_BUTTON_HEIGHT)
                .method_46431());
        method_37063(class_4185.method_46430(class_2561.method_43471("gui.cancel"), b -> {
            if (field_22787 != null) field_22787.method_1507(parentScreen);
        }).method_46434(btnLeft + 95 + 10, field_22790 / 2, 95, ModLayoutConstants.STANDARD_BUTTON_HEIGHT).method_46431());

        method_48265(nameBox);
    }

    private void confirmAndClose() {
        String name = nameBox.method_44405().trim();
        // Blank or whitespace-only input closes without confirming. An unchanged name is still
        // passed to onConfirm.
        if (!name.isEmpty() && onConfirm != null) onConfirm.accept(name);
        if (field_22787 != null) field_22787.method_1507(parentScreen);
    }

    @Override
    public boolean method_25402(class_11909 click, boolean doubled) {
        // Clicks outside the name field clear its focus before normal widget handling.
        ModLayoutConstants.clearTextFieldFocusIfClickOutside(this, click.comp_4798(), click.comp_4799());
        return super.method_25402(click, doubled);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        method_52752(context);
        ModLayoutConstants.drawScreenTitle(context, field_22793, field_22785, field_22789, ModLayoutConstants.SCREEN_PANEL_CONTENT_WIDTH);
        super.method_25394(context, mouseX, mouseY, delta);
    }
}
