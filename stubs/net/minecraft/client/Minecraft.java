// Stand-in for the Minecraft client with its integrated server, in one thread; the start (Main) and tests drive it.
package net.minecraft.client;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.vertex.PoseStack;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.loader.standin.Agent;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.state.gui.GuiRenderState;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;

import org.lwjgl.glfw.GLFW;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.FieldVisitor;
import org.objectweb.asm.Opcodes;

public class Minecraft {
    private static Minecraft instance;

    public final File gameDirectory;
    public final Options options = new Options();
    public final Font font = new Font();
    public final Gui gui;
    public final ClientLevel level;
    public final AbstractClientPlayer player;
    private final MinecraftServer server;
    private final GuiRenderState guiRenderState = new GuiRenderState();
    private final SoundManager soundManager;
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();
    private final ItemInHandRenderer itemInHandRenderer = new ItemInHandRenderer();
    private final Window window = new Window();
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    private int rightClickDelay;

    // Starts the world and calls the client entrypoints of every fabric.mod.json, as Fabric does when the client starts.
    public Minecraft(File gameDirectory, long seed, PrintStream out) {
        instance = this;
        this.gameDirectory = gameDirectory;
        this.soundManager = new SoundManager(out);
        this.gui = new Gui(this, guiRenderState);
        this.server = new MinecraftServer(seed);
        this.level = new ClientLevel(seed);
        this.player = new AbstractClientPlayer(level);
        player.mirrorFrom(server.player, level);
        level.addFreshEntity(player);
        // Each construction clears the tick listeners and runs every client entrypoint again;
        // Fabric runs entrypoints once per game start.
        ClientTickEvents.END_CLIENT_TICK.listeners.clear();
        for (JsonObject mod : Agent.mods()) {
            JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
            // Client entrypoints must be plain class names with a no-argument constructor here;
            // Fabric also accepts objects naming an adapter, and fields or methods through the ::
            // form.
            for (JsonElement entrypoint : entrypoints == null || !entrypoints.has("client") ? List.<JsonElement>of() : entrypoints.getAsJsonArray("client")) {
                try {
                    ((ClientModInitializer) Class.forName(entrypoint.getAsString()).getDeclaredConstructor().newInstance()).onInitializeClient();
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Cannot start entrypoint " + entrypoint, e);
                }
            }
        }
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    public EntityRenderDispatcher getEntityRenderDispatcher() {
        return entityRenderDispatcher;
    }

    public Window getWindow() {
        return window;
    }

    public MinecraftServer getSingleplayerServer() {
        return server;
    }

    public void execute(Runnable task) {
        tasks.add(task);
    }

    // Opening a screen lets go of every key; the screen then takes the input.
    public void setScreenAndShow(Screen screen) {
        gui.setScreen(screen);
        if (screen != null) {
            options.keyMappings.forEach(mapping -> mapping.setDown(false));
            screen.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
        }
    }

    // One game tick: the server (unless a pause screen is open), the mirror, then the client.
    public void tick() {
        Screen screen = gui.screen();
        // The integrated server ticks here, on the same thread and just before the client; in
        // Minecraft it runs on its own thread.
        if (screen == null || !screen.isPauseScreen()) {
            server.tick();
        }
        level.mirror(server.level);
        while (!tasks.isEmpty()) {
            tasks.poll().run();
        }
        if (gui.screen() == null) {
            handleUseKey();
        }
        level.tickEntities();
        gui.tick();
        if (gui.screen() != null) {
            gui.screen().tick();
        }
        ClientTickEvents.END_CLIENT_TICK.listeners.forEach(listener -> listener.onEndTick(this));
    }

    // A press uses the held item on the client and then the server; holding repeats every 4 ticks; letting go releases.
    private void handleUseKey() {
        boolean clicked = options.keyUse.consumeClick();
        if (rightClickDelay > 0) {
            rightClickDelay--;
        }
        ServerPlayer serverPlayer = server.player;
        if (player.isUsingItem()) {
            if (!options.keyUse.isDown()) {
                player.releaseUsingItem();
                server.execute(serverPlayer::releaseUsingItem);
            }
        } else if (clicked || options.keyUse.isDown() && rightClickDelay == 0) {
            rightClickDelay = 4;
            // The off hand is used only when the main hand is empty; Minecraft tries the main hand
            // first and moves to the off hand when that use does not succeed.
            InteractionHand hand = player.getMainHandItem().isEmpty() ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND;
            if (!player.getItemInHand(hand).isEmpty()) {
                player.getItemInHand(hand).getItem().use(level, player, hand);
                server.execute(() -> serverPlayer.getItemInHand(hand).getItem().use(server.level, serverPlayer, hand));
            }
        }
    }

    public void look(float yaw, float pitch) {
        server.player.absSnapTo(server.player.getX(), server.player.getY(), server.player.getZ(), yaw, pitch);
        player.absSnapTo(player.getX(), player.getY(), player.getZ(), yaw, pitch);
    }

    public void setUseKeyDown(boolean down) {
        options.keyUse.setDown(down);
    }

    // A key goes to the open screen, else to the key mappings bound to it, which act on the tick that follows.
    public void pressKey(String name) throws IOException {
        int key = keyCode(name);
        if (gui.screen() != null) {
            gui.screen().keyPressed(new KeyEvent(key, 0, 0));
        } else {
            options.keyMappings.stream().filter(mapping -> mapping.key == key).forEach(mapping -> {
                mapping.setDown(true);
                mapping.setDown(false);
            });
            tick();
        }
    }

    // Reads the GLFW_KEY_ constant from the class file: loading GLFW itself would need its native library.
    private static int keyCode(String name) throws IOException {
        int[] code = {GLFW.GLFW_KEY_UNKNOWN};
        new ClassReader(GLFW.class.getName()).accept(new ClassVisitor(Opcodes.ASM9) {
            @Override
            public FieldVisitor visitField(int access, String field, String descriptor, String signature, Object value) {
                if (field.equals("GLFW_KEY_" + name)) {
                    code[0] = (Integer) value;
                }
                return null;
            }
        }, ClassReader.SKIP_CODE);
        return code[0];
    }

    public boolean click(String text) {
        Screen screen = gui.screen();
        Button button = screen == null ? null : screen.children().stream().filter(b -> b.getMessage().getString().contains(text)).findFirst().orElse(null);
        if (button != null) {
            button.onPress();
        }
        return button != null;
    }

    public boolean drag(double dragX, double dragY, int mouseButton) {
        return gui.screen() != null && gui.screen().mouseDragged(new MouseButtonEvent(0.0, 0.0, mouseButton), dragX, dragY);
    }

    public boolean scroll(double amount) {
        return gui.screen() != null && gui.screen().mouseScrolled(0.0, 0.0, 0.0, amount);
    }

    // What the player sees: the world's entities, the first-person hands, then the GUI and the open screen.
    public List<String> frame() {
        SubmitNodeCollector collector = new SubmitNodeCollector();
        SubmitNodeCollector hands = new SubmitNodeCollector();
        PoseStack poseStack = new PoseStack();
        entityRenderDispatcher.camera.setup(player);
        for (Entity entity : level.entities()) {
            if (entity != player) {
                submit(entityRenderDispatcher.getRenderer(entity), entity, poseStack, collector);
            }
        }
        for (InteractionHand hand : InteractionHand.values()) {
            ItemStack stack = player.getItemInHand(hand);
            if (!stack.isEmpty()) {
                itemInHandRenderer.submitArmWithItem(player, 1.0f, player.getXRot(), hand, 0.0f, stack, 0.0f, poseStack, hands, 0xF000F0);
            }
        }
        gui.extractRenderState(null, true, false);
        if (gui.screen() != null) {
            gui.screen().extractRenderState(new GuiGraphicsExtractor(this, guiRenderState, window.getGuiScaledWidth(), window.getGuiScaledHeight()), 0, 0, 1.0f);
        }
        List<String> lines = new ArrayList<>();
        collector.lines.forEach(line -> lines.add("world: " + line));
        hands.lines.forEach(line -> lines.add("hand: " + line));
        guiRenderState.lines.forEach(line -> lines.add("gui: " + line));
        guiRenderState.lines.clear();
        return lines;
    }

    private <T extends Entity, S extends EntityRenderState> void submit(EntityRenderer<T, S> renderer, T entity, PoseStack poseStack, SubmitNodeCollector collector) {
        if (renderer.shouldRender(entity, new Frustum(), player.getX(), player.getEyeY(), player.getZ())) {
            renderer.submit(renderer.createRenderState(entity, 1.0f), poseStack, collector);
        }
    }

    public List<String> inventory() {
        List<String> lines = new ArrayList<>();
        for (int slot = 0; slot < player.getInventory().items.length; slot++) {
            if (!player.getInventory().items[slot].isEmpty()) {
                lines.add("slot " + slot + ": " + player.getInventory().items[slot]);
            }
        }
        if (!player.getOffhandItem().isEmpty()) {
            lines.add("off hand: " + player.getOffhandItem());
        }
        return lines;
    }
}
