/*
 * Turns a fishing bite into a live fight with a spawned catch. When a nibble starts on the server,
 * the fishing loot table is rolled, the first item is mapped to a fish mob (or wrapped in an item
 * entity), and that entity is attached to the hook. The tick injection then drives each phase:
 * idle swimming around the bite spot, the tension, stamina and progress fight in processReeling
 * once startReeling is called, and a landed phase where the fish dangles under the rod tip until
 * it is finished, collected or released. All catch state lives in shared fields that each exit
 * path resets together, and the owner's UI is fed through FenneTiaReelingStatusSender.
 */
package fennetia.mixin;

import fennetia.FenneTiaDifficulty;
import fennetia.FenneTiaHiddenCatch;
import fennetia.FenneTiaHookControl;
import fennetia.FenneTiaReelingStatusSender;

import java.lang.reflect.Method;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityEvent;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.item.FishingRodItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.storage.loot.BuiltInLootTables;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.gen.Invoker;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Mixin into FishingHook that also implements FenneTiaHookControl, so code holding a hook can cast
 * it to start reeling, stop pulling, or finish, collect or release a landed catch.
 */
@Mixin(FishingHook.class)
public abstract class FishingHookMixin implements FenneTiaHookControl {

    /**
     * Distance in blocks between the catch and a point 1.05 above the owner's feet at or below
     * which a pulled fish lands; it is also the zero point of distance progress.
     */
    @Unique
    private static final double fenneTia$LANDING_DISTANCE = 2.35D;

    /**
     * Horizontal radius around the hook. While no live catch exists and the hook is in water, an
     * owner inside it cancels bites; the check compares squared values, so against 36.
     */
    @Unique
    private static final double fenneTia$MIN_SAFE_HOOK_DISTANCE = 6.0D;

    /**
     * Exposes the vanilla setHookedEntity so the spawned catch becomes vanilla's hookedIn, which
     * the retrieve handling and the client-side mouth snap read.
     */
    @Invoker("setHookedEntity")
    protected abstract void fenneTia$callSetHookedEntity(Entity entity);

    /**
     * Used while a fish is attached: the hook's own physics and gravity are switched off because
     * its position is written from the fish every tick, and fall distance and fire are cleared so
     * nothing builds up meanwhile.
     */
    @Unique
    private void fenneTia$prepareAttachedHook(FishingHook hook) {
        hook.noPhysics = true;
        hook.setNoGravity(true);
        hook.resetFallDistance();
        hook.clearFire();
    }

    /**
     * Undoes only the physics and gravity changes of prepareAttachedHook; it runs when nothing
     * bites and on retrieve.
     */
    @Unique
    private void fenneTia$releaseAttachedHook(FishingHook hook) {
        hook.noPhysics = false;
        hook.setNoGravity(false);
    }

    /**
     * Vanilla bite flag, cleared together with nibble when the owner stands too close.
     */
    @Shadow
    private boolean biting;

    /**
     * Vanilla nibble counter; a value in 1..499 triggers the catch spawn and is then raised to
     * 600.
     */
    @Shadow
    private int nibble;

    /**
     * Vanilla hooked entity, kept pointing at the spawned catch on the server and read on the
     * client to place the hook at the fish's mouth.
     */
    @Shadow
    @Nullable
    private Entity hookedIn;

    /**
     * Hook position when the bite started. It is the centre the idle fish is leashed to, the spot
     * a released fish returns to, and a fallback direction source; it is nulled when nothing
     * bites.
     */
    @Unique
    private Vec3 fenneTia$biteOrigin = null;

    /**
     * Idle swim heading in radians measured in the XZ plane from +X, recomputed each idle tick and
     * nulled when nothing bites.
     */
    @Unique
    private Double fenneTia$swimAngle = null;

    /**
     * Entity spawned for the current catch, either a fish mob or an item entity; every exit path
     * discards or releases it and sets this to null.
     */
    @Unique
    private Entity fenneTia$hookedEntity = null;

    /**
     * True only when the catch was spawned for a fish item; item-entity catches leave it false, so
     * hasLiveCatch is false for them and they only hang under the hook.
     */
    @Unique
    private boolean fenneTia$isFish = false;

    @Unique
    private int fenneTia$debugTick = 0;

    /**
     * Set by startReeling; while true and not landed, processReeling runs the fight instead of
     * idle swimming.
     */
    @Unique
    private boolean fenneTia$isReeling = false;

    /**
     * True once a pulled fish came within landing distance; the fish then swings under the rod tip
     * and only finish, collect, release or retrieve end it.
     */
    @Unique
    private boolean fenneTia$isLanded = false;

    /**
     * Set on landing. While set, finishLandedCatch without presentation does nothing, and it is
     * cleared on the first landed tick where the owner is not using an item, so the use that
     * landed the fish cannot also collect it.
     */
    @Unique
    private boolean fenneTia$requiresReleaseAfterLanding = false;

    /**
     * Hand the owner reels with. shouldKeepReeling demands the same hand each tick, and it also
     * selects the equipment slot that takes rod damage.
     */
    @Unique
    private InteractionHand fenneTia$reelingHand = null;

    /**
     * Copy of the rolled loot item handed to the player on finish; an empty stack falls back to a
     * cod.
     */
    @Unique
    private ItemStack fenneTia$caughtStack = ItemStack.EMPTY;

    /**
     * Pendulum velocity of the landed fish; it is seeded toward the player on landing and then
     * damped and constrained each tick.
     */
    @Unique
    private Vec3 fenneTia$landedVelocity = Vec3.ZERO;

    /**
     * Line tension in 0..1.1. Reaching 1.0 breaks the line, and it is clamped to 0..1 before being
     * sent.
     */
    @Unique
    private float fenneTia$lineTension = 0.0F;

    /**
     * Largest fish-to-player distance seen during the fight, used as the 0% point of distance
     * progress; 0 means not measured yet.
     */
    @Unique
    private double fenneTia$reelingStartDistance = 0.0D;

    /**
     * Internal fight score in 0..1. It steers fight state choice, reel pull strength and late
     * speed bonuses, and it is capped at 0.965 while the fish is beyond landing distance.
     */
    @Unique
    private float fenneTia$catchProgress = 0.0F;

    /**
     * Fish stamina in 0..1. It drains while pulling and recovers otherwise, and lower stamina
     * raises tension gain, progress gain and the pull toward the player.
     */
    @Unique
    private float fenneTia$fishStamina = 1.0F;

    /**
     * Current fight behaviour. State 3 has the lowest tension gain and highest progress; state 2
     * adds a downward push; states 1 and 4 swing harder sideways; state 4 is only picked when the
     * fish is close and progress is past 0.62.
     */
    @Unique
    private int fenneTia$fightState = 0;

    /**
     * Ticks left in the current fight state; at zero or below, a new state is rolled.
     */
    @Unique
    private int fenneTia$fightStateTicks = 0;

    /**
     * Phase angle driving the sideways swing sign and the orbit direction. It grows every reeling
     * tick and jumps on each state change.
     */
    @Unique
    private double fenneTia$fightAngle = 0.0D;

    /**
     * A catch counts as live only while the spawned entity exists, is alive and came from a fish
     * item.
     */
    @Override
    public boolean fenneTia$hasLiveCatch() {
        return fenneTia$hookedEntity != null
                && fenneTia$hookedEntity.isAlive()
                && fenneTia$isFish;
    }

    @Override
    public boolean fenneTia$isCatchLanded() {
        return fenneTia$isLanded;
    }

    /**
     * Ignored without a live catch or once landed. It makes the fish visible and records the hand
     * that shouldKeepReeling will compare against on later ticks.
     */
    @Override
    public void fenneTia$startReeling(Player player, InteractionHand hand) {
        if (!fenneTia$hasLiveCatch()) {
            return;
        }

        if (fenneTia$isLanded) {
            return;
        }

        fenneTia$hookedEntity.setInvisible(false);
        fenneTia$isReeling = true;
        fenneTia$reelingHand = hand;
    }

    /**
     * Only clears the reeling hand, so the next shouldKeepReeling returns false; isReeling stays
     * true and the fight continues with the fish pulling away. The status sent marks the fight
     * active but not pulling.
     */
    @Override
    public void fenneTia$stopPulling(Player player) {
        if (!fenneTia$hasLiveCatch()) {
            return;
        }

        if (fenneTia$isLanded) {
            return;
        }

        fenneTia$reelingHand = null;

        FishingHook hook = (FishingHook) (Object) this;
        fenneTia$sendReelingStatus(player, hook, Mth.clamp(fenneTia$lineTension, 0.0F, 1.0F), fenneTia$currentProgress(player), true, false);
    }

    /**
     * Normal finish path; it respects the wait for the landing use to be released.
     */
    @Override
    public void fenneTia$finishLandedCatch(Player player, ItemStack rodStack) {
        fenneTia$finishLandedCatch(player, rodStack, false);
    }

