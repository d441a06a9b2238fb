package fennetia.mixin.client;

import fennetia.client.FenneTiaHookRenderState;

import net.minecraft.client.renderer.entity.state.FishingHookRenderState;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

/**
 * Adds per-state data that FishingHookRendererMixin writes during extractRenderState and reads in
 * submit. Because the previous frame's offset is subtracted later, values stay on the state until
 * they are overwritten.
 */
@Mixin(FishingHookRenderState.class)
public abstract class FishingHookRenderStateMixin implements FenneTiaHookRenderState {
    /** RU: Скрывать ли спрайт крючка, пока на нём что-то висит. EN: Whether the hook sprite is hidden while something is hooked. */
    @Unique
    private boolean fenneTia$hideHookSprite;

    /** RU: Скрывать ли леску для невидимой рыбы. EN: Whether the line is hidden for an invisible fish. */
    @Unique
    private boolean fenneTia$hideLine;

    /** RU: Добавленное предыдущим кадром смещение точки начала лески. Значение вычитается в новом extract, чтобы не накапливать старые offset. EN: Line-origin offset added by the previous frame. It is subtracted at the start of the next extract so old offsets do not accumulate. */
    @Unique
    private Vec3 fenneTia$customOffset;

    @Override
    public void fenneTia$hideHookSprite(boolean hide) {
        this.fenneTia$hideHookSprite = hide;
    }

    @Override
    public boolean fenneTia$hideHookSprite() {
        return this.fenneTia$hideHookSprite;
    }

    @Override
    public void fenneTia$hideLine(boolean hide) {
        this.fenneTia$hideLine = hide;
    }

    @Override
    public boolean fenneTia$hideLine() {
        return this.fenneTia$hideLine;
    }

    @Override
    public void fenneTia$setCustomOffset(Vec3 offset) {
        // A null value means no offset is pending, and the HEAD reset then subtracts nothing.
        this.fenneTia$customOffset = offset;
    }

    @Override
    public Vec3 fenneTia$getCustomOffset() {
        return this.fenneTia$customOffset;
    }
}
