// Stand-in for Minecraft's loot table: one item rolled by weight with the level's random.
package net.minecraft.world.level.storage.loot;

import java.util.List;
import java.util.Map;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class LootTable {
    // Fish 85 (cod 60, salmon 25, tropical fish 2, pufferfish 13 of each 100), junk 10, treasure 5.
    public static final LootTable FISHING = new LootTable(List.of(
        Map.entry(Items.COD, 5100), Map.entry(Items.SALMON, 2125), Map.entry(Items.TROPICAL_FISH, 170),
        Map.entry(Items.PUFFERFISH, 1105), Map.entry(Items.STICK, 500), Map.entry(Items.BOWL, 500),
        Map.entry(Items.NAME_TAG, 250), Map.entry(Items.NAUTILUS_SHELL, 250)));

    private final List<Map.Entry<Item, Integer>> weights;

    public LootTable(List<Map.Entry<Item, Integer>> weights) {
        this.weights = weights;
    }

    public List<ItemStack> getRandomItems(LootParams params) {
        // One weighted roll without luck, pools or item functions, so treasure and junk come
        // plain, unlike Minecraft's fishing table.
        int roll = params.level().random.nextInt(weights.stream().mapToInt(Map.Entry::getValue).sum());
        for (Map.Entry<Item, Integer> entry : weights) {
            roll -= entry.getValue();
            if (roll < 0) {
                return List.of(new ItemStack(entry.getKey()));
            }
        }
        return List.of();
    }
}
