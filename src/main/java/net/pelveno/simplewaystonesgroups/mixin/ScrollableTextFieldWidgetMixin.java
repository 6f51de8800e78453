package net.pelveno.simplewaystonesgroups.mixin;

import net.minecraft.class_10415;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Moves the text of scrollable text fields 18 to 28 pixels tall down by 2 pixels.
 */
@Mixin(class_10415.class)
public abstract class ScrollableTextFieldWidgetMixin {

	/**
	 * Runs at RETURN, so the 2 pixel shift is added to whatever Y the original method computed.
	 */
	@Inject(method = "getTextY", at = @At("RETURN"), cancellable = true)
	private void simplewaystonesgroups$centerTextY(CallbackInfoReturnable<Integer> cir) {
		class_10415 self = (class_10415) (Object) this;
		int height = self.method_25364();
		// Only fields of about button height get the 2 pixel shift
		if (height >= 18 && height <= 28) {
			// Example: a 20 pixel tall field whose text Y was 6 now returns 8.
			cir.setReturnValue(cir.getReturnValue() + 2);
		}
	}
}
