// Stand-in for Minecraft's fishing hook: flies from the eyes, floats on water, lures a bite, retrieves.
package net.minecraft.world.entity.projectile;

import java.util.List;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.FishingRodItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.loot.BuiltInLootTables;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public class FishingHook extends Entity {
    private boolean biting;
    private int nibble;
    @Nullable
    private Entity hookedIn;
    private int timeUntilLured;
    private Player owner;

    public FishingHook(EntityType<? extends FishingHook> type, Level level) {
        super(type, level);
    }

    public FishingHook(Player owner, Level level) {
        this(EntityType.FISHING_BOBBER, level);
        this.owner = owner;
        owner.fishing = this;
        // Casts straight along the look at speed 1.8 with no random spread, while Minecraft's hook
        // starts a little ahead of the eyes and scatters its aim.
        setPos(owner.getX(), owner.getEyeY(), owner.getZ());
        setDeltaMovement(owner.getLookAngle().scale(1.8));
    }

    @Nullable
    public Player getPlayerOwner() {
        return owner;
    }

    @Nullable
    public Entity getHookedIn() {
        return hookedIn;
    }

    private void setHookedEntity(@Nullable Entity entity) {
        hookedIn = entity;
    }

    @Override
    public void tick() {
        super.tick();
        if (!level().isClientSide()) {
            boolean holdsRod = owner != null && (owner.getMainHandItem().getItem() instanceof FishingRodItem
                || owner.getOffhandItem().getItem() instanceof FishingRodItem);
            if (!holdsRod || owner.isRemoved() || position().distanceTo(owner.position()) > 32.0) {
                discard();
            } else if (hookedIn == null && isInWater()) {
                catchingFish();
            }
        }
    }

    // Waits out the lure time, then nibbles for a short while.
    private void catchingFish() {
        // Minecraft also speeds luring with rain and Lure, checks for open water and swims a fish
        // toward the hook first; none of that runs here.
        if (nibble > 0) {
            if (--nibble == 0) {
                biting = false;
            }
        } else if (timeUntilLured <= 0) {
            // 100 to 399 ticks here; Minecraft draws 100 to 600, less with Lure.
            timeUntilLured = 100 + level().random.nextInt(300);
        } else if (--timeUntilLured == 0) {
            nibble = 20 + level().random.nextInt(21);
            biting = true;
        }
    }

    // Floats just under the water's surface; flies and falls in the air.
    @Override
    protected void applyGravity() {
        if (isInWater()) {
            BlockPos pos = blockPosition();
            int top = pos.y();
            while (level().getBlockState(new BlockPos(pos.x(), top + 1, pos.z())).liquid()) {
                top++;
            }
            Vec3 motion = getDeltaMovement();
            setDeltaMovement(motion.x * 0.6, (top + 0.88 - getY()) * 0.4, motion.z * 0.6);
        } else {
            setDeltaMovement(getDeltaMovement().scale(0.92).add(0.0, -0.03, 0.0));
        }
    }

    // Pulls a hooked entity, or a catch while a fish nibbles, toward the owner; answers the rod damage.
    public int retrieve(ItemStack stack) {
        int damage = 0;
        if (!level().isClientSide() && owner != null) {
            if (hookedIn != null) {
                pullTowardOwner(hookedIn);
                damage = hookedIn instanceof ItemEntity ? 3 : 5;
            } else if (nibble > 0) {
                LootParams params = new LootParams.Builder((ServerLevel) level())
                    .withParameter(LootContextParams.ORIGIN, position())
                    .withParameter(LootContextParams.TOOL, stack)
                    .withParameter(LootContextParams.THIS_ENTITY, this)
                    .create(LootContextParamSets.FISHING);
                List<ItemStack> loot = ((ServerLevel) level()).getServer().reloadableRegistries().getLootTable(BuiltInLootTables.FISHING).getRandomItems(params);
                for (ItemStack caught : loot) {
                    ItemEntity item = new ItemEntity(level(), getX(), getY(), getZ(), caught);
                    pullTowardOwner(item);
                    level().addFreshEntity(item);
                }
                // No experience orbs, stats or criteria are awarded, and a hook resting on the
                // ground costs nothing, unlike Minecraft.
                damage = 1;
            }
            discard();
        }
        return damage;
    }

    // Throws the entity in an arc that comes down on the owner in 10 ticks.
    private void pullTowardOwner(Entity entity) {
        Vec3 toOwner = owner.position().add(0.0, 0.5, 0.0).subtract(entity.position());
        entity.setDeltaMovement(toOwner.x / 10.0, toOwner.y / 10.0 + 0.22, toOwner.z / 10.0);
    }

    @Override
    public void discard() {
        super.discard();
        if (owner != null && owner.fishing == this) {
            owner.fishing = null;
        }
    }

    @Override
    public void mirrorFrom(Entity source, ClientLevel clientLevel) {
        super.mirrorFrom(source, clientLevel);
        FishingHook hook = (FishingHook) source;
        biting = hook.biting;
        hookedIn = clientLevel.copyOf(hook.hookedIn);
        owner = (Player) clientLevel.copyOf(hook.owner);
    }
}
