// Stand-in for Minecraft's loot context parameter sets.
package net.minecraft.world.level.storage.loot.parameters;

public final class LootContextParamSets {
    public static final String FISHING = "fishing";

    private LootContextParamSets() {
    }
}
