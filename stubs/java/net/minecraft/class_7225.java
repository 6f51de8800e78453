// Stand-in for Minecraft's RegistryWrapper (a host no registry serves); no registry is read here.
package net.minecraft;

import java.util.stream.Stream;

public interface class_7225 {
    /** WrapperLookup */
    interface class_7874 {
        /** of */
        static class_7874 method_46761(Stream<? extends class_7225> wrappers) {
            return new class_7874() { };
        }
    }
}
