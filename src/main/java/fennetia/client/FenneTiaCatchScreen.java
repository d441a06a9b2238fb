/*
 * A non-pausing client screen for a catch where the hook holds a living, invisible entity. It
 * draws a frozen, rotatable copy of that entity over a dark backdrop and offers Collect and
 * Release buttons. On every init and tick it holds the entity still and stops rod use, and it
 * closes itself once shouldShowFor fails or the player's hook is no longer this one. A button
 * press records the hook id, sends the action through FenneTiaClientActions and closes the screen.
 */
package fennetia.client;

import fennetia.FenneTiaCatchAction;
import fennetia.FenneTiaHiddenCatch;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.client.renderer.entity.state.PufferfishRenderState;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;
import org.joml.Vector3f;
import org.lwjgl.glfw.GLFW;

public final class FenneTiaCatchScreen extends Screen {
    /**
     * Shared by all instances: the id of the hook whose catch was last resolved, which
     * shouldShowFor rejects from then on. It stays -1 until a button is first pressed.
     */
    private static int finishingHookId = -1;

    private final FishingHook hook;
    private final LivingEntity fish;

    private float yaw = 25.0f;
    private float pitch = -8.0f;
    private float roll = 0.0f;
    private float zoom = 2.1f;
    /**
     * Keeps the catch sound to one play per instance, because init runs again whenever the screen
     * is resized.
     */
    private boolean successSoundPlayed;

    public FenneTiaCatchScreen(FishingHook hook, LivingEntity fish) {
        super(Component.translatable("screen.better_fishing.catch.title"));
        this.hook = hook;
        this.fish = fish;
    }

    @Override
    protected void init() {
        this.stopFishingRodUse();
        this.prepareClientPresentationEntity();
        this.playSuccessSound();

        // The button width follows half the screen minus margins, kept between 132 and 180. At
        // width 400 this gives (400-34)/2 = 183, capped to 180. At width 250 it gives 108, raised
        // to 132, so the pair needs 274 pixels and left becomes -12.
        int buttonWidth = Math.min(180, Math.max(132, (this.width - 34) / 2));
        int buttonHeight = 20;
        int gap = 10;
        int totalWidth = buttonWidth * 2 + gap;
        int left = (this.width - totalWidth) / 2;
        int top = this.height - 34;

        this.addRenderableWidget(Button.builder(
            Component.translatable("screen.better_fishing.catch.collect"),
            button -> this.finish(FenneTiaCatchAction.COLLECT)
        ).bounds(left, top, buttonWidth, buttonHeight).build());

        this.addRenderableWidget(Button.builder(
            Component.translatable("screen.better_fishing.catch.release"),
            button -> this.finish(FenneTiaCatchAction.RELEASE)
        ).bounds(left + buttonWidth + gap, top, buttonWidth, buttonHeight).build());
    }

    /**
     * The pattern match also fails when nothing is hooked, so a null hooked entity returns false,
     * as does a dead or visible one.
     */
    public static boolean shouldShowFor(FishingHook hook) {
        return hook != null
            && hook.getId() != finishingHookId
            && hook.getHookedIn() instanceof LivingEntity fish
            && fish.isAlive()
            && fish.isInvisible();
    }

    @Override
    public void tick() {
        this.stopFishingRodUse();
        this.prepareClientPresentationEntity();

        // Closes if the catch no longer qualifies, if there is no player, or if the player's
        // current hook is a different object, for example after a recast.
        if (!shouldShowFor(this.hook) || this.minecraft == null || this.minecraft.player == null || this.minecraft.player.fishing != this.hook) {
            this.onClose();
        }
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        int w = graphics.guiWidth();
        int h = graphics.guiHeight();
        int size = Math.min(w, h);

        graphics.fill(0, 0, w, h, 0xB0000000);
        graphics.centeredText(this.font, this.title, w / 2, 18, 0xFFFFFFFF);

        EntityRenderState state = this.createFrozenRenderState();
        int framePadding = Math.max(12, size / 28);
        int x1 = framePadding;
        int y1 = 38;
        int x2 = w - framePadding;
        int y2 = h - 62;

        // Example: for a 300-pixel short side, 300/3.25 ≈ 92.3 is above the floor of 70, and at
        // the default zoom of 2.1 the scale is about 193.8.
        float scale = Math.max(70.0f, size / 3.25f) * this.zoom;
        Quaternionf rotation = new Quaternionf()
            .rotateZ((float) Math.PI)
            .rotateX((float) Math.toRadians(this.pitch))
            .rotateY((float) Math.toRadians(this.yaw))
            .rotateZ((float) Math.toRadians(this.roll));

        // Raises the model by half its bounding box height, so it turns about the middle of its
        // body rather than its base.
        Vector3f translation = new Vector3f(0.0f, state.boundingBoxHeight / 2.0f, 0.0f);
        Quaternionf overrideRotation = new Quaternionf();
        graphics.entity(state, scale, translation, rotation, overrideRotation, x1, y1, x2, y2);

        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
    }

