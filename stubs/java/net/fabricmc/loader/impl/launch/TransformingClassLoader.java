// Stand-in for Fabric Loader's class loading (not served by any registry here): the game's and the
// mods' classes are read from the class path and defined here, child-first, each after passing
// through Mixin's transformer. The JDK, Mixin, ASM and this launcher come from the parent.
package net.fabricmc.loader.impl.launch;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class TransformingClassLoader extends ClassLoader {
    private static final String[] PARENT_FIRST = {"java.", "javax.", "jdk.", "sun.", "org.spongepowered.", "org.objectweb.asm.", "net.fabricmc.loader.impl.launch."};

    static {
        registerAsParallelCapable();
    }

    private final Set<String> loaded = ConcurrentHashMap.newKeySet();
    private IMixinTransformer transformer;

    TransformingClassLoader(ClassLoader parent) {
        super(parent);
    }

    void setTransformer(IMixinTransformer transformer) {
        this.transformer = transformer;
    }

    boolean isLoaded(String name) {
        return loaded.contains(name);
    }

    /** The class file as it is on the class path, or null when there is none. */
    byte[] readClass(String name) {
        try (InputStream in = getParent().getResourceAsStream(name.replace('.', '/') + ".class")) {
            return in == null ? null : in.readAllBytes();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        synchronized (getClassLoadingLock(name)) {
            Class<?> c = findLoadedClass(name);
            if (c == null) {
                byte[] bytes = isParentFirst(name) ? null : readClass(name);
                if (bytes == null) return super.loadClass(name, resolve);
                bytes = transformer.transformClassBytes(name, name, bytes);
                c = defineClass(name, bytes, 0, bytes.length);
                loaded.add(name);
            }
            if (resolve) resolveClass(c);
            return c;
        }
    }

    private static boolean isParentFirst(String name) {
        for (String prefix : PARENT_FIRST) {
            if (name.startsWith(prefix)) return true;
        }
        return false;
    }
}