    /**
     * Same finish but bypasses the requiresReleaseAfterLanding wait.
     */
    @Override
    public void fenneTia$collectPresentedCatch(Player player, ItemStack rodStack) {
        fenneTia$finishLandedCatch(player, rodStack, true);
    }

    /**
     * Runs only on the server with a landed live catch. The reward copy and the hand are captured
     * before the reset wipes caughtStack and reelingHand. The fish is then discarded, all state is
     * reset, progress 1 is reported, the item goes to the inventory or is dropped when it does not
     * fit, the rod in the captured hand takes 1 damage, and the hook is removed.
     */
    @Unique
    private void fenneTia$finishLandedCatch(Player player, ItemStack rodStack, boolean fromPresentation) {
        FishingHook hook = (FishingHook) (Object) this;
        if (!fenneTia$hasLiveCatch() || !fenneTia$isLanded || hook.level().isClientSide()) {
            return;
        }

        // The landing use must end first, unless the catch is being collected from a presentation.
        if (!fromPresentation && fenneTia$requiresReleaseAfterLanding) {
            return;
        }

        ItemStack result = fenneTia$caughtStack.isEmpty()
                ? new ItemStack(Items.COD)
                : fenneTia$caughtStack.copy();
        // Without a recorded hand, main-hand rod damage is assumed.
        InteractionHand hand = fenneTia$reelingHand != null
                ? fenneTia$reelingHand
                : InteractionHand.MAIN_HAND;

        // Physics, AI and visibility are restored before discard so the hidden-catch flag is
        // cleared too.
        fenneTia$releaseHookedVisual();
        fenneTia$hookedEntity.discard();
        fenneTia$hookedEntity = null;
        fenneTia$isFish = false;
        fenneTia$isReeling = false;
        fenneTia$isLanded = false;
        fenneTia$requiresReleaseAfterLanding = false;
        fenneTia$reelingHand = null;
        fenneTia$caughtStack = ItemStack.EMPTY;
        fenneTia$landedVelocity = Vec3.ZERO;
        fenneTia$lineTension = 0.0F;
        fenneTia$reelingStartDistance = 0.0D;
        fenneTia$catchProgress = 0.0F;
        fenneTia$fishStamina = 1.0F;
        fenneTia$fightState = 0;
        fenneTia$fightStateTicks = 0;
        fenneTia$fightAngle = 0.0D;
        fenneTia$sendReelingStatus(player, hook, 0.0F, 1.0F, false, false);

        if (!player.getInventory().add(result)) {
            player.drop(result, false);
        }

        rodStack.hurtAndBreak(1, player, hand.asEquipmentSlot());
        hook.discard();
    }

    /**
     * Puts the landed fish back alive at the bite spot, or at the hook when no bite spot was
     * recorded. It gives the fish a small push along the owner's look direction plus 0.04 upward,
     * resets all state, reports progress 0 and removes the hook.
     */
    @Override
    public void fenneTia$releaseLandedCatch(Player player) {
        FishingHook hook = (FishingHook) (Object) this;
        if (!fenneTia$hasLiveCatch() || !fenneTia$isLanded || hook.level().isClientSide()) {
            return;
        }

        Entity released = fenneTia$hookedEntity;
        Vec3 releasePos = fenneTia$biteOrigin != null
                ? fenneTia$biteOrigin
                : hook.position();

        fenneTia$releaseHookedVisual();
        released.setPos(releasePos.x, releasePos.y, releasePos.z);
        released.setDeltaMovement(player.getLookAngle().scale(0.08D).add(0.0D, 0.04D, 0.0D));

        fenneTia$hookedEntity = null;
        fenneTia$isFish = false;
        fenneTia$isReeling = false;
        fenneTia$isLanded = false;
        fenneTia$requiresReleaseAfterLanding = false;
        fenneTia$reelingHand = null;
        fenneTia$caughtStack = ItemStack.EMPTY;
        fenneTia$landedVelocity = Vec3.ZERO;
        fenneTia$lineTension = 0.0F;
        fenneTia$reelingStartDistance = 0.0D;
        fenneTia$catchProgress = 0.0F;
        fenneTia$fishStamina = 1.0F;
        fenneTia$fightState = 0;
        fenneTia$fightStateTicks = 0;
        fenneTia$fightAngle = 0.0D;
        fenneTia$sendReelingStatus(player, hook, 0.0F, 0.0F, false, false);
        hook.discard();
    }

    /**
     * Pulling continues only while reeling, with a recorded hand, and while the owner is actively
     * using a fishing rod in that same hand. Once any condition fails the hand is cleared, so
     * pressing again does nothing until startReeling records a hand anew.
     */
    @Unique
    private boolean fenneTia$shouldKeepReeling(Player player) {
        boolean keepReeling = fenneTia$isReeling
                && fenneTia$reelingHand != null
                && player.isUsingItem()
                && player.getUsedItemHand() == fenneTia$reelingHand
                && player.getUseItem().getItem() instanceof FishingRodItem;

        if (!keepReeling && fenneTia$reelingHand != null) {
            fenneTia$reelingHand = null;
        }

        return keepReeling;
    }

    /**
     * Status packets only go to server players; on the client side nothing is sent.
     */
    @Unique
    private void fenneTia$sendReelingStatus(Player player, FishingHook hook, float tension, float progress, boolean active, boolean pulling) {
        if (player instanceof ServerPlayer serverPlayer) {
            FenneTiaReelingStatusSender.send(serverPlayer, hook.getId(), tension, progress, active, pulling);
        }
    }

    /**
     * Horizontal-only test. For example, an owner offset by (3, 4) has 9 + 16 = 25 < 36 and counts
     * as too close; without an owner it is never too close.
     */
    @Unique
    private boolean fenneTia$isOwnerTooCloseToHook(FishingHook hook) {
        Player player = hook.getPlayerOwner();
        if (player == null) {
            return false;
        }

        double dx = player.getX() - hook.getX();
        double dz = player.getZ() - hook.getZ();
        return dx * dx + dz * dz < fenneTia$MIN_SAFE_HOOK_DISTANCE * fenneTia$MIN_SAFE_HOOK_DISTANCE;
    }

    /**
     * Only the four fish items are rerolled, and the loot table's own fish choice is discarded. A
     * roll of 0-29 gives cod (30%), 30-54 salmon (25%), 55-89 tropical fish (35%) and 90-99
     * pufferfish (10%); other loot passes through unchanged.
     */
    @Unique
    private ItemStack fenneTia$rebalanceFishCatch(ItemStack caught, RandomSource random) {
        Item item = caught.getItem();
        if (item != Items.COD && item != Items.SALMON && item != Items.TROPICAL_FISH && item != Items.PUFFERFISH) {
            return caught;
        }

        int roll = random.nextInt(100);
        if (roll < 30) {
            return new ItemStack(Items.COD);
        } else if (roll < 55) {
            return new ItemStack(Items.SALMON);
        } else if (roll < 90) {
            return new ItemStack(Items.TROPICAL_FISH);
        }

        return new ItemStack(Items.PUFFERFISH);
    }

    /**
     * Progress as shown to the player; it is the distance progress, or 0 without a live catch.
     */
    @Unique
    private float fenneTia$currentProgress(Player player) {
        if (!fenneTia$hasLiveCatch()) {
            return 0.0F;
        }

        return fenneTia$distanceProgress(player);
    }

    /**
     * Maps the current distance linearly from reelingStartDistance (0) down to LANDING_DISTANCE
     * (1). For example, start 10 gives a range of 7.65, so a distance of 6.175 yields 0.5. The
     * start is floored at 2.45 and the range at 0.1, so the division stays finite even before the
     * start distance is measured.
     */
    @Unique
    private float fenneTia$distanceProgress(Player player) {
        if (!fenneTia$hasLiveCatch()) {
            return 0.0F;
        }

        double distance = fenneTia$hookedEntity.position().distanceTo(new Vec3(player.getX(), player.getY() + 1.05D, player.getZ()));
        if (distance <= fenneTia$LANDING_DISTANCE) {
            return 1.0F;
        }

        double startDistance = Math.max(fenneTia$reelingStartDistance, fenneTia$LANDING_DISTANCE + 0.1D);
        double progressRange = Math.max(0.1D, startDistance - fenneTia$LANDING_DISTANCE);
        return Mth.clamp((float) ((startDistance - distance) / progressRange), 0.0F, 1.0F);
    }

    /**
     * Sent each idle tick before reeling starts. It also grows reelingStartDistance to the
     * farthest distance seen, so progress measured later counts from the fish's farthest idle
     * point.
     */
    @Unique
    private void fenneTia$sendIdleReelingStatus(FishingHook hook) {
        if (!fenneTia$hasLiveCatch() || fenneTia$isLanded || hook.level().isClientSide()) {
            return;
        }

        Player player = hook.getPlayerOwner();
        if (player == null) {
            return;
        }

        double distance = fenneTia$hookedEntity.position().distanceTo(new Vec3(player.getX(), player.getY() + 1.05D, player.getZ()));
        if (fenneTia$reelingStartDistance <= 0.0D || distance > fenneTia$reelingStartDistance) {
            fenneTia$reelingStartDistance = Math.max(fenneTia$LANDING_DISTANCE, distance);
        }

        fenneTia$sendReelingStatus(player, hook, Mth.clamp(fenneTia$lineTension, 0.0F, 1.0F), fenneTia$distanceProgress(player), true, false);
    }

