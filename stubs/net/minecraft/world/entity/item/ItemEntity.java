// Stand-in for Minecraft's item entity: falls, and a player it touches picks it up.
package net.minecraft.world.entity.item;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
    private ItemStack item = ItemStack.EMPTY;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) {
        super(type, level);
    }

    public ItemEntity(Level level, double x, double y, double z, ItemStack item) {
        this(EntityType.ITEM, level);
        setPos(x, y, z);
        this.item = item;
    }

    public ItemStack getItem() {
        return item;
    }

    // Items fall through water too, so a thrown catch keeps its arc.
    @Override
    protected void applyGravity() {
        setDeltaMovement(getDeltaMovement().add(0.0, isNoGravity() ? 0.0 : -0.04, 0.0));
    }

    @Override
    public void tick() {
        super.tick();
        if (!level().isClientSide() && !noPhysics) {
            for (Entity entity : level().entities()) {
                // Picks up at once with no pickup delay, unlike Minecraft, where dropped items
                // wait before a player can take them.
                if (entity instanceof Player player && Math.abs(player.getX() - getX()) < 1.3 && Math.abs(player.getZ() - getZ()) < 1.3
                    && getY() > player.getY() - 0.5 && getY() < player.getY() + 2.3 && player.getInventory().add(item)) {
                    discard();
                }
            }
        }
    }

    @Override
    public void mirrorFrom(Entity source, ClientLevel clientLevel) {
        super.mirrorFrom(source, clientLevel);
        item = ((ItemEntity) source).item.copy();
    }

    @Override
    public String toString() {
        return item.toString();
    }
}
