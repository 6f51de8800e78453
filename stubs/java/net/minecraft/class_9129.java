// Stand-in for Minecraft's RegistryByteBuf (a host no registry serves): a growing byte buffer with
// a read position, as payloads travel in it.
package net.minecraft;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class class_9129 {
    private byte[] bytes = new byte[64];
    private int writerIndex;
    private int readerIndex;

    private void put(int b) {
        if (writerIndex == bytes.length) bytes = Arrays.copyOf(bytes, bytes.length * 2);
        bytes[writerIndex++] = (byte) b;
    }

    private int get() {
        if (readerIndex >= writerIndex) throw new IndexOutOfBoundsException("Read past the end of the buffer at " + readerIndex);
        return bytes[readerIndex++] & 0xFF;
    }

    public int readableBytes() {
        return writerIndex - readerIndex;
    }

    /** writeVarInt: seven bits a byte, the high bit set while more follow. */
    public class_9129 method_10804(int value) {
        while ((value & ~0x7F) != 0) {
            put((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        put(value);
        return this;
    }

    /** readVarInt */
    public int method_10816() {
        int value = 0;
        for (int shift = 0; shift < 35; shift += 7) {
            int b = get();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return value;
        }
        throw new IllegalStateException("VarInt too big");
    }

    /** writeString: the UTF-8 length, then the bytes. */
    public class_9129 method_10814(String string) {
        byte[] utf8 = string.getBytes(StandardCharsets.UTF_8);
        method_10804(utf8.length);
        for (byte b : utf8) put(b);
        return this;
    }

    /** readString */
    public String method_19772() {
        byte[] utf8 = new byte[method_10816()];
        for (int i = 0; i < utf8.length; i++) utf8[i] = (byte) get();
        return new String(utf8, StandardCharsets.UTF_8);
    }

    public class_9129 writeLong(long value) {
        for (int shift = 56; shift >= 0; shift -= 8) put((int) (value >>> shift));
        return this;
    }

    public long readLong() {
        long value = 0;
        for (int i = 0; i < 8; i++) value = (value << 8) | get();
        return value;
    }
}
