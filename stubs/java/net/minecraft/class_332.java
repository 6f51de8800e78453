// Stand-in for Minecraft's DrawContext (a host no registry serves). Nothing is drawn: a frame is a
// text record of each text, fill and widget, which the console prints.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_332 {
    private final List<String> lines = new ArrayList<>();
    private final List<class_339> widgets = new ArrayList<>();

    /** fill */
    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        lines.add(String.format("fill %d,%d to %d,%d #%08X", x1, y1, x2, y2, color));
    }

    /** drawTextWithShadow: the text's own colour wins over the one given. */
    public void method_27535(class_327 textRenderer, class_2561 text, int x, int y, int color) {
        Integer own = colorOf(text);
        lines.add(String.format("text \"%s\" %d,%d #%06X", text.getString(), x, y, (own != null ? own : color) & 0xFFFFFF));
    }

    /** drawCenteredTextWithShadow */
    public void method_27534(class_327 textRenderer, class_2561 text, int centerX, int y, int color) {
        method_27535(textRenderer, text, centerX - textRenderer.method_1727(text.getString()) / 2, y, color);
    }

    public void recordWidget(class_339 widget, String description) {
        widgets.add(widget);
        lines.add("#" + widgets.size() + " " + description);
    }

    public List<class_339> widgets() {
        return widgets;
    }

    public List<String> lines() {
        return lines;
    }

    /** The first colour set in the text or its siblings, or null. */
    public static Integer colorOf(class_2561 text) {
        if (text.method_10866().color() != null) return text.method_10866().color();
        for (class_2561 sibling : text.method_10855()) {
            Integer color = colorOf(sibling);
            if (color != null) return color;
        }
        return null;
    }
}
