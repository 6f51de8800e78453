// Stand-in for Minecraft's Text (a host no registry serves): a content with a style and siblings,
// read as plain text through getString().
package net.minecraft;

import java.util.List;

import com.mojang.brigadier.Message;

public interface class_2561 extends Message {
    /** getContent */
    class_7417 method_10851();

    /** getStyle */
    class_2583 method_10866();

    /** getSiblings */
    List<class_2561> method_10855();

    /** copy */
    class_5250 method_27661();

    /** literal */
    static class_5250 method_43470(String string) {
        return new class_5250(new class_7417.Literal(string));
    }

    /** translatable */
    static class_5250 method_43471(String key) {
        return new class_5250(new class_2588(key, new Object[0]));
    }

    /** translatable with arguments */
    static class_5250 method_43469(String key, Object... args) {
        return new class_5250(new class_2588(key, args));
    }

    /** empty */
    static class_5250 method_43473() {
        return method_43470("");
    }
}
