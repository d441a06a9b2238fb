// Stand-in for Minecraft's render submission collector: what the world and hands drew this frame, as lines of text.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

public class SubmitNodeCollector {
    public final List<String> lines = new ArrayList<>();

    public void submitCustomGeometry(PoseStack poseStack, String geometry) {
        lines.add(geometry);
    }
}
