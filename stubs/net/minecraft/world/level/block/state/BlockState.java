// Stand-in for Minecraft's block state: the three kinds of block in the stand-in world.
package net.minecraft.world.level.block.state;

public record BlockState(boolean isAir, boolean liquid, boolean blocksMotion) {
    public static final BlockState AIR = new BlockState(true, false, false);
    public static final BlockState WATER = new BlockState(false, true, false);
    public static final BlockState STONE = new BlockState(false, false, true);
}
