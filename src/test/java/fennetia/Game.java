/*
 * Wraps one game started in a given folder, whose printed sound and frame lines go to an in-memory
 * stream read by output(). Helpers reach the server player's fishing hook and step the game tick
 * by tick. Cast helpers press and release the use key; the fight helpers read the hook's private
 * mixin fields by reflection and steer the use key by tension, so a hook must exist while they
 * run.
 */
package fennetia;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.projectile.FishingHook;

import fennetia.client.FenneTiaReelingHud;

/** Drives the game stand-in as the start does: a new game in a game directory, with a seed. */
final class Game {
    final Minecraft minecraft;
    final ByteArrayOutputStream output = new ByteArrayOutputStream();

    /**
     * Clears the reeling HUD, whose state is static and shared between games, then ticks once to
     * start the game.
     */
    Game(Path gameDirectory, long seed) {
        FenneTiaReelingHud.clear();
        minecraft = new Minecraft(gameDirectory.toFile(), seed, new PrintStream(output, true));
        minecraft.tick();
    }

    ServerPlayer serverPlayer() {
        return minecraft.getSingleplayerServer().player;
    }

    FishingHook hook() {
        return serverPlayer().fishing;
    }

    Entity catchOnHook() {
        return hook() == null ? null : hook().getHookedIn();
    }

    void ticks(int count) {
        for (int i = 0; i < count; i++) {
            minecraft.tick();
        }
    }

    /**
     * Tests done before each tick and once more at the end, so it is true when the last allowed
     * tick met it.
     */
    boolean tickUntil(int limit, BooleanSupplier done) {
        for (int i = 0; i < limit && !done.getAsBoolean(); i++) {
            minecraft.tick();
        }
        return done.getAsBoolean();
    }

    void click() {
        minecraft.setUseKeyDown(true);
        minecraft.setUseKeyDown(false);
        ticks(2);
    }

    void castAndWaitForBite() {
        click();
        if (!tickUntil(800, () -> catchOnHook() != null)) {
            throw new AssertionError("no bite");
        }
    }

    float tension() {
        return (float) mixinField("fenneTia$lineTension");
    }

    /**
     * Reads a field declared on FishingHook, such as one the hook mixin adds, from the current
     * hook; with no hook, field.get throws NullPointerException.
     */
    Object mixinField(String name) {
        try {
            var field = FishingHook.class.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(hook());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Reels in pulses, holding while the line is slack and letting go before it snaps. */
    boolean land() {
        castAndWaitForBite();
        return reelIn();
    }

    boolean reelIn() {
        return tickUntil(3000, () -> {
            if (hook() == null) {
                throw new AssertionError("line snapped");
            }
            // Lets go above 0.6 and holds below 0.15; in between the key keeps its last state, so
            // tension climbs toward 0.6 and eases before the next pull.
            if (tension() > 0.6f) {
                minecraft.setUseKeyDown(false);
            } else if (tension() < 0.15f) {
                minecraft.setUseKeyDown(true);
            }
            return (boolean) mixinField("fenneTia$isLanded");
        });
    }

    String output() {
        return output.toString();
    }
}
