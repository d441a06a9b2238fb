// Stand-in for Minecraft's frame time tracker; the text frames have no partial ticks.
package net.minecraft.client;

public interface DeltaTracker {
}
