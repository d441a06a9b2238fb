// Stand-in for Minecraft's item stack: an item, a count and the damage taken.
package net.minecraft.world.item;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0);

    private final Item item;
    private int count;
    private int damage;

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public Item getItem() {
        return item;
    }

    public boolean isEmpty() {
        return item == null || count <= 0;
    }

    public int getCount() {
        return count;
    }

    public int getMaxStackSize() {
        return item.maxDamage() > 0 ? 1 : 64;
    }

    public void grow(int amount) {
        count += amount;
    }

    public void shrink(int amount) {
        count -= amount;
    }

    public ItemStack copy() {
        if (isEmpty()) {
            return EMPTY;
        }
        ItemStack copy = new ItemStack(item, count);
        copy.damage = damage;
        return copy;
    }

    // Damages a damageable item; it breaks once the damage reaches its maximum.
    public void hurtAndBreak(int amount, LivingEntity entity, EquipmentSlot slot) {
        // Creative mode and Unbreaking are not considered, unlike Minecraft.
        if (!isEmpty() && item.maxDamage() > 0) {
            damage += amount;
            if (damage >= item.maxDamage()) {
                shrink(1);
            }
        }
    }

    @Override
    public String toString() {
        return isEmpty() ? "empty" : count + " " + item + (item.maxDamage() > 0 ? " (damage " + damage + "/" + item.maxDamage() + ")" : "");
    }
}
