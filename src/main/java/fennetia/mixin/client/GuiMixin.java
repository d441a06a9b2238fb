/*
 * Extends the in-game HUD on the client. At the end of each tick it opens the catch presentation
 * screen when the player's hook holds a living entity that FenneTiaCatchScreen.shouldShowFor
 * accepts, then counts down an overlay warning while an empty hook rests in water within six
 * blocks horizontally. At the end of HUD state extraction it draws the reeling HUD through a new
 * GuiGraphicsExtractor over the shared gui render state. The warning counter is the only state
 * kept here, and it drops to zero whenever the warning does not apply.
 */
package fennetia.mixin.client;

import fennetia.client.FenneTiaCatchScreen;
import fennetia.client.FenneTiaClientConfig;
import fennetia.client.FenneTiaReelingHud;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.state.gui.GuiRenderState;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.FishingHook;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Gui.class)
public abstract class GuiMixin {
    /**
     * Horizontal radius in blocks, compared squared against the XZ distance so no square root is
     * needed: 6 gives a threshold of 36.
     */
    @Unique
    private static final double fenneTia$MIN_SAFE_HOOK_DISTANCE = 6.0D;

    @Unique
    private static final int fenneTia$SPOOKED_WARNING_TICKS = 240;

    /**
     * With 240 and 20, one cycle sends the message on counts 240, 220, and so on down to 20,
     * twelve times in all.
     */
    @Unique
    private static final int fenneTia$SPOOKED_WARNING_REFRESH_INTERVAL = 20;

    @Shadow
    @Final
    private Minecraft minecraft;

    @Shadow
    @Final
    private GuiRenderState guiRenderState;

    /**
     * Countdown of the current warning cycle; zero means idle, and the next qualifying tick
     * restarts it at 240.
     */
    @Unique
    private int fenneTia$spookedWarningTicks;

    @Shadow
    public abstract Screen screen();

    /** RU: Открывает экран presentation-улова для подходящей рыбы и обновляет предупреждение. EN: Opens the catch presentation screen for a qualifying fish and ticks the warning. */
    @Inject(method = "tick", at = @At("TAIL"))
    private void fenneTia$openCatchPresentation(CallbackInfo ci) {
        // Resetting here keeps a half-run cycle from carrying over while the catch screen is shown
        // or there is no player.
        if (this.minecraft.player == null || this.screen() instanceof FenneTiaCatchScreen) {
            this.fenneTia$spookedWarningTicks = 0;
            return;
        }

        FishingHook hook = this.minecraft.player.fishing;
        // While the catch screen stays open, the early return above keeps this from opening it
        // again on later ticks.
        if (hook != null && hook.getHookedIn() instanceof LivingEntity fish && FenneTiaCatchScreen.shouldShowFor(hook)) {
            this.minecraft.setScreenAndShow(new FenneTiaCatchScreen(hook, fish));
        }
        // Runs with a null hook too; the helper then just resets the counter.
        this.fenneTia$tickSpookedWarning(hook);
    }

    /**
     * RU: Периодически повторяет короткое предупреждение, пока крючок ещё слишком близко.
     * EN: Periodically repeats a short warning while the hook is still cast too close.
     */
    @Unique
    private void fenneTia$tickSpookedWarning(FishingHook hook) {
        if (!FenneTiaClientConfig.spookedWarningEnabled() || hook == null || !this.fenneTia$shouldShowSpookedWarning(hook)) {
            this.fenneTia$spookedWarningTicks = 0;
            return;
        }

        // A new cycle starts at 240, a multiple of 20, so the first qualifying tick sends the
        // message at once.
        if (this.fenneTia$spookedWarningTicks <= 0) {
            this.fenneTia$spookedWarningTicks = fenneTia$SPOOKED_WARNING_TICKS;
        }
        if (this.fenneTia$spookedWarningTicks % fenneTia$SPOOKED_WARNING_REFRESH_INTERVAL == 0) {
            this.minecraft.player.sendOverlayMessage(Component.translatable("message.better_fishing.too_close_to_hook"));
        }
        // At zero the next qualifying tick restarts the cycle, so the message keeps repeating
        // every 20 ticks while the hook stays close.
        this.fenneTia$spookedWarningTicks--;
    }

    @Unique
    private boolean fenneTia$shouldShowSpookedWarning(FishingHook hook) {
        // Only an empty hook in water qualifies; a hooked entity or a hook still in the air
        // suppresses the warning.
        if (this.minecraft.player == null || hook.getHookedIn() != null || !hook.isInWater()) {
            return false;
        }

        // Height is ignored: dx 3 and dz 4 give 25, below 36, so the warning shows.
        double dx = this.minecraft.player.getX() - hook.getX();
        double dz = this.minecraft.player.getZ() - hook.getZ();
        return dx * dx + dz * dz < fenneTia$MIN_SAFE_HOOK_DISTANCE * fenneTia$MIN_SAFE_HOOK_DISTANCE;
    }

    @Inject(method = "extractRenderState", at = @At("TAIL"))
    private void fenneTia$renderReelingHud(DeltaTracker deltaTracker, boolean renderHud, boolean renderToasts, CallbackInfo ci) {
        if (!renderHud || !FenneTiaReelingHud.active() || this.screen() instanceof FenneTiaCatchScreen) {
            return;
        }

        // Sized to the scaled GUI width and height so the reeling HUD lays out in GUI coordinates.
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(
            this.minecraft,
            this.guiRenderState,
            this.minecraft.getWindow().getGuiScaledWidth(),
            this.minecraft.getWindow().getGuiScaledHeight()
        );
        FenneTiaReelingHud.render(graphics, this.minecraft);
    }
}
