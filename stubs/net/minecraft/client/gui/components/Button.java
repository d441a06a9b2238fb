// Stand-in for Minecraft's button: a label, bounds and what a press does.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

public class Button {
    private final Component message;
    private final OnPress onPress;
    private final int[] bounds;

    private Button(Component message, OnPress onPress, int[] bounds) {
        this.message = message;
        this.onPress = onPress;
        this.bounds = bounds;
    }

    public static Builder builder(Component message, OnPress onPress) {
        return new Builder(message, onPress);
    }

    public Component getMessage() {
        return message;
    }

    public void onPress() {
        onPress.onPress(this);
    }

    /**
     * A flat gray fill with the label 4 pixels in from the left; Minecraft's button draws its
     * sprite with a centered label and skips widgets that are not visible.
     */
    public void extractRenderState(GuiGraphicsExtractor graphics) {
        graphics.fill(bounds[0], bounds[1], bounds[0] + bounds[2], bounds[1] + bounds[3], 0xFF6F6F6F);
        graphics.text(null, message, bounds[0] + 4, bounds[1] + 6, 0xFFFFFFFF, true);
    }

    public interface OnPress {
        void onPress(Button button);
    }

    public static final class Builder {
        private final Component message;
        private final OnPress onPress;
        private int[] bounds = new int[4];

        private Builder(Component message, OnPress onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        public Builder bounds(int x, int y, int width, int height) {
            bounds = new int[] {x, y, width, height};
            return this;
        }

        public Button build() {
            return new Button(message, onPress, bounds);
        }
    }
}