    /**
     * The fish is let go alive rather than discarded: physics and AI come back and it is pushed
     * 0.16 away from the player, with at least 0.02 upward. The owner's rod use is stopped, a
     * full-tension, zero-progress final status is sent, all state is reset and the hook is
     * removed.
     */
    @Unique
    private void fenneTia$breakFishingLine(Player player, FishingHook hook) {
        if (fenneTia$hookedEntity != null && fenneTia$hookedEntity.isAlive()) {
            Vec3 releaseVelocity = fenneTia$hookedEntity.position()
                    .subtract(player.position())
                    .normalize()
                    .scale(0.16D);
            fenneTia$releaseHookedVisual();
            fenneTia$hookedEntity.setDeltaMovement(releaseVelocity.x, Math.max(0.02D, releaseVelocity.y), releaseVelocity.z);
        }

        player.stopUsingItem();
        fenneTia$sendReelingStatus(player, hook, 1.0F, 0.0F, false, false);
        fenneTia$hookedEntity = null;
        fenneTia$isFish = false;
        fenneTia$isReeling = false;
        fenneTia$isLanded = false;
        fenneTia$requiresReleaseAfterLanding = false;
        fenneTia$reelingHand = null;
        fenneTia$caughtStack = ItemStack.EMPTY;
        fenneTia$landedVelocity = Vec3.ZERO;
        fenneTia$lineTension = 0.0F;
        fenneTia$reelingStartDistance = 0.0D;
        fenneTia$catchProgress = 0.0F;
        fenneTia$fishStamina = 1.0F;
        fenneTia$fightState = 0;
        fenneTia$fightStateTicks = 0;
        fenneTia$fightAngle = 0.0D;
        hook.discard();
    }

    /**
     * Point 0.65 ahead of the player horizontally and 1.35 above the feet. When looking almost
     * straight up or down the flattened look vector is near zero, so +Z is used instead of
     * normalising it.
     */
    @Unique
    private Vec3 fenneTia$rodTipAnchor(Player player) {
        Vec3 look = player.getLookAngle();
        Vec3 flatLook = new Vec3(look.x, 0.0D, look.z);
        if (flatLook.lengthSqr() < 1.0E-4D) {
            flatLook = new Vec3(0.0D, 0.0D, 1.0D);
        } else {
            flatLook = flatLook.normalize();
        }

        return new Vec3(
                player.getX() + flatLook.x * 0.65D,
                player.getY() + 1.35D,
                player.getZ() + flatLook.z * 0.65D
        );
    }

    /**
     * One pendulum step per tick. Gravity of 0.035 is added and the velocity is damped by 0.82, so
     * from rest the first step is 0.0287 down. If that overshoots the 0.95 line, the fish is put
     * back on the circle and the radial part of its velocity is removed, leaving 72% of the
     * tangential part. Finally the height is kept between 0.35 and 0.95 below the anchor.
     */
    @Unique
    private Vec3 fenneTia$resolveLandedFishPosition(Player player) {
        Vec3 anchor = fenneTia$rodTipAnchor(player);
        Vec3 current = fenneTia$hookedEntity.position();
        double lineLength = 0.95D;
        fenneTia$landedVelocity = fenneTia$landedVelocity.add(0.0D, -0.035D, 0.0D).scale(0.82D);

        Vec3 wanted = current.add(fenneTia$landedVelocity);
        Vec3 fromAnchor = wanted.subtract(anchor);
        double distance = fromAnchor.length();
        // A fish sitting exactly on the anchor has no direction, so straight down is used.
        if (distance < 1.0E-3D) {
            fromAnchor = new Vec3(0.0D, -1.0D, 0.0D);
            distance = 1.0D;
        }

        // Keep the landed fish swinging on a line of fixed length below the rod tip
        if (distance > lineLength) {
            Vec3 constrained = anchor.add(fromAnchor.normalize().scale(lineLength));
            Vec3 tangentVelocity = fenneTia$landedVelocity.subtract(fromAnchor.normalize().scale(fenneTia$landedVelocity.dot(fromAnchor.normalize())));
            fenneTia$landedVelocity = tangentVelocity.scale(0.72D);
            wanted = constrained;
        }

        double minimumY = anchor.y - lineLength;
        if (wanted.y > anchor.y - 0.35D) {
            wanted = new Vec3(wanted.x, anchor.y - 0.35D, wanted.z);
        } else if (wanted.y < minimumY) {
            wanted = new Vec3(wanted.x, minimumY, wanted.z);
        }

        return wanted;
    }

    /**
     * Minecraft yaw where 0 faces +Z. For example, a vector (1, 0, 0) gives atan2(-1, 0) = -90
     * degrees, matching the -sin/cos forward vectors used for hook placement.
     */
    @Unique
    private float fenneTia$yawFromVector(Vec3 vector) {
        return (float) Math.toDegrees(Math.atan2(-vector.x, vector.z));
    }

