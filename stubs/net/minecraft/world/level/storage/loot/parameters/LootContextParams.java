// Stand-in for Minecraft's loot context parameter names.
package net.minecraft.world.level.storage.loot.parameters;

public final class LootContextParams {
    public static final String ORIGIN = "origin";
    public static final String TOOL = "tool";
    public static final String THIS_ENTITY = "this_entity";

    private LootContextParams() {
    }
}
