// Stand-in for Minecraft's MutableText (a host no registry serves): the one kind of text here.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/**
 * Text with a content, a colour-only style and siblings; fillStyle passes on only the colour,
 * where Minecraft's fills every unset style field.
 */
public class class_5250 implements class_2561 {
    private final class_7417 content;
    private class_2583 style = class_2583.field_24360;
    private final List<class_2561> siblings = new ArrayList<>();

    class_5250(class_7417 content) {
        this.content = content;
    }

    @Override
    public class_7417 method_10851() {
        return content;
    }

    @Override
    public class_2583 method_10866() {
        return style;
    }

    @Override
    public List<class_2561> method_10855() {
        return siblings;
    }

    @Override
    public class_5250 method_27661() {
        class_5250 copy = new class_5250(content);
        copy.style = style;
        copy.siblings.addAll(siblings);
        return copy;
    }

    /** setStyle */
    public class_5250 method_10862(class_2583 style) {
        this.style = style;
        return this;
    }

    /** fillStyle: what this style leaves unset is taken from the given one. */
    public class_5250 method_27696(class_2583 parent) {
        this.style = style.withParent(parent);
        return this;
    }

    /** append */
    public class_5250 method_10852(class_2561 text) {
        siblings.add(text);
        return this;
    }

    /** append(String) */
    public class_5250 method_27693(String string) {
        return method_10852(class_2561.method_43470(string));
    }

    @Override
    public String getString() {
        StringBuilder out = new StringBuilder(content.asString());
        for (class_2561 sibling : siblings) out.append(sibling.getString());
        return out.toString();
    }

    @Override
    public String toString() {
        return getString();
    }
}