    /**
     * Returns true when it positioned the fish itself this tick, landed or fighting, which makes
     * the tick skip idle swimming; false leaves the idle swim in charge. It runs only on the
     * server with a live catch, and an owner that is gone cancels reeling.
     */
    @Unique
    private boolean fenneTia$processReeling(FishingHook hook) {
        if (!fenneTia$hasLiveCatch() || hook.level().isClientSide()) {
            return false;
        }

        Player player = hook.getPlayerOwner();
        if (player == null) {
            fenneTia$isReeling = false;
            return false;
        }

        // In the landed phase the fish swings on the pendulum and faces its swing direction, or
        // faces the rod tip when it is nearly still.
        if (fenneTia$isLanded) {
            if (fenneTia$requiresReleaseAfterLanding && !player.isUsingItem()) {
                fenneTia$requiresReleaseAfterLanding = false;
                fenneTia$reelingHand = null;
            }
            Vec3 landedPos = fenneTia$resolveLandedFishPosition(player);
            Vec3 facing = fenneTia$landedVelocity.lengthSqr() > 1.0E-3D
                    ? fenneTia$landedVelocity
                    : fenneTia$rodTipAnchor(player).subtract(landedPos);
            float yaw = fenneTia$yawFromVector(facing);
            fenneTia$syncFishAndHookFromFish(hook, landedPos, yaw, fenneTia$swallowedHookForwardOffset(fenneTia$hookedEntity), fenneTia$mouthYOffset(fenneTia$hookedEntity));
            return true;
        }

        if (!fenneTia$isReeling) {
            return false;
        }

        Vec3 fishPos = fenneTia$hookedEntity.position();
        Vec3 targetPos = new Vec3(player.getX(), player.getY() + 1.05D, player.getZ());
        Vec3 toPlayer = targetPos.subtract(fishPos);
        double distance = toPlayer.length();
        boolean pulling = fenneTia$shouldKeepReeling(player);
        long time = hook.level().getGameTime();
        // Easy difficulty slows tension gain, speeds progress and tension release, drains stamina
        // less and strengthens the pull toward the player.
        boolean easyDifficulty = FenneTiaDifficulty.current() == FenneTiaDifficulty.EASY;
        float tensionMultiplier = easyDifficulty ? 0.68F : 1.0F;
        float progressMultiplier = easyDifficulty ? 1.22F : 1.0F;
        float staminaDrainMultiplier = easyDifficulty ? 0.82F : 1.0F;
        float tensionReleaseMultiplier = easyDifficulty ? 1.22F : 1.0F;
        double reelInfluenceBonus = easyDifficulty ? 0.22D : 0.0D;

        // The farthest distance seen becomes the progress start point.
        if (fenneTia$reelingStartDistance <= 0.0D || distance > fenneTia$reelingStartDistance) {
            fenneTia$reelingStartDistance = Math.max(fenneTia$LANDING_DISTANCE, distance);
        }

        // Pick the next fight phase once the current one runs out
        fenneTia$fightStateTicks--;
        if (fenneTia$fightStateTicks <= 0) {
            // Pseudo-random 0..99 built from game time and both entity ids, so it is the same on
            // every run with the same inputs. For example, time 1000, hook 5 and fish 6 give 31167
            // % 100 = 67; unless the close or tired rules apply, that picks state 2 for 18 + 67 %
            // 22 = 19 ticks, and the fight angle grows by 0.65 + 4 * 0.08 = 0.97.
            int roll = Math.abs((int) ((time * 31L + hook.getId() * 13L + fenneTia$hookedEntity.getId() * 17L) % 100L));
            // Order matters: a fish within 3.2 blocks after progress passed 0.62 always gets state
            // 4, before the tired check.
            if (distance < fenneTia$LANDING_DISTANCE + 0.85D && fenneTia$catchProgress > 0.62F) {
                fenneTia$fightState = 4;
                fenneTia$fightStateTicks = 22 + roll % 18;
            } else if (fenneTia$fishStamina < 0.24F || roll > 88) {
                fenneTia$fightState = 3;
                fenneTia$fightStateTicks = 28 + roll % 28;
            } else if (roll < 34) {
                fenneTia$fightState = 1;
                fenneTia$fightStateTicks = 24 + roll % 28;
            } else if (roll < 62) {
                fenneTia$fightState = 0;
                fenneTia$fightStateTicks = 18 + roll % 24;
            } else {
                fenneTia$fightState = 2;
                fenneTia$fightStateTicks = 18 + roll % 22;
            }
            fenneTia$fightAngle += 0.65D + (roll % 9) * 0.08D;
        }
        fenneTia$fightAngle += fenneTia$fightState == 1 || fenneTia$fightState == 4 ? 0.34D : 0.18D;

        float tensionGain;
        float progressGain;
        double baseSpeed;
        double reelInfluence;
        Vec3 stateVertical = Vec3.ZERO;

        // Per-state tuning of tension gain, progress gain, base speed and how strongly reeling
        // drags the fish toward the player.
        if (fenneTia$fightState == 3) {
            tensionGain = 0.006F;
            progressGain = 0.021F;
            baseSpeed = 0.070D;
            reelInfluence = 0.95D;
        } else if (fenneTia$fightState == 1) {
            tensionGain = 0.013F;
            progressGain = 0.012F;
            baseSpeed = 0.165D;
            reelInfluence = 0.62D;
        } else if (fenneTia$fightState == 2) {
            tensionGain = 0.018F;
            progressGain = 0.006F;
            baseSpeed = 0.180D;
            reelInfluence = 0.42D;
            stateVertical = new Vec3(0.0D, -0.45D, 0.0D);
        } else if (fenneTia$fightState == 4) {
            tensionGain = 0.025F;
            progressGain = 0.004F;
            baseSpeed = 0.245D;
            reelInfluence = 0.34D;
        } else {
            tensionGain = 0.020F;
            progressGain = 0.007F;
            baseSpeed = 0.205D;
            reelInfluence = 0.46D;
        }

        // Pulling drains stamina and raises tension, and tired fish raise it up to 0.005 more. In
        // state 0 on normal difficulty tension grows by at least 0.020 a tick, so steady pulling
        // reaches 1.0 within 50 ticks unless the state changes. Progress only grows below 0.84
        // tension, at 55% above 0.64, and slips by 0.0025 above 0.84.
        if (pulling) {
            fenneTia$fishStamina = Mth.clamp(fenneTia$fishStamina - (fenneTia$fightState == 3 ? 0.006F : 0.011F) * staminaDrainMultiplier, 0.0F, 1.0F);
            fenneTia$lineTension = Mth.clamp(fenneTia$lineTension + (tensionGain + (1.0F - fenneTia$fishStamina) * 0.005F) * tensionMultiplier, 0.0F, 1.1F);

            if (fenneTia$lineTension < 0.84F) {
                float tiredBonus = 0.68F + (1.0F - fenneTia$fishStamina) * 0.52F;
                float safeLinePenalty = fenneTia$lineTension > 0.64F ? 0.55F : 1.0F;
                fenneTia$catchProgress = Mth.clamp(fenneTia$catchProgress + progressGain * tiredBonus * safeLinePenalty * progressMultiplier, 0.0F, 1.0F);
            } else {
                fenneTia$catchProgress = Mth.clamp(fenneTia$catchProgress - 0.0025F, 0.0F, 1.0F);
            }
        } else {
            fenneTia$fishStamina = Mth.clamp(fenneTia$fishStamina + (fenneTia$fightState == 3 ? 0.014F : 0.009F), 0.0F, 1.0F);
            fenneTia$lineTension = Mth.clamp(fenneTia$lineTension - (fenneTia$fightState == 3 ? 0.023F : 0.017F) * tensionReleaseMultiplier, 0.0F, 1.1F);
            float progressLoss = fenneTia$fightState == 0 || fenneTia$fightState == 4 ? 0.0045F : 0.0025F;
            fenneTia$catchProgress = Mth.clamp(fenneTia$catchProgress - progressLoss, 0.0F, 1.0F);
        }

        // Without reaching the landing distance, the internal progress cannot complete.
        if (distance > fenneTia$LANDING_DISTANCE) {
            fenneTia$catchProgress = Math.min(fenneTia$catchProgress, 0.965F);
        }

        // Sent before the break and landing checks; those paths then send their own final status.
        fenneTia$sendReelingStatus(player, hook, Mth.clamp(fenneTia$lineTension, 0.0F, 1.0F), fenneTia$distanceProgress(player), true, pulling);

        if (fenneTia$lineTension >= 1.0F) {
            fenneTia$breakFishingLine(player, hook);
            return true;
        }

        // Landing needs active pulling; a fish drifting within range on slack line does not land.
        // The catch is hidden, gets an initial swing toward the player, and the recursive call
        // runs once through the landed branch to place it this same tick.
        if (pulling && distance <= fenneTia$LANDING_DISTANCE) {
            fenneTia$isLanded = true;
            fenneTia$isReeling = false;
            fenneTia$requiresReleaseAfterLanding = true;
            fenneTia$hookedEntity.setInvisible(true);
            if (fenneTia$hookedEntity instanceof FenneTiaHiddenCatch hiddenCatch) {
                hiddenCatch.fenneTia$setHiddenCatch(true);
            }
            fenneTia$landedVelocity = toPlayer.normalize().scale(0.12D);
            fenneTia$sendReelingStatus(player, hook, 0.0F, 1.0F, false, false);
            return fenneTia$processReeling(hook);
        }

        // Horizontal direction away from the player, falling back to away from the bite spot and
        // then to +X when the fish sits directly above or below.
        Vec3 away = fishPos.subtract(targetPos);
        away = new Vec3(away.x, 0.0D, away.z);
        if (away.lengthSqr() < 1.0E-4D) {
            away = fenneTia$biteOrigin != null
                    ? fishPos.subtract(fenneTia$biteOrigin)
                    : new Vec3(1.0D, 0.0D, 0.0D);
            away = new Vec3(away.x, 0.0D, away.z);
        }
        if (away.lengthSqr() < 1.0E-4D) {
            away = new Vec3(1.0D, 0.0D, 0.0D);
        } else {
            away = away.normalize();
        }

        // Movement is built from weighted parts: away drift, a sideways swing whose side flips
        // with sin(fightAngle), an orbit around the bite spot, time-based twitching, a slight pull
        // back to the bite spot, the state's vertical push, and, when pulling, a drag toward the
        // player.
        Vec3 toPlayerDirection = distance < 1.0E-3D ? Vec3.ZERO : toPlayer.normalize();
        double sideWave = Math.sin(fenneTia$fightAngle);
        double jitterWave = Math.sin(time * 0.41D + hook.getId() * 1.37D + fenneTia$hookedEntity.getId() * 0.23D);
        // The fish darts for 9 of every 37 game ticks, adding sideways, orbit and speed boosts.
        boolean darting = time % 37L < 9L;
        Vec3 lateral = new Vec3(-toPlayerDirection.z, 0.0D, toPlayerDirection.x);
        if (lateral.lengthSqr() < 1.0E-4D) {
            lateral = new Vec3(-away.z, 0.0D, away.x);
        }
        lateral = lateral.scale(sideWave >= 0.0D ? 1.0D : -1.0D);
        Vec3 originPull = Vec3.ZERO;
        Vec3 orbit = Vec3.ZERO;
        if (fenneTia$biteOrigin != null) {
            originPull = fenneTia$biteOrigin.subtract(fishPos);
            originPull = new Vec3(originPull.x, 0.0D, originPull.z);
            if (originPull.lengthSqr() > 1.0E-4D) {
                originPull = originPull.normalize();
                orbit = new Vec3(-originPull.z, 0.0D, originPull.x).scale(Math.cos(fenneTia$fightAngle * 0.85D) >= 0.0D ? 1.0D : -1.0D);
            }
        }
        Vec3 twitch = new Vec3(Math.sin(time * 0.73D + hook.getId()) * 0.55D, 0.0D, Math.cos(time * 0.67D + fenneTia$hookedEntity.getId()) * 0.55D);
        Vec3 direction;
        if (pulling) {
            // Past 0.9 progress the drag toward the player gains 1.1 so the final stretch closes
            // quickly.
            double finalReelPull = fenneTia$catchProgress > 0.9F ? 1.1D : 0.0D;
            double lateralWeight = fenneTia$fightState == 1 || fenneTia$fightState == 4 ? 1.95D : 1.28D;
            double orbitWeight = fenneTia$fightState == 3 ? 0.42D : 0.95D;
            direction = away.scale(0.08D)
                    .add(lateral.scale(lateralWeight + Math.abs(sideWave) * 0.42D + (darting ? 0.70D : 0.0D)))
                    .add(orbit.scale(orbitWeight + (darting ? 0.35D : 0.0D)))
                    .add(twitch.scale(jitterWave > 0.35D ? 0.62D : 0.24D))
                    .add(originPull.scale(0.18D))
                    .add(stateVertical)
                    .add(toPlayerDirection.scale(reelInfluence + reelInfluenceBonus + finalReelPull + fenneTia$catchProgress * 0.38D + (1.0F - fenneTia$fishStamina) * 0.14D));
        } else {
            direction = away.scale(0.34D)
                    .add(lateral.scale(fenneTia$fightState == 1 || fenneTia$fightState == 4 ? 1.65D : 0.88D))
                    .add(orbit.scale(0.72D))
                    .add(twitch.scale(jitterWave > 0.35D ? 0.48D : 0.18D))
                    .add(originPull.scale(0.16D))
                    .add(stateVertical);
            // Without reeling the fish never swims toward the player
            double towardPlayer = direction.dot(toPlayerDirection);
            if (towardPlayer > 0.0D) {
                direction = direction.subtract(toPlayerDirection.scale(towardPlayer)).add(away.scale(0.35D));
            }
        }
        // A small vertical bob is added before normalising; a near-zero sum falls back to the away
        // direction.
        direction = direction.add(0.0D, Math.sin(time * 0.17D + hook.getId() * 0.31D) * 0.08D, 0.0D);
        if (direction.lengthSqr() < 1.0E-4D) {
            direction = away;
        } else {
            direction = direction.normalize();
        }

        // Example: state 0 pulling on normal difficulty during a dart gives 0.205 * 1.22 + 0.085 =
        // 0.335 blocks this tick.
        double speed = baseSpeed * (pulling ? 1.22D : 1.0D);
        if (darting) {
            speed += pulling ? 0.085D : 0.045D;
        }
        if (pulling && easyDifficulty) {
            speed += 0.018D;
        }
        if (pulling && fenneTia$catchProgress > 0.9F && distance > fenneTia$LANDING_DISTANCE) {
            speed += 0.055D;
        }
        Vec3 wantedFishPos = fishPos.add(direction.scale(speed));
        // The wanted step is resolved against water and blocks, and the fish faces the movement it
        // actually made, or the intended direction when it barely moved.
        Vec3 resolvedFishPos = fenneTia$resolveFishPosition(fenneTia$hookedEntity, fishPos, wantedFishPos);
        Vec3 actualMovement = resolvedFishPos.subtract(fishPos);
        float yaw = fenneTia$yawFromVector(actualMovement.lengthSqr() > 1.0E-5D ? actualMovement : direction);

        fenneTia$syncFishAndHookFromFish(hook, resolvedFishPos, yaw, fenneTia$swallowedHookForwardOffset(fenneTia$hookedEntity), fenneTia$mouthYOffset(fenneTia$hookedEntity));
        return true;
    }

