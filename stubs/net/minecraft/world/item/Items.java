// Stand-in for Minecraft's items: the rod and what the fishing loot gives.
package net.minecraft.world.item;

public final class Items {
    public static final Item FISHING_ROD = new FishingRodItem("fishing_rod", 64);
    public static final Item COD = new Item("cod", 0);
    public static final Item SALMON = new Item("salmon", 0);
    public static final Item TROPICAL_FISH = new Item("tropical_fish", 0);
    public static final Item PUFFERFISH = new Item("pufferfish", 0);
    public static final Item STICK = new Item("stick", 0);
    public static final Item BOWL = new Item("bowl", 0);
    public static final Item NAME_TAG = new Item("name_tag", 0);
    public static final Item NAUTILUS_SHELL = new Item("nautilus_shell", 0);

    private Items() {
    }
}
