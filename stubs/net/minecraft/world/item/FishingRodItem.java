// Stand-in for Minecraft's fishing rod: casts a hook, or retrieves the one out and takes its damage.
package net.minecraft.world.item;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.level.Level;

public class FishingRodItem extends Item {
    public FishingRodItem(String name, int maxDamage) {
        super(name, maxDamage);
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // Plays no cast or retrieve sound and awards no use stat, both of which Minecraft does.
        if (!level.isClientSide()) {
            if (player.fishing == null) {
                level.addFreshEntity(new FishingHook(player, level));
            } else {
                stack.hurtAndBreak(player.fishing.retrieve(stack), player, hand.asEquipmentSlot());
            }
        }
        return InteractionResult.SUCCESS;
    }
}
