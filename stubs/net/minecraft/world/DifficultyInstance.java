// Stand-in for Minecraft's local difficulty; the stand-in world has one difficulty everywhere.
package net.minecraft.world;

/**
 * Empty here; Minecraft's version carries base and effective difficulty.
 */
public class DifficultyInstance {
}
