// Stand-in for Minecraft's built-in loot table ids.
package net.minecraft.world.level.storage.loot;

import net.minecraft.resources.Identifier;

public final class BuiltInLootTables {
    public static final Identifier FISHING = Identifier.parse("gameplay/fishing");

    private BuiltInLootTables() {
    }
}
