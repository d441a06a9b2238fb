// Stand-in for Minecraft's player: inventory and hands, item use, looking, dropping, and the hook he casts.
package net.minecraft.world.entity.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class Player extends LivingEntity {
    public FishingHook fishing;
    private final Inventory inventory = new Inventory();
    private InteractionHand usedHand;

    public Player(Level level) {
        super(EntityType.PLAYER, level);
    }

    public Inventory getInventory() {
        return inventory;
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? inventory.items[0] : inventory.offhand;
    }

    public ItemStack getMainHandItem() {
        return getItemInHand(InteractionHand.MAIN_HAND);
    }

    public ItemStack getOffhandItem() {
        return getItemInHand(InteractionHand.OFF_HAND);
    }

    public HumanoidArm getMainArm() {
        // Always the right arm here; Minecraft reads the player's main-hand option.
        return HumanoidArm.RIGHT;
    }

    public boolean isUsingItem() {
        return usedHand != null;
    }

    public InteractionHand getUsedItemHand() {
        return usedHand == null ? InteractionHand.MAIN_HAND : usedHand;
    }

    public ItemStack getUseItem() {
        return usedHand == null ? ItemStack.EMPTY : getItemInHand(usedHand);
    }

    public void startUsingItem(InteractionHand hand) {
        if (usedHand == null && !getItemInHand(hand).isEmpty()) {
            usedHand = hand;
        }
    }

    public void stopUsingItem() {
        usedHand = null;
    }

    public void releaseUsingItem() {
        // Skips the item's release callback that Minecraft calls.
        stopUsingItem();
    }

    public double getEyeY() {
        return getY() + 1.62;
    }

    public Vec3 getLookAngle() {
        double yaw = Math.toRadians(getYRot());
        double pitch = Math.toRadians(getXRot());
        return new Vec3(-Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    public ItemEntity drop(ItemStack stack, boolean randomly) {
        // Ignores randomly and throws straight along the look at 0.3; Minecraft scatters random
        // drops in any direction and adds jitter otherwise.
        ItemEntity item = new ItemEntity(level(), getX(), getEyeY() - 0.3, getZ(), stack.copy());
        item.setDeltaMovement(getLookAngle().scale(0.3));
        level().addFreshEntity(item);
        return item;
    }

    // The client sees the server's hands, item use and hook.
    @Override
    public void mirrorFrom(Entity source, ClientLevel clientLevel) {
        super.mirrorFrom(source, clientLevel);
        Player player = (Player) source;
        for (int i = 0; i < inventory.items.length; i++) {
            inventory.items[i] = player.inventory.items[i].copy();
        }
        inventory.offhand = player.inventory.offhand.copy();
        usedHand = player.usedHand;
        fishing = (FishingHook) clientLevel.copyOf(player.fishing);
    }
}
