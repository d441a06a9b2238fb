// Stand-in for Minecraft's GUI render state: what the GUI drew this frame, as lines of text.
package net.minecraft.client.renderer.state.gui;

import java.util.ArrayList;
import java.util.List;

public class GuiRenderState {
    public final List<String> lines = new ArrayList<>();
}
