/*
 * Builds edit boxes with classes from the loader that Launcher.createGameLoader returns and reads
 * each box's private getTextY by reflection. Of the heights tried, only 20 gives 6; heights 40 and
 * 17 both give 4.
 */
package net.pelveno.simplewaystonesgroups;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Method;

import org.junit.jupiter.api.Test;

import net.fabricmc.loader.impl.launch.Launcher;

/** Edit boxes from the start's class loader, which applies the mod's mixins. */
class TextFieldMixinTest {

    /**
     * The box gets width 100, the given height and the value method_43473 returns, through a
     * builder made anew for each box.
     */
    private static int textYOfABox(ClassLoader game, int height) throws Exception {
        Class<?> text = game.loadClass("net.minecraft.class_2561");
        Class<?> renderer = game.loadClass("net.minecraft.class_327");
        Class<?> builder = game.loadClass("net.minecraft.class_7529$class_11383");
        Object box = builder.getMethod("method_71509", renderer, int.class, int.class, text).invoke(builder.getConstructor().newInstance(),
                renderer.getConstructor().newInstance(), 100, height, text.getMethod("method_43473").invoke(null));
        Method textY = game.loadClass("net.minecraft.class_10415").getDeclaredMethod("getTextY");
        textY.setAccessible(true);
        return (int) textY.invoke(box);
    }

    @Test
    void theTextOfAButtonHighFieldSitsTwoPixelsLower() throws Exception {
        ClassLoader game = Launcher.createGameLoader();
        assertEquals(6, textYOfABox(game, 20));
        assertEquals(4, textYOfABox(game, 40));
        assertEquals(4, textYOfABox(game, 17));
    }
}
