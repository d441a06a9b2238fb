/*
 * Keeps the latest reeling status in static fields and draws tension and progress bars while it is
 * fresh. update clamps both values to 0..1 and passes the pulling flag on to the reeling sound.
 * The HUD counts as active only while a hook id is set and less than 750 ms have passed since the
 * last update, so the bars vanish on their own if updates stop.
 */
package fennetia.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

public final class FenneTiaReelingHud {
    private static int hookId = -1;
    private static float tension;
    private static float progress;
    private static boolean pulling;
    private static long lastUpdateMs;

    private FenneTiaReelingHud() {
    }

    public static void update(int hookId, float tension, float progress, boolean active, boolean pulling) {
        // The sound is told to pull only when the status is both active and pulling. An inactive
        // status then also stops the sound through clear.
        FenneTiaReelingSound.setPulling(active && pulling);
        if (!active) {
            clear();
            return;
        }
        FenneTiaReelingHud.hookId = hookId;
        FenneTiaReelingHud.tension = Mth.clamp(tension, 0.0f, 1.0f);
        FenneTiaReelingHud.progress = Mth.clamp(progress, 0.0f, 1.0f);
        FenneTiaReelingHud.pulling = pulling;
        FenneTiaReelingHud.lastUpdateMs = System.currentTimeMillis();
    }

    public static void clear() {
        FenneTiaReelingSound.stop();
        hookId = -1;
        tension = 0.0f;
        progress = 0.0f;
        pulling = false;
        lastUpdateMs = 0L;
    }

    public static boolean active() {
        // Example: after an update at time t, this is true until t+749 ms. After clear, hookId is
        // -1 and this is false regardless of timing.
        return hookId >= 0 && System.currentTimeMillis() - lastUpdateMs < 750L;
    }

    public static boolean pulling() {
        return active() && pulling;
    }

    public static void render(GuiGraphicsExtractor graphics, Minecraft minecraft) {
        if (!active()) {
            return;
        }

        int screenWidth = graphics.guiWidth();
        int centerX = screenWidth / 2;
        int top = graphics.guiHeight() - 86;
        int barWidth = Math.min(182, screenWidth - 32);
        int barHeight = 7;
        int left = centerX - barWidth / 2;

        renderBar(graphics, minecraft, Component.translatable("hud.better_fishing.tension"), left, top, barWidth, barHeight, tension, tensionColor(tension));
        renderBar(graphics, minecraft, Component.translatable("hud.better_fishing.progress"), left, top + 20, barWidth, barHeight, progress, 0xFF36B6FF);
    }

    private static void renderBar(GuiGraphicsExtractor graphics, Minecraft minecraft, Component label, int left, int top, int width, int height, float value, int color) {
        graphics.text(minecraft.font, label, left, top - 10, 0xFFFFFFFF, true);
        graphics.fill(left - 1, top - 1, left + width + 1, top + height + 1, 0xCC000000);
        graphics.fill(left, top, left + width, top + height, 0xFF2A2A2A);
        // The filled width is round(width × value), so 0.5 on a 182-pixel bar fills 91 pixels.
        graphics.fill(left, top, left + Math.round(width * Mth.clamp(value, 0.0f, 1.0f)), top + height, color);
    }

    private static int tensionColor(float value) {
        // Three colour bands: 0.78 and above, 0.55 and above, and below 0.55. A tension of 0.6
        // takes the middle band.
        if (value >= 0.78f) {
            return 0xFFFF3030;
        }
        if (value >= 0.55f) {
            return 0xFFFFD43B;
        }
        return 0xFF39D353;
    }
}
