// Stand-in for Minecraft's NbtList (a host no registry serves).
package net.minecraft;

import java.util.ArrayList;
import java.util.Optional;

public class class_2499 extends ArrayList<class_2520> implements class_2520 {
    /** getString: the string at that index, empty when it is not a string. */
    public Optional<String> method_10608(int index) {
        return get(index) instanceof class_2519 string ? Optional.of(string.value()) : Optional.empty();
    }
}