    /**
     * Reapplied on every sync, so the catch stays invulnerable, without physics, gravity or AI, at
     * full air and health, with hurt and death timers zeroed, and not riding anything.
     */
    @Unique
    private void fenneTia$prepareHookedVisual(Entity entity, FishingHook hook) {
        entity.setInvulnerable(true);
        entity.noPhysics = true;
        entity.setNoGravity(true);
        entity.setAirSupply(entity.getMaxAirSupply());
        entity.resetFallDistance();
        entity.clearFire();
        entity.setDeltaMovement(Vec3.ZERO);

        if (entity instanceof LivingEntity living) {
            living.hurtTime = 0;
            living.hurtDuration = 0;
            living.deathTime = 0;
            living.setHealth(living.getMaxHealth());
        }

        if (entity instanceof Mob mob) {
            mob.setNoAi(true);
        }

        if (entity.isPassenger()) {
            entity.stopRiding();
        }
    }

    /**
     * Overload placing the entity straight under or over the hook with no forward shift.
     */
    @Unique
    private void fenneTia$syncHookedVisual(FishingHook hook, double yOffset, float yaw) {
        fenneTia$syncHookedVisual(hook, yOffset, yaw, 0.0D);
    }

    /**
     * Inverse of syncFishAndHookFromFish: here the hook position is the input and the entity is
     * placed forwardOffset behind it along the yaw and yOffset higher. Non-fish catches use it
     * with -0.5 to hang half a block below the hook.
     */
    @Unique
    private void fenneTia$syncHookedVisual(FishingHook hook, double yOffset, float yaw, double forwardOffset) {
        if (fenneTia$hookedEntity == null || !fenneTia$hookedEntity.isAlive()) {
            return;
        }

        Entity entity = fenneTia$hookedEntity;
        double yawRad = Math.toRadians(yaw);
        double forwardX = -Math.sin(yawRad);
        double forwardZ = Math.cos(yawRad);
        Vec3 pos = new Vec3(
                hook.getX() - forwardX * forwardOffset,
                hook.getY() + yOffset,
                hook.getZ() - forwardZ * forwardOffset
        );

        fenneTia$prepareHookedVisual(entity, hook);
        fenneTia$snapEntity(entity, pos, yaw);
        entity.setYRot(yaw);
        entity.setYBodyRot(yaw);
        entity.setYHeadRot(yaw);
    }

    /**
     * Mouth distance ahead of the entity's origin: 55% of its width, but at least 0.23.
     */
    @Unique
    private double fenneTia$mouthForwardOffset(Entity entity) {
        return Math.max(0.23D, entity.getBbWidth() * 0.55D);
    }

    /**
     * Hook sits 0.125 further back than the mouth, but at least 0.06 ahead. For example, width 0.5
     * gives a mouth at 0.275 and the hook at 0.15.
     */
    @Unique
    private double fenneTia$swallowedHookForwardOffset(Entity entity) {
        return Math.max(0.06D, fenneTia$mouthForwardOffset(entity) - 0.125D);
    }

    /**
     * Negative on purpose: callers subtract it, so the hook ends up 45% of the entity's height
     * above its feet.
     */
    @Unique
    private double fenneTia$mouthYOffset(Entity entity) {
        return -entity.getBbHeight() * 0.45D;
    }

    /**
     * Same placement formula as the hook position in syncFishAndHookFromFish, so the client-side
     * hook lands where the server put it.
     */
    @Unique
    private Vec3 fenneTia$mouthPosition(Entity entity, float yaw, double forwardOffset, double yOffset) {
        double yawRad = Math.toRadians(yaw);
        double forwardX = -Math.sin(yawRad);
        double forwardZ = Math.cos(yawRad);

        return new Vec3(
                entity.getX() + forwardX * forwardOffset,
                entity.getY() - yOffset,
                entity.getZ() + forwardZ * forwardOffset
        );
    }

    /**
     * Moves the entity instantly: the raw position, the snapped position with the new yaw, the
     * base for relative position packets and the previous-tick position and rotation are all set,
     * so no motion is interpolated from the old spot. Velocity is zeroed.
     */
    @Unique
    private void fenneTia$snapEntity(Entity entity, Vec3 pos, float yaw) {
        entity.setPosRaw(pos.x, pos.y, pos.z);
        entity.absSnapTo(pos.x, pos.y, pos.z, yaw, entity.getXRot());
        entity.syncPacketPositionCodec(pos.x, pos.y, pos.z);
        entity.setOldPosAndRot(pos, yaw, entity.getXRot());
        entity.setDeltaMovement(Vec3.ZERO);
    }

    /**
     * Client only: follows vanilla's hookedIn (the synced catch) and pins the hook to its mouth
     * each tick with physics off, mirroring the server placement.
     */
    @Unique
    private void fenneTia$snapClientHookToHookedEntity(FishingHook hook) {
        if (!hook.level().isClientSide() || hookedIn == null || !hookedIn.isAlive()) {
            return;
        }

        float yaw = hookedIn.getYRot();
        Vec3 mouthPos = fenneTia$mouthPosition(
                hookedIn,
                yaw,
                fenneTia$swallowedHookForwardOffset(hookedIn),
                fenneTia$mouthYOffset(hookedIn)
        );

        hook.noPhysics = true;
        hook.setNoGravity(true);
        hook.setPosRaw(mouthPos.x, mouthPos.y, mouthPos.z);
        hook.absSnapTo(mouthPos.x, mouthPos.y, mouthPos.z, hook.getYRot(), hook.getXRot());
        hook.syncPacketPositionCodec(mouthPos.x, mouthPos.y, mouthPos.z);
        hook.setOldPosAndRot(mouthPos, hook.getYRot(), hook.getXRot());
        hook.setDeltaMovement(Vec3.ZERO);
        fenneTia$debugTick++;
    }

    /**
     * Solid means a non-air, non-liquid block that blocks motion, so plants and other passable
     * blocks do not obstruct the fish.
     */
    @Unique
    private boolean fenneTia$isSolidBlockAt(Level level, double x, double y, double z) {
        BlockPos pos = BlockPos.containing(x, y, z);
        BlockState state = level.getBlockState(pos);
        return !state.isAir() && !state.liquid() && state.blocksMotion();
    }

