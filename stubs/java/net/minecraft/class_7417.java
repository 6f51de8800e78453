// Stand-in for Minecraft's TextContent (a host no registry serves): the part of a text before its
// siblings.
package net.minecraft;

public interface class_7417 {
    String asString();

    record Literal(String string) implements class_7417 {
        @Override
        public String asString() {
            return string;
        }
    }
}
