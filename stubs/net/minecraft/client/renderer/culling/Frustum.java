// Stand-in for Minecraft's view frustum; a text frame shows every entity.
package net.minecraft.client.renderer.culling;

public class Frustum {
}