    /**
     * Source or flowing water only; other fluids count as dry.
     */
    @Unique
    private boolean fenneTia$isWaterAt(Level level, double x, double y, double z) {
        BlockPos pos = BlockPos.containing(x, y, z);
        FluidState fluidState = level.getFluidState(pos);
        Fluid fluid = fluidState.getType();
        return fluid == Fluids.WATER || fluid == Fluids.FLOWING_WATER;
    }

    /**
     * A spot is clear when the fish's top stays below the surface by 72% of its height (at least
     * 0.18), both 25% and 55% of its height are in water, and none of the 27 sample points of a
     * 3x3x3 grid over its box is inside a solid block. Width and height are floored at 0.12 radius
     * and 0.2 so tiny boxes are still probed.
     */
    @Unique
    private boolean fenneTia$isFishPositionClear(Entity entity, Vec3 pos) {
        double radius = Math.max(0.12D, entity.getBbWidth() * 0.5D);
        double height = Math.max(0.2D, entity.getBbHeight());
        Level level = entity.level();
        Double waterSurfaceY = fenneTia$findWaterSurfaceY(level, pos.x, pos.z, pos.y, entity);
        if (waterSurfaceY != null) {
            double maxFishY = waterSurfaceY - Math.max(0.18D, height * 0.72D);
            if (pos.y > maxFishY) {
                return false;
            }
        }

        if (!fenneTia$isWaterAt(level, pos.x, pos.y + height * 0.25D, pos.z)
                || !fenneTia$isWaterAt(level, pos.x, pos.y + height * 0.55D, pos.z)) {
            return false;
        }

        for (double x : new double[]{pos.x - radius, pos.x, pos.x + radius}) {
            for (double y : new double[]{pos.y + 0.05D, pos.y + height * 0.5D, pos.y + height - 0.05D}) {
                for (double z : new double[]{pos.z - radius, pos.z, pos.z + radius}) {
                    if (fenneTia$isSolidBlockAt(level, x, y, z)) {
                        return false;
                    }
                }
            }
        }

        return true;
    }

    /**
     * Scans downward from a bit above the fish to 4 blocks below and, at the first water block,
     * climbs while the block above is water, returning the top face. For example, aroundY 62.3
     * with height 0.3 scans 64 down to 58, and water at 58..62 returns 63.0. Water reaching the
     * scan top reports searchTop + 1, and no water in range returns null.
     */
    @Unique
    private Double fenneTia$findWaterSurfaceY(Level level, double x, double z, double aroundY, Entity entity) {
        int searchTop = Mth.floor(aroundY + Math.max(2.0D, entity.getBbHeight() + 2.0D));
        int searchBottom = Mth.floor(aroundY - 4.0D);

        for (int y = searchTop; y >= searchBottom; y--) {
            if (fenneTia$isWaterAt(level, x, y, z)) {
                int surfaceBlockY = y;
                while (surfaceBlockY + 1 <= searchTop && fenneTia$isWaterAt(level, x, surfaceBlockY + 1, z)) {
                    surfaceBlockY++;
                }
                return surfaceBlockY + 1.0D;
            }
        }

        return null;
    }

    /**
     * Tries candidates in order and returns the first clear one: the wanted spot, the wanted spot
     * at the current height, 0.12 straight up, a step back 70% of the way opposite the move and
     * 0.08 up, then a nearby search; if all fail the fish stays put.
     */
    @Unique
    private Vec3 fenneTia$resolveFishPosition(Entity entity, Vec3 currentPos, Vec3 wantedPos) {
        wantedPos = fenneTia$constrainFishDepth(entity, wantedPos);
        if (fenneTia$isFishPositionClear(entity, wantedPos)) {
            return wantedPos;
        }

        Vec3 horizontalOnly = new Vec3(wantedPos.x, currentPos.y, wantedPos.z);
        horizontalOnly = fenneTia$constrainFishDepth(entity, horizontalOnly);
        if (fenneTia$isFishPositionClear(entity, horizontalOnly)) {
            return horizontalOnly;
        }

        Vec3 raised = new Vec3(currentPos.x, currentPos.y + 0.12D, currentPos.z);
        raised = fenneTia$constrainFishDepth(entity, raised);
        if (fenneTia$isFishPositionClear(entity, raised)) {
            return raised;
        }

        Vec3 backedOff = new Vec3(
                currentPos.x + (currentPos.x - wantedPos.x) * 0.7D,
                currentPos.y + 0.08D,
                currentPos.z + (currentPos.z - wantedPos.z) * 0.7D
        );
        backedOff = fenneTia$constrainFishDepth(entity, backedOff);
        if (fenneTia$isFishPositionClear(entity, backedOff)) {
            return backedOff;
        }

        Vec3 nearbyWater = fenneTia$findNearbyWaterPosition(entity, currentPos);
        if (nearbyWater != null) {
            return nearbyWater;
        }

        return currentPos;
    }

    /**
     * Checks 4 height offsets times 5x5 horizontal offsets (100 candidates), preferring slightly
     * lower spots first, then the bite spot's column at the current height. It returns null when
     * none is clear.
     */
    @Unique
    private Vec3 fenneTia$findNearbyWaterPosition(Entity entity, Vec3 currentPos) {
        double[] horizontalOffsets = {0.0D, 0.25D, -0.25D, 0.5D, -0.5D};
        double[] verticalOffsets = {-0.25D, -0.5D, 0.0D, 0.25D};

        for (double y : verticalOffsets) {
            for (double x : horizontalOffsets) {
                for (double z : horizontalOffsets) {
                    Vec3 candidate = fenneTia$constrainFishDepth(entity, currentPos.add(x, y, z));
                    if (fenneTia$isFishPositionClear(entity, candidate)) {
                        return candidate;
                    }
                }
            }
        }

        if (fenneTia$biteOrigin != null) {
            Vec3 originCandidate = fenneTia$constrainFishDepth(entity, new Vec3(fenneTia$biteOrigin.x, currentPos.y, fenneTia$biteOrigin.z));
            if (fenneTia$isFishPositionClear(entity, originCandidate)) {
                return originCandidate;
            }
        }

        return null;
    }

    /**
     * Keeps the fish in a depth band under the local surface: its top at least max(0.18, 0.72 *
     * height) down and its feet at most max(1.25, 1.6 * height) down. For example, surface 63 and
     * height 0.3 allow 61.75 to 62.784. The upper bound equals the one isFishPositionClear checks,
     * and positions without water nearby are returned unchanged.
     */
    @Unique
    private Vec3 fenneTia$constrainFishDepth(Entity entity, Vec3 pos) {
        if (entity == null || pos == null) {
            return pos;
        }

        Level level = entity.level();
        Double waterSurfaceY = fenneTia$findWaterSurfaceY(level, pos.x, pos.z, pos.y, entity);
        if (waterSurfaceY == null) {
            return pos;
        }

        double height = Math.max(0.2D, entity.getBbHeight());
        double maxFishY = waterSurfaceY - Math.max(0.18D, height * 0.72D);
        double minFishY = waterSurfaceY - Math.max(1.25D, height * 1.6D);
        return new Vec3(pos.x, Mth.clamp(pos.y, minFishY, maxFishY), pos.z);
    }

    /**
     * Like constrainFishDepth but with a slightly deeper band, max(0.2, 0.8 * height) to max(1.4,
     * 1.85 * height), and the surface is looked up at the current position first, then at the
     * desired one.
     */
    @Unique
    private Vec3 fenneTia$clampFishInsideWater(Entity entity, Vec3 currentPos, Vec3 desiredPos) {
        if (entity == null || desiredPos == null) {
            return desiredPos;
        }

        Level level = entity.level();
        Double waterSurfaceY = fenneTia$findWaterSurfaceY(level, currentPos.x, currentPos.z, currentPos.y, entity);
        if (waterSurfaceY == null) {
            waterSurfaceY = fenneTia$findWaterSurfaceY(level, desiredPos.x, desiredPos.z, desiredPos.y, entity);
        }
        if (waterSurfaceY == null) {
            return desiredPos;
        }

        double height = Math.max(0.2D, entity.getBbHeight());
        double maxFishY = waterSurfaceY - Math.max(0.2D, height * 0.8D);
        double minFishY = waterSurfaceY - Math.max(1.4D, height * 1.85D);
        return new Vec3(desiredPos.x, Mth.clamp(desiredPos.y, minFishY, maxFishY), desiredPos.z);
    }

