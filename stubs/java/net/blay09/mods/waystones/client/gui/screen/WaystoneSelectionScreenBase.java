// Stand-in for the Waystones mod's selection screen (not served by any registry here): the
// waystones a page at a time, each row with move buttons, and buttons for the previous and next
// page. updateList rebuilds every widget from filteredWaystones, which it refills from waystones.
// Choosing a waystone would travel there, which is the host's part and is not rebuilt.
package net.blay09.mods.waystones.client.gui.screen;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import net.blay09.mods.waystones.api.Waystone;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

public class WaystoneSelectionScreenBase extends class_437 {
    private static final int ROWS_PER_PAGE = 5;
    private static final int ROW_HEIGHT = 22;

    private final Collection<Waystone> waystones;
    private List<Waystone> filteredWaystones = new ArrayList<>();
    private int headerY;
    private int page;
    private class_4185 btnPrevPage;
    private class_4185 btnNextPage;

    public WaystoneSelectionScreenBase(Collection<Waystone> waystones) {
        super(class_2561.method_43471("gui.waystones.waystone_selection.title"));
        this.waystones = waystones;
    }

    @Override
    protected void method_25426() {
        headerY = 54;
        btnPrevPage = class_4185.method_46430(class_2561.method_43470("<"), b -> {
            page--;
            updateList();
        }).method_46434(field_22789 / 2 - 100, field_22790 - 40, 20, 20).method_46431();
        btnNextPage = class_4185.method_46430(class_2561.method_43470(">"), b -> {
            page++;
            updateList();
        }).method_46434(field_22789 / 2 + 80, field_22790 - 40, 20, 20).method_46431();
        updateList();
    }

    private void updateList() {
        method_37067();
        filteredWaystones = new ArrayList<>(waystones);
        int pages = Math.max(1, (filteredWaystones.size() + ROWS_PER_PAGE - 1) / ROWS_PER_PAGE);
        page = Math.max(0, Math.min(page, pages - 1));
        btnPrevPage.field_22763 = page > 0;
        btnNextPage.field_22763 = page < pages - 1;
        method_37063(btnPrevPage);
        method_37063(btnNextPage);
        int left = field_22789 / 2 - 100;
        for (int i = page * ROWS_PER_PAGE; i < Math.min((page + 1) * ROWS_PER_PAGE, filteredWaystones.size()); i++) {
            int y = headerY + 12 + (i - page * ROWS_PER_PAGE) * ROW_HEIGHT;
            method_37063(class_4185.method_46430(filteredWaystones.get(i).getName(), b -> { })
                    .method_46434(left, y, 156, 20).method_46431());
            int index = i;
            method_37063(class_4185.method_46430(class_2561.method_43470("\u2191"), b -> move(index, index - 1))
                    .method_46434(left + 158, y, 20, 20).method_46431()).field_22763 = i > 0;
            method_37063(class_4185.method_46430(class_2561.method_43470("\u2193"), b -> move(index, index + 1))
                    .method_46434(left + 180, y, 20, 20).method_46431()).field_22763 = i < filteredWaystones.size() - 1;
        }
    }

    /** Swaps two waystones of the list shown, as the player's own sort order. */
    private void move(int from, int to) {
        if (waystones instanceof List<Waystone> list) Collections.swap(list, list.indexOf(filteredWaystones.get(from)), list.indexOf(filteredWaystones.get(to)));
        updateList();
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_27534(field_22793, field_22785, field_22789 / 2, headerY, 0xFFFFFF);
        super.method_25394(context, mouseX, mouseY, delta);
    }
}
