/*
 * Registers a controls category and an F9 key mapping. Each client tick it reloads the config,
 * then opens the options screen for each queued press, but only when no screen is already open;
 * presses made while a screen is up are consumed and dropped.
 */
package fennetia.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.Identifier;

import org.lwjgl.glfw.GLFW;

public final class FenneTiaKeybinds {
    public static final KeyMapping.Category CATEGORY = KeyMapping.Category.register(Identifier.fromNamespaceAndPath("better_fishing", "controls"));

    public static final KeyMapping OPEN_OPTIONS = new KeyMapping(
        "key.better_fishing.open_options",
        InputConstants.Type.KEYSYM,
        GLFW.GLFW_KEY_F9,
        CATEGORY
    );

    private FenneTiaKeybinds() {
    }

    public static void handleClientTick(Minecraft minecraft) {
        FenneTiaClientConfig.load();

        while (OPEN_OPTIONS.consumeClick()) {
            if (minecraft.gui.screen() == null) {
                minecraft.setScreenAndShow(new FenneTiaOptionsScreen(null));
            }
        }
    }
}
