package fennetia.mixin;

import fennetia.FenneTiaHookControl;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.FishingRodItem;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(FishingRodItem.class)
public abstract class FishingRodItemMixin {
    /**
     * RU: Пока на крючке живой улов, удочку держат для вытягивания, а вытянутый улов забирают; обычное использование отменяется.
     * EN: While a live catch is on the hook, the rod is held to reel and a landed catch is taken; the vanilla use is cancelled.
     */
    @Inject(method = "use", at = @At("HEAD"), cancellable = true)
    private void fenneTia$reelLiveCatch(Level level, Player player, InteractionHand hand, CallbackInfoReturnable<InteractionResult> cir) {
        if (player.fishing instanceof FenneTiaHookControl control && control.fenneTia$hasLiveCatch()) {
            if (control.fenneTia$isCatchLanded()) {
                control.fenneTia$finishLandedCatch(player, player.getItemInHand(hand));
            } else {
                player.startUsingItem(hand);
            }
            cir.setReturnValue(InteractionResult.CONSUME);
        }
    }
}
