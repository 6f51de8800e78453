// Stand-in for Minecraft's TranslatableTextContent (a host no registry serves): a lang-file key
// whose %s are filled from the arguments.
package net.minecraft;

import java.util.IllegalFormatException;

public class class_2588 implements class_7417 {
    private final String key;
    private final Object[] args;

    public class_2588(String key, Object[] args) {
        this.key = key;
        this.args = args;
    }

    /** getKey */
    public String method_11022() {
        return key;
    }

    @Override
    public String asString() {
        String pattern = class_2477.translate(key);
        Object[] values = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            values[i] = args[i] instanceof class_2561 text ? text.getString() : String.valueOf(args[i]);
        }
        try {
            return String.format(pattern, values);
        } catch (IllegalFormatException e) {
            return pattern;
        }
    }
}
