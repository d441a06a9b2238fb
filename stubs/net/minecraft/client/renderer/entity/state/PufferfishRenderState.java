// Stand-in for Minecraft's pufferfish render state.
package net.minecraft.client.renderer.entity.state;

public class PufferfishRenderState extends LivingEntityRenderState {
    public int puffState;
}
