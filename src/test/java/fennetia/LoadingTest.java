/*
 * Checks the mod's start-up wiring and its payload codecs. One game is started and a cast made so
 * a hook exists. Then the mixin interfaces, mixin-added methods, payload codecs per direction,
 * their receivers, the options key mapping and the end-tick listener are looked up in the
 * registries. The second test runs each payload through its StreamCodec on its own.
 */
package fennetia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fennetia.client.FenneTiaKeybinds;

import io.netty.buffer.Unpooled;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.renderer.entity.FishingHookRenderer;
import net.minecraft.client.renderer.entity.state.FishingHookRenderState;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.item.FishingRodItem;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LoadingTest {
    @TempDir
    Path dir;

    @Test
    void loadingTheModAppliesEveryMixinAndTheEntrypointRegistersItsParts() {
        Game game = new Game(dir, 0);
        game.click();

        // EntityMixin gives every Entity, the player included, FenneTiaHiddenCatch, so this fails
        // when mixins are not applied.
        assertTrue((Object) game.hook() instanceof FenneTiaHookControl);
        assertTrue((Object) game.serverPlayer() instanceof FenneTiaHiddenCatch);
        for (Class<?> target : List.of(FishingHook.class, FishingRodItem.class, Entity.class, FishingHookRenderState.class,
            FishingHookRenderer.class, Gui.class, ItemInHandRenderer.class)) {
            // getDeclaredMethods lists only the class's own methods, so each target needs its own
            // fenneTia$ method; the class name is the failure message.
            assertTrue(Arrays.stream(target.getDeclaredMethods()).anyMatch(method -> method.getName().contains("fenneTia$")), target.getName());
        }

        assertTrue(PayloadTypeRegistry.playC2S().has(FenneTiaCatchActionPayload.TYPE));
        assertTrue(PayloadTypeRegistry.playC2S().has(FenneTiaPullingStatePayload.TYPE));
        assertTrue(PayloadTypeRegistry.playS2C().has(FenneTiaReelingStatusPayload.TYPE));
        assertTrue(ServerPlayNetworking.RECEIVERS.containsKey(FenneTiaCatchActionPayload.TYPE));
        assertTrue(ServerPlayNetworking.RECEIVERS.containsKey(FenneTiaPullingStatePayload.TYPE));
        assertTrue(ClientPlayNetworking.RECEIVERS.containsKey(FenneTiaReelingStatusPayload.TYPE));
        assertTrue(game.minecraft.options.keyMappings.contains(FenneTiaKeybinds.OPEN_OPTIONS));
        // Exactly one end-tick listener, so the entrypoint registers it only once.
        assertEquals(1, ClientTickEvents.END_CLIENT_TICK.listeners.size());
    }

    @Test
    void eachPayloadSurvivesItsCodec() {
        roundTrip(FenneTiaCatchActionPayload.STREAM_CODEC, new FenneTiaCatchActionPayload(FenneTiaCatchAction.RELEASE));
        roundTrip(FenneTiaPullingStatePayload.STREAM_CODEC, new FenneTiaPullingStatePayload(true, InteractionHand.OFF_HAND));
        roundTrip(FenneTiaReelingStatusPayload.STREAM_CODEC, new FenneTiaReelingStatusPayload(300, 0.25f, 0.75f, true, false));
    }

    /**
     * Encodes into a fresh buffer and decodes from it; assertEquals then relies on the payload's
     * equals, so every field must survive.
     */
    private static <T> void roundTrip(StreamCodec<FriendlyByteBuf, T> codec, T payload) {
        FriendlyByteBuf buffer = new FriendlyByteBuf(Unpooled.buffer());
        codec.encode(buffer, payload);
        assertEquals(payload, codec.decode(buffer));
    }
}
