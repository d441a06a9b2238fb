// Stand-in for Minecraft's integrated server: its level, the one player, queued tasks and loot tables.
package net.minecraft.server;

import java.util.ArrayDeque;
import java.util.Map;
import java.util.Queue;

import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.storage.loot.BuiltInLootTables;
import net.minecraft.world.level.storage.loot.LootTable;

public class MinecraftServer {
    public final ServerLevel level;
    public final ServerPlayer player;
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    private final Map<Identifier, LootTable> lootTables = Map.of(BuiltInLootTables.FISHING, LootTable.FISHING);

    // The player stands on the shore, feet at the water's surface, facing the pond and looking a little down.
    public MinecraftServer(long seed) {
        level = new ServerLevel(this, seed);
        player = new ServerPlayer(level);
        player.absSnapTo(0.5, 64.0, 0.5, 0.0f, 10.0f);
        player.getInventory().items[0] = new ItemStack(Items.FISHING_ROD);
        level.addFreshEntity(player);
    }

    public void execute(Runnable task) {
        tasks.add(task);
    }

    public void tick() {
        while (!tasks.isEmpty()) {
            tasks.poll().run();
        }
        level.tickEntities();
    }

    // The reloadable registries are kept on the server itself here.
    public MinecraftServer reloadableRegistries() {
        return this;
    }

    public LootTable getLootTable(Identifier id) {
        return lootTables.get(id);
    }
}
