// Stand-in for Minecraft's GUI drawing: records fills, texts and entity frames as lines of text.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.state.gui.GuiRenderState;
import net.minecraft.network.chat.Component;

import org.joml.Quaternionf;
import org.joml.Vector3f;

public class GuiGraphicsExtractor {
    private final GuiRenderState state;
    private final int width;
    private final int height;

    public GuiGraphicsExtractor(Minecraft minecraft, GuiRenderState state, int width, int height) {
        this.state = state;
        this.width = width;
        this.height = height;
    }

    public int guiWidth() {
        return width;
    }

    public int guiHeight() {
        return height;
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        state.lines.add(String.format("fill [%d,%d - %d,%d] #%08X", x1, y1, x2, y2, color));
    }

    /**
     * The font and shadow flag are ignored, and the text is only recorded as a line, whereas
     * Minecraft's GUI graphics actually draws the text.
     */
    public void text(Font font, Component text, int x, int y, int color, boolean shadow) {
        state.lines.add(String.format("text \"%s\" at (%d,%d) #%08X", text.getString(), x, y, color));
    }

    public void centeredText(Font font, Component text, int x, int y, int color) {
        state.lines.add(String.format("text \"%s\" centered at (%d,%d) #%08X", text.getString(), x, y, color));
    }

    /**
     * The translation and camera rotation are ignored here; only the type, bounds, scale and
     * rotation are recorded.
     */
    public void entity(EntityRenderState entity, float scale, Vector3f translation, Quaternionf rotation, Quaternionf cameraRotation,
                       int x1, int y1, int x2, int y2) {
        state.lines.add(String.format("entity %s in [%d,%d - %d,%d] scale %.1f rotation (%.3f, %.3f, %.3f, %.3f)",
            entity.entityType, x1, y1, x2, y2, scale, rotation.x, rotation.y, rotation.z, rotation.w));
    }
}
