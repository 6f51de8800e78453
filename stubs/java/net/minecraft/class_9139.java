// Stand-in for Minecraft's PacketCodec (a host no registry serves): writes a value into a buffer
// and reads it back.
package net.minecraft;

import java.util.function.BiConsumer;
import java.util.function.Function;

public interface class_9139<B, V> {
    void encode(B buf, V value);

    V decode(B buf);

    /** of: an encoder and a decoder. */
    static <B, V> class_9139<B, V> method_56437(BiConsumer<B, V> encoder, Function<B, V> decoder) {
        return new class_9139<>() {
            @Override
            public void encode(B buf, V value) {
                encoder.accept(buf, value);
            }

            @Override
            public V decode(B buf) {
                return decoder.apply(buf);
            }
        };
    }

    /** unit: writes nothing and always reads the same value. */
    static <B, V> class_9139<B, V> method_56431(V value) {
        return method_56437((buf, v) -> { }, buf -> value);
    }
}
