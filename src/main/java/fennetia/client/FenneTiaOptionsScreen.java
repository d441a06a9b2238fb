/*
 * A settings screen with four toggle buttons and a Done button. The toggles cover difficulty (EASY
 * or NORMAL), line sound, catch sound and the spooked warning, all read from and written to
 * FenneTiaClientConfig. Every toggle changes the setting and then rebuilds the widgets, so each
 * label is recomputed from the config. Done returns to the screen passed at construction.
 */
package fennetia.client;

import fennetia.FenneTiaDifficulty;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class FenneTiaOptionsScreen extends Screen {
    /**
     * The screen restored by onClose. FenneTiaKeybinds passes null here, which closes back to the
     * game.
     */
    private final Screen previous;

    public FenneTiaOptionsScreen(Screen previous) {
        super(Component.translatable("screen.better_fishing.options.title"));
        this.previous = previous;
    }

    @Override
    protected void init() {
        int buttonWidth = 160;
        int buttonHeight = 20;
        int centerX = this.width / 2;
        // Buttons stack in 26-pixel steps starting 20 pixels above the vertical centre, and Done
        // sits a further 34 below the last one. At height 240 the first button is at 100 and Done
        // is at 212.
        int top = this.height / 2 - 20;

        this.addRenderableWidget(Button.builder(
            this.difficultyLabel(),
            button -> {
                // EASY becomes NORMAL, and any other difficulty becomes EASY.
                FenneTiaDifficulty current = FenneTiaClientConfig.difficulty();
                FenneTiaClientConfig.setDifficulty(
                    current == FenneTiaDifficulty.EASY ? FenneTiaDifficulty.NORMAL : FenneTiaDifficulty.EASY
                );
                // Rebuilding clears the widgets and runs init again, so this button gets a fresh
                // label from the config. Without it the text would keep the old value.
                this.rebuildWidgets();
            }
        ).bounds(centerX - buttonWidth / 2, top, buttonWidth, buttonHeight).build());

        this.addRenderableWidget(Button.builder(
            this.lineSoundLabel(),
            button -> {
                FenneTiaClientConfig.toggleLineSound();
                this.rebuildWidgets();
            }
        ).bounds(centerX - buttonWidth / 2, top + 26, buttonWidth, buttonHeight).build());

        this.addRenderableWidget(Button.builder(
            this.catchSoundLabel(),
            button -> {
                FenneTiaClientConfig.toggleCatchSound();
                this.rebuildWidgets();
            }
        ).bounds(centerX - buttonWidth / 2, top + 52, buttonWidth, buttonHeight).build());

        this.addRenderableWidget(Button.builder(
            this.spookedWarningLabel(),
            button -> {
                FenneTiaClientConfig.toggleSpookedWarning();
                this.rebuildWidgets();
            }
        ).bounds(centerX - buttonWidth / 2, top + 78, buttonWidth, buttonHeight).build());

        this.addRenderableWidget(Button.builder(Component.translatable("gui.done"), button -> this.onClose())
            .bounds(centerX - buttonWidth / 2, top + 112, buttonWidth, buttonHeight)
            .build());
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        graphics.fill(0, 0, graphics.guiWidth(), graphics.guiHeight(), 0xC0000000);
        // The title sits 52 pixels above the centre, which is 32 above the first button row.
        graphics.centeredText(this.font, this.title, graphics.guiWidth() / 2, this.height / 2 - 52, 0xFFFFFFFF);
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public void onClose() {
        if (this.minecraft != null) {
            this.minecraft.setScreenAndShow(this.previous);
        }
    }

    private Component difficultyLabel() {
        FenneTiaDifficulty difficulty = FenneTiaClientConfig.difficulty();
        // The inner key is built from the difficulty's serialized name, so every difficulty needs
        // a translation entry under this prefix.
        String key = "screen.better_fishing.options.difficulty." + difficulty.serializedName();
        return Component.translatable("screen.better_fishing.options.difficulty_button", Component.translatable(key));
    }

    private Component lineSoundLabel() {
        // options.on and options.off are the game's own on and off strings, placed into the
        // button's format string.
        return Component.translatable(
            "screen.better_fishing.options.line_sound_button",
            Component.translatable(FenneTiaClientConfig.lineSoundEnabled() ? "options.on" : "options.off")
        );
    }

    private Component catchSoundLabel() {
        return Component.translatable(
            "screen.better_fishing.options.catch_sound_button",
            Component.translatable(FenneTiaClientConfig.catchSoundEnabled() ? "options.on" : "options.off")
        );
    }

    private Component spookedWarningLabel() {
        return Component.translatable(
            "screen.better_fishing.options.spooked_warning_button",
            Component.translatable(FenneTiaClientConfig.spookedWarningEnabled() ? "options.on" : "options.off")
        );
    }
}