    /**
     * Zeroes the real entity's visibility, age, motion and rotations, captures a render state,
     * then restores every value in finally so the live entity is unchanged even if
     * createRenderState throws.
     */
    private EntityRenderState createFrozenRenderState() {
        Minecraft minecraft = Minecraft.getInstance();
        EntityRenderer<? super LivingEntity, ?> renderer = minecraft.getEntityRenderDispatcher().getRenderer(this.fish);
        boolean originalInvisible = this.fish.isInvisible();
        int originalTickCount = this.fish.tickCount;
        Vec3 originalDelta = this.fish.getDeltaMovement();
        float originalXRot = this.fish.getXRot();
        float originalYRot = this.fish.getYRot();
        float originalBodyRot = this.fish.yBodyRot;
        float originalHeadRot = this.fish.yHeadRot;

        EntityRenderState state;
        try {
            this.fish.setInvisible(false);
            this.fish.tickCount = 0;
            this.fish.setDeltaMovement(Vec3.ZERO);
            this.fish.setXRot(0.0f);
            this.fish.setYRot(0.0f);
            this.fish.yBodyRot = 0.0f;
            this.fish.yHeadRot = 0.0f;
            // Also resets the previous position and rotation, so interpolation at partial tick 0
            // reads the zeroed angles instead of last tick's.
            this.fish.setOldPosAndRot(this.fish.position(), 0.0f, 0.0f);
            state = renderer.createRenderState(this.fish, 0.0f);
        } finally {
            this.fish.setInvisible(originalInvisible);
            this.fish.tickCount = originalTickCount;
            this.fish.setDeltaMovement(originalDelta);
            this.fish.setXRot(originalXRot);
            this.fish.setYRot(originalYRot);
            this.fish.yBodyRot = originalBodyRot;
            this.fish.yHeadRot = originalHeadRot;
        }

        // Fields the renderer derives from other entity data are overwritten on the state itself.
        // This removes the outline, shadow, death and walk animation and overlays, marks the model
        // as in water and sets it to standing.
        state.ageInTicks = 0.0f;
        state.isInvisible = false;
        state.outlineColor = 0;
        state.shadowPieces.clear();
        if (state instanceof LivingEntityRenderState livingState) {
            livingState.bodyRot = 0.0f;
            livingState.yRot = 0.0f;
            livingState.xRot = 0.0f;
            livingState.deathTime = 0.0f;
            livingState.walkAnimationPos = 0.0f;
            livingState.walkAnimationSpeed = 0.0f;
            livingState.ticksSinceKineticHitFeedback = 0.0f;
            livingState.isUpsideDown = false;
            livingState.isFullyFrozen = false;
            livingState.isInWater = true;
            livingState.isAutoSpinAttack = false;
            livingState.hasRedOverlay = false;
            livingState.isInvisibleToPlayer = false;
            livingState.pose = Pose.STANDING;
        }
        if (state instanceof PufferfishRenderState pufferfishState) {
            // The puff stage is pinned to 0, so the pufferfish's shape does not change while it is
            // shown.
            pufferfishState.puffState = 0;
        }
        return state;
    }

    @Override
    public boolean mouseDragged(MouseButtonEvent event, double dragX, double dragY) {
        // A middle-button drag changes roll and any other button changes yaw and pitch, at 0.8
        // degrees per unit dragged. Dragging 10 units right adds 8 degrees of yaw.
        if (event.button() == GLFW.GLFW_MOUSE_BUTTON_MIDDLE) {
            this.roll += (float) dragX * 0.8f;
        } else {
            this.yaw += (float) dragX * 0.8f;
            this.pitch -= (float) dragY * 0.8f;
        }
        return true;
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // Each scroll notch moves zoom by 0.18 within 0.35 to 4.0. From 2.1, three notches up give
        // 2.64.
        this.zoom = Math.max(0.35f, Math.min(4.0f, this.zoom + (float) scrollY * 0.18f));
        return true;
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        // Escape is swallowed so the catch has to be resolved with one of the buttons.
        if (event.key() == GLFW.GLFW_KEY_ESCAPE) {
            return true;
        }
        return super.keyPressed(event);
    }

    @Override
    public void onClose() {
        Minecraft.getInstance().setScreenAndShow(null);
    }

    @Override
    public boolean isPauseScreen() {
        // Without a pause the game keeps ticking behind the screen, so tick() can notice a lost
        // hook and close.
        return false;
    }

    private void finish(FenneTiaCatchAction action) {
        // The id is recorded before the action is sent, so shouldShowFor rejects this hook from
        // that point on.
        finishingHookId = this.hook.getId();
        this.stopFishingRodUse();
        FenneTiaClientActions.send(action);
        this.onClose();
    }

    private void stopFishingRodUse() {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.player != null && minecraft.player.isUsingItem()) {
            minecraft.player.stopUsingItem();
        }
    }

    /**
     * Stills the client-side entity: it flags a FenneTiaHiddenCatch, turns off physics, gravity,
     * motion and AI, and zeroes the current and previous body and head rotations so interpolation
     * has nothing to swing between. This runs on init and on every tick to reassert those values.
     */
    private void prepareClientPresentationEntity() {
        if (this.fish instanceof FenneTiaHiddenCatch hiddenCatch) {
            hiddenCatch.fenneTia$setHiddenCatch(true);
        }
        this.fish.noPhysics = true;
        this.fish.setNoGravity(true);
        this.fish.setDeltaMovement(Vec3.ZERO);
        this.fish.setOldPosAndRot(this.fish.position(), this.fish.getYRot(), this.fish.getXRot());
        this.fish.resetFallDistance();
        if (this.fish instanceof Mob mob) {
            mob.setNoAi(true);
            mob.yBodyRot = 0.0f;
            mob.yHeadRot = 0.0f;
            mob.yBodyRotO = 0.0f;
            mob.yHeadRotO = 0.0f;
            mob.walkAnimation.setSpeed(0.0f);
            mob.walkAnimation.update(0.0f, 1.0f, 0.0f);
        }
    }

    private void playSuccessSound() {
        if (this.successSoundPlayed) {
            return;
        }
        this.successSoundPlayed = true;
        FenneTiaSuccessSound.play();
    }

}