    /**
     * The fish is placed at fishPos facing yaw, and the hook goes forwardOffset ahead along that
     * yaw and -yOffset up. For example, yaw 0 with offset 0.15 and height 0.3 puts the hook 0.15
     * toward +Z and 0.135 above the fish's feet.
     */
    @Unique
    private void fenneTia$syncFishAndHookFromFish(FishingHook hook, Vec3 fishPos, float yaw, double forwardOffset, double yOffset) {
        if (fenneTia$hookedEntity == null || !fenneTia$hookedEntity.isAlive()) {
            return;
        }

        Entity entity = fenneTia$hookedEntity;
        double yawRad = Math.toRadians(yaw);
        double forwardX = -Math.sin(yawRad);
        double forwardZ = Math.cos(yawRad);
        Vec3 hookPos = new Vec3(
                fishPos.x + forwardX * forwardOffset,
                fishPos.y - yOffset,
                fishPos.z + forwardZ * forwardOffset
        );

        fenneTia$prepareHookedVisual(entity, hook);
        fenneTia$snapEntity(entity, fishPos, yaw);
        entity.setYRot(yaw);
        entity.setYBodyRot(yaw);
        entity.setYHeadRot(yaw);

        hook.setPosRaw(hookPos.x, hookPos.y, hookPos.z);
        hook.absSnapTo(hookPos.x, hookPos.y, hookPos.z, hook.getYRot(), hook.getXRot());
        hook.syncPacketPositionCodec(hookPos.x, hookPos.y, hookPos.z);
        hook.setOldPosAndRot(hookPos, hook.getYRot(), hook.getXRot());
        hook.setDeltaMovement(Vec3.ZERO);
    }

    /**
     * Restores physics, gravity, vulnerability, visibility, the hidden-catch flag and AI, but
     * keeps the entity in the world; callers decide whether to discard it or set it free.
     */
    @Unique
    private void fenneTia$releaseHookedVisual() {
        if (fenneTia$hookedEntity == null) {
            return;
        }

        fenneTia$hookedEntity.stopRiding();
        fenneTia$hookedEntity.noPhysics = false;
        fenneTia$hookedEntity.setNoGravity(false);
        fenneTia$hookedEntity.setInvulnerable(false);
        fenneTia$hookedEntity.setInvisible(false);
        if (fenneTia$hookedEntity instanceof FenneTiaHiddenCatch hiddenCatch) {
            hiddenCatch.fenneTia$setHiddenCatch(false);
        }
        if (fenneTia$hookedEntity instanceof Mob mob) {
            mob.setNoAi(false);
        }
    }

    /**
     * Runs after vanilla's tick. A live catch or a pending bite moves the fish and hook; otherwise
     * leftover state is torn down, and the client always finishes by pinning the hook to the
     * hooked entity.
     */
    @Inject(method = "tick", at = @At("TAIL"))
    private void fenneTia$franticSwim(CallbackInfo ci) {
        FishingHook hook = (FishingHook) (Object) this;

        // Standing within 6 blocks cancels bites before any catch exists; the early return also
        // skips the client snap.
        if (!fenneTia$hasLiveCatch() && hook.isInWater() && fenneTia$isOwnerTooCloseToHook(hook)) {
            nibble = 0;
            biting = false;
            return;
        }

        if (nibble > 0 || biting || fenneTia$hasLiveCatch()) {
            // A fresh nibble below 500 is raised to 600, so this spawn block is entered only while
            // the value is below 500; the bite spot is captured at that moment, and the null check
            // below prevents a second spawn.
            if (nibble > 0 && nibble < 500) {
                nibble = 600;
                fenneTia$biteOrigin = hook.position();

                if (!hook.level().isClientSide() && hook.level() instanceof ServerLevel serverLevel) {
                    if (fenneTia$hookedEntity == null) {
                        try {
                            Player player = hook.getPlayerOwner();
                            // The loot tool is the main-hand item if it is a fishing rod,
                            // otherwise the off-hand item, or a new rod when there is no owner.
                            ItemStack tool = player != null ? (player.getMainHandItem().getItem() instanceof FishingRodItem ? player.getMainHandItem() : player.getOffhandItem()) : new ItemStack(Items.FISHING_ROD);
                            
                            LootParams lootParams = new LootParams.Builder(serverLevel)
                                    .withParameter(LootContextParams.ORIGIN, hook.position())
                                    .withParameter(LootContextParams.TOOL, tool)
                                    .withParameter(LootContextParams.THIS_ENTITY, hook)
                                    .create(LootContextParamSets.FISHING);

                            LootTable lootTable = serverLevel.getServer().reloadableRegistries().getLootTable(BuiltInLootTables.FISHING);
                            List<ItemStack> loot = lootTable.getRandomItems(lootParams);

                            // Only the first rolled item becomes the catch; an empty roll spawns
                            // nothing.
                            if (!loot.isEmpty()) {
                                ItemStack caughtStack = fenneTia$rebalanceFishCatch(loot.get(0), RandomSource.create(serverLevel.getGameTime() * 31L + hook.getId()));
                                Entity caughtEntity = null;
                                boolean isFish = false;
                                Item item = caughtStack.getItem();

                                String entityName = null;
                                if (item == Items.SALMON) entityName = "minecraft:salmon";
                                else if (item == Items.COD) entityName = "minecraft:cod";
                                else if (item == Items.PUFFERFISH) entityName = "minecraft:pufferfish";
                                else if (item == Items.TROPICAL_FISH) entityName = "minecraft:tropical_fish";

                                if (entityName != null) {
                                    // Looks the type up by comparing each registry key's string
                                    // form with the id.
                                    for (EntityType<?> t : BuiltInRegistries.ENTITY_TYPE) {
                                        if (String.valueOf(BuiltInRegistries.ENTITY_TYPE.getKey(t)).equals(entityName)) {
                                            // Find EntityType.create reflectively, supporting both the one- and two-argument forms
                                            for (Method m : EntityType.class.getMethods()) {
                                                // The first overload that succeeds ends the search;
                                                // failing overloads are skipped silently. A
                                                // two-argument form is used either with an enum
                                                // constant whose name is NATURAL or, for non-enum
                                                // arguments, with null.
                                                if (m.getName().equals("create")) {
                                                    try {
                                                        if (m.getParameterCount() == 1) {
                                                            caughtEntity = (Entity) m.invoke(t, serverLevel);
                                                            break;
                                                        } else if (m.getParameterCount() == 2) {
                                                            Class<?> argClass = m.getParameterTypes()[1];
                                                            if (argClass.isEnum()) {
                                                                Object natural = null;
                                                                for (Object enumConstant : argClass.getEnumConstants()) {
                                                                    if (enumConstant.toString().equals("NATURAL")) {
                                                                        natural = enumConstant;
                                                                        break;
                                                                    }
                                                                }
                                                                if (natural != null) {
                                                                    caughtEntity = (Entity) m.invoke(t, serverLevel, natural);
                                                                    break;
                                                                }
                                                            } else {
                                                                caughtEntity = (Entity) m.invoke(t, serverLevel, null);
                                                                break;
                                                            }
                                                        }
                                                    } catch (Exception ignored) {}
                                                }
                                            }
                                            break;
                                        }
                                    }
                                    // Set for any fish item even if creation failed; in that case
                                    // caughtEntity stays null and nothing is attached.
                                    isFish = true;
                                } else {
                                    // Non-fish loot becomes an item entity that later just hangs
                                    // under the hook.
                                    caughtEntity = new ItemEntity(serverLevel, hook.getX(), hook.getY(), hook.getZ(), caughtStack);
                                }

                                if (caughtEntity != null) {
                                    // Spawned 0.2 below the hook, and mobs get their spawn
                                    // initialisation; any failure there is ignored so the catch
                                    // still spawns.
                                    caughtEntity.setPos(hook.getX(), hook.getY() - 0.2D, hook.getZ());
                                    if (caughtEntity instanceof Mob mob) {
                                        try {
                                            mob.finalizeSpawn(serverLevel, serverLevel.getCurrentDifficultyAt(hook.blockPosition()), EntitySpawnReason.NATURAL, null);
                                        } catch (Exception ignored) {}
                                    }
                                    // The entity is added to the world before its hooked visuals
                                    // are applied, all fight values start fresh, and vanilla is
                                    // told it is the hooked entity.
                                    serverLevel.addFreshEntity(caughtEntity);
                                    fenneTia$prepareHookedVisual(caughtEntity, hook);
                                    fenneTia$hookedEntity = caughtEntity;
                                    fenneTia$isFish = isFish;
                                    fenneTia$caughtStack = caughtStack.copy();
                                    fenneTia$lineTension = 0.0F;
                                    fenneTia$reelingStartDistance = 0.0D;
                                    fenneTia$catchProgress = 0.0F;
                                    fenneTia$fishStamina = 1.0F;
                                    fenneTia$fightState = 0;
                                    fenneTia$fightStateTicks = 0;
                                    fenneTia$fightAngle = 0.0D;
                                    
                                    fenneTia$callSetHookedEntity(caughtEntity);
                                }
                            }
                        } catch (Exception ignored) {}
                    }
                }
            }

            // Covers ticks that enter with biting or an existing catch but no captured bite spot.
            if (fenneTia$biteOrigin == null) {
                fenneTia$biteOrigin = hook.position();
            }

            if (fenneTia$isFish) {
                long time = hook.level().getGameTime();
                int id = hook.getId();
                fenneTia$prepareAttachedHook(hook);

                // Re-points vanilla's hookedIn at the catch on the server whenever it differs.
                if (fenneTia$hookedEntity != null && !hook.level().isClientSide() && hookedIn != fenneTia$hookedEntity) {
                    fenneTia$callSetHookedEntity(fenneTia$hookedEntity);
                }

                if (!fenneTia$isReeling && !fenneTia$isLanded) {
                    fenneTia$sendIdleReelingStatus(hook);
                }

                // Reeling or landed: processReeling has already placed fish and hook, so only
                // velocity is zeroed and the client snap is run before returning.
                if (fenneTia$processReeling(hook)) {
                    fenneTia$debugTick++;
                    if (fenneTia$hookedEntity != null && !hook.level().isClientSide()) {
                        fenneTia$hookedEntity.setDeltaMovement(0, 0, 0);
                    }
                    fenneTia$snapClientHookToHookedEntity(hook);
                    return;
                }
                
                // Heading that advances 0.06 rad a tick plus a slow swing of up to ±1.5 rad,
                // phase-shifted by hook id so hooks differ.
                fenneTia$swimAngle = time * 0.06D + Math.sin(time * 0.03D + id) * 1.5D;

                Vec3 currentPos = fenneTia$hookedEntity != null ? fenneTia$hookedEntity.position() : hook.position();
                double distX = currentPos.x - fenneTia$biteOrigin.x;
                double distZ = currentPos.z - fenneTia$biteOrigin.z;
                double distFromOrigin = Math.sqrt(distX * distX + distZ * distZ);

                // Steer back toward the bite spot once the fish wanders too far
                if (distFromOrigin > 4.0D) {
                    double angleToOrigin = Math.atan2(-distZ, -distX);
                    double diff = angleToOrigin - fenneTia$swimAngle;
                    while (diff > Math.PI) diff -= 2 * Math.PI;
                    while (diff < -Math.PI) diff += 2 * Math.PI;
                    double pullStrength = (distFromOrigin - 4.0D) * 0.1D;
                    fenneTia$swimAngle += diff * pullStrength;
                }

                double speed = 0.18D;
                double targetDx = Math.cos(fenneTia$swimAngle) * speed;
                double targetDz = Math.sin(fenneTia$swimAngle) * speed;
                double targetDy = Math.sin(time * 0.11D + id * 0.37D) * 0.065D;
                
                // Vertical limits are taken from the hook's height against the bite spot: at most
                // 0.1 above, down to 1.6 below, with a proportional push back.
                double maxRise = fenneTia$biteOrigin.y + 0.1D;
                double maxDive = fenneTia$biteOrigin.y - 1.6D;

                // The fish sinks a little more during 35 of every 90 ticks.
                if ((time + id) % 90 < 35) {
                    targetDy -= 0.035D;
                }

                if (hook.getY() > maxRise) {
                    targetDy -= (hook.getY() - maxRise) * 0.35D;
                } else if (hook.getY() < maxDive) {
                    targetDy += (maxDive - hook.getY()) * 0.3D;
                }
                
                // Vertical speed per tick is kept between -0.14 and 0.1.
                targetDy = Math.max(-0.14D, Math.min(0.1D, targetDy));

                // Every 30 game ticks the server broadcasts the hook's reel-in entity event while
                // the fish swims idle.
                if (time % 30 == 0 && !hook.level().isClientSide()) {
                    hook.level().broadcastEntityEvent(hook, EntityEvent.FISHING_ROD_REEL_IN);
                }

                // The server moves the fish, runs it through both depth clamps and the obstacle
                // resolution, then places the hook at its mouth. Swim angle 0 points along +X, and
                // subtracting 90 turns it into yaw -90, the matching Minecraft yaw.
                if (fenneTia$hookedEntity != null && !hook.level().isClientSide()) {
                    Vec3 fishPos = fenneTia$hookedEntity.position();
                    Vec3 wantedFishPos = fishPos.add(targetDx, targetDy, targetDz);
                    wantedFishPos = fenneTia$clampFishInsideWater(fenneTia$hookedEntity, fishPos, wantedFishPos);
                    wantedFishPos = fenneTia$constrainFishDepth(fenneTia$hookedEntity, wantedFishPos);
                    Vec3 resolvedFishPos = fenneTia$resolveFishPosition(fenneTia$hookedEntity, fishPos, wantedFishPos);
                    fenneTia$syncFishAndHookFromFish(
                            hook,
                            resolvedFishPos,
                            (float) (Math.toDegrees(fenneTia$swimAngle) - 90.0D),
                            fenneTia$swallowedHookForwardOffset(fenneTia$hookedEntity),
                            fenneTia$mouthYOffset(fenneTia$hookedEntity)
                    );
                    fenneTia$debugTick++;
                } else {
                    // Client side only sets the hook's velocity; the server positions and the
                    // later snap take over from there.
                    hook.setDeltaMovement(targetDx, targetDy, targetDz);
                }
                
                if (fenneTia$hookedEntity != null && !hook.level().isClientSide()) {
                    fenneTia$hookedEntity.setDeltaMovement(0, 0, 0);
                }
            } else if (fenneTia$hookedEntity != null && !hook.level().isClientSide()) {
                 // Non-fish catches hang half a block below the hook with their own yaw.
                 fenneTia$syncHookedVisual(hook, -0.5D, fenneTia$hookedEntity.getYRot());
            }
        } else {
            // Nothing is biting and there is no live catch: hook physics come back, the bite spot
            // and heading are cleared, and on the server any leftover catch is set free of its
            // visuals and discarded before the fight values are reset.
            fenneTia$releaseAttachedHook(hook);
            fenneTia$biteOrigin = null;
            fenneTia$swimAngle = null;
            if (fenneTia$hookedEntity != null && !hook.level().isClientSide()) {
                if (fenneTia$hookedEntity.isAlive()) {
                    fenneTia$releaseHookedVisual();
                    fenneTia$hookedEntity.discard();
                }
                fenneTia$hookedEntity = null;
                fenneTia$caughtStack = ItemStack.EMPTY;
                fenneTia$landedVelocity = Vec3.ZERO;
                fenneTia$lineTension = 0.0F;
                fenneTia$reelingStartDistance = 0.0D;
                fenneTia$catchProgress = 0.0F;
                fenneTia$fishStamina = 1.0F;
                fenneTia$fightState = 0;
                fenneTia$fightStateTicks = 0;
                fenneTia$fightAngle = 0.0D;
            }
        }
        // Client-side pin of the hook to the synced hooked entity; it does nothing on the server.
        fenneTia$snapClientHookToHookedEntity(hook);
    }

