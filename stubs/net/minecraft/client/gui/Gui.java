// Stand-in for Minecraft's in-game GUI: the open screen and the overlay message above the hotbar.
package net.minecraft.client.gui;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.state.gui.GuiRenderState;
import net.minecraft.network.chat.Component;

public class Gui {
    private final Minecraft minecraft;
    private final GuiRenderState guiRenderState;
    private Screen screen;
    private Component overlayMessage;
    private int overlayMessageTime;

    public Gui(Minecraft minecraft, GuiRenderState guiRenderState) {
        this.minecraft = minecraft;
        this.guiRenderState = guiRenderState;
    }

    public Screen screen() {
        return screen;
    }

    public void setScreen(Screen screen) {
        this.screen = screen;
    }

    public void setOverlayMessage(Component message) {
        overlayMessage = message;
        overlayMessageTime = 60;
    }

    public void tick() {
        if (overlayMessageTime > 0) {
            overlayMessageTime--;
        }
    }

    /**
     * Only the overlay message is drawn here, and the delta tracker and toast flag are ignored;
     * Minecraft's Gui also draws the hotbar, crosshair, chat and the rest of the HUD.
     */
    public void extractRenderState(DeltaTracker deltaTracker, boolean renderHud, boolean renderToasts) {
        int width = minecraft.getWindow().getGuiScaledWidth();
        int height = minecraft.getWindow().getGuiScaledHeight();
        if (renderHud && overlayMessageTime > 0) {
            new GuiGraphicsExtractor(minecraft, guiRenderState, width, height).centeredText(minecraft.font, overlayMessage, width / 2, height - 68, 0xFFFFFFFF);
        }
    }
}
