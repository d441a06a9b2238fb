package fennetia.mixin;

import fennetia.FenneTiaHiddenCatch;

import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Entity.class)
public abstract class EntityMixin implements FenneTiaHiddenCatch {
    /** RU: Висит ли сущность как вытянутый улов. EN: Whether the entity hangs as a landed catch. */
    @Unique
    private boolean fenneTia$hiddenCatch;

    @Override
    public void fenneTia$setHiddenCatch(boolean hidden) {
        this.fenneTia$hiddenCatch = hidden;
    }

    /** RU: Вытянутый улов висит беззвучно. EN: A landed catch hangs silently. */
    @Inject(method = "isSilent", at = @At("HEAD"), cancellable = true)
    private void fenneTia$silenceHiddenCatch(CallbackInfoReturnable<Boolean> cir) {
        if (this.fenneTia$hiddenCatch) {
            cir.setReturnValue(true);
        }
    }
}