    /**
     * Runs before vanilla retrieve. The catch is handed to vanilla as hookedIn so the retrieve
     * logic that follows treats it as the hooked entity, its visuals are released, the owner's
     * status is cleared, and the fight values are reset.
     */
    @Inject(method = "retrieve", at = @At("HEAD"))
    private void fenneTia$onRetrieve(ItemStack stack, CallbackInfoReturnable<Integer> cir) {
        if (fenneTia$hookedEntity != null && fenneTia$hookedEntity.isAlive()) {
            hookedIn = fenneTia$hookedEntity;
            FishingHook hook = (FishingHook) (Object) this;
            fenneTia$releaseAttachedHook(hook);
            fenneTia$releaseHookedVisual();
            
            // Mobs are flung toward the owner with 15% of the offset plus an upward boost of 0.12
            // times the fourth root of the distance. For example, an offset of (8, 2, 0) gives a
            // root of about 2.87, so the velocity is about (1.2, 0.645, 0).
            if (fenneTia$hookedEntity instanceof Mob) {
                if (hook.getPlayerOwner() != null) {
                    Player player = hook.getPlayerOwner();
                    double dx = player.getX() - hook.getX();
                    double dy = player.getY() - hook.getY();
                    double dz = player.getZ() - hook.getZ();
                    double dist = Math.sqrt(Math.sqrt(dx * dx + dy * dy + dz * dz));
                    fenneTia$hookedEntity.setDeltaMovement(dx * 0.15, dy * 0.15 + dist * 0.12, dz * 0.15);
                }
            }

            if (hook.getPlayerOwner() != null) {
                fenneTia$sendReelingStatus(hook.getPlayerOwner(), hook, 0.0F, 0.0F, false, false);
            }
            fenneTia$isReeling = false;
            fenneTia$isLanded = false;
            fenneTia$requiresReleaseAfterLanding = false;
            fenneTia$reelingHand = null;
            fenneTia$lineTension = 0.0F;
            fenneTia$reelingStartDistance = 0.0D;
            fenneTia$catchProgress = 0.0F;
            fenneTia$fishStamina = 1.0F;
            fenneTia$fightState = 0;
            fenneTia$fightStateTicks = 0;
            fenneTia$fightAngle = 0.0D;
            fenneTia$hookedEntity = null;
        }
    }
}
