/*
 * Makes the screen's protected add-drawable-child method callable from outside, so code that casts
 * a screen to this interface can register widgets on it.
 */
package net.pelveno.simplewaystonesgroups.mixin;

import net.minecraft.class_364;
import net.minecraft.class_4068;
import net.minecraft.class_437;
import net.minecraft.class_6379;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

/**
 * Invoker for Screen.addDrawableChild (protected in Minecraft).
 */
@Mixin(class_437.class)
public interface ScreenAccessorMixin {
    @Invoker("addDrawableChild")
    <T extends class_364 & class_4068 & class_6379> T invokeAddDrawableChild(T child);
}
