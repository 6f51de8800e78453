// Stand-in for Brigadier (not served by any registry here): a message that reads as plain text.
package com.mojang.brigadier;

public interface Message {
    String getString();
}
