/*
 * Connects the mod's fishing mechanics to Fabric networking when the client starts. It registers
 * three payload types and adds two server receivers that act on the player's current fishing hook,
 * plus a client receiver that passes reeling status to the HUD. It also registers per-tick
 * handlers for keybinds and pull state. Finally it installs Fabric send calls into the shared
 * sender hooks, so the common code can send catch actions and pull state to the server and reeling
 * status to players.
 */
package fennetia.fabric;

import fennetia.FenneTia;
import fennetia.FenneTiaCatchAction;
import fennetia.FenneTiaCatchActionPayload;
import fennetia.FenneTiaHookControl;
import fennetia.FenneTiaPullingStatePayload;
import fennetia.FenneTiaReelingStatusPayload;
import fennetia.FenneTiaReelingStatusSender;
import fennetia.client.FenneTiaClientActions;
import fennetia.client.FenneTiaKeybinds;
import fennetia.client.FenneTiaPullingStateClient;
import fennetia.client.FenneTiaPullingStateSender;
import fennetia.client.FenneTiaReelingHud;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.FishingRodItem;
import net.minecraft.world.item.ItemStack;

public final class FenneTiaFabricClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        FenneTia.init();

        // Payload types are registered before the receivers and senders below that use them.
        PayloadTypeRegistry.playC2S().register(FenneTiaCatchActionPayload.TYPE, FenneTiaCatchActionPayload.STREAM_CODEC);
        PayloadTypeRegistry.playC2S().register(FenneTiaPullingStatePayload.TYPE, FenneTiaPullingStatePayload.STREAM_CODEC);
        PayloadTypeRegistry.playS2C().register(FenneTiaReelingStatusPayload.TYPE, FenneTiaReelingStatusPayload.STREAM_CODEC);

        // The work is moved from the network thread onto the server thread before the hook is
        // touched. Nothing happens unless the hook implements FenneTiaHookControl and its catch
        // has landed. RELEASE frees the catch, and any other action collects it with the stack
        // picked by fenneTia$rodStack.
        ServerPlayNetworking.registerGlobalReceiver(FenneTiaCatchActionPayload.TYPE, (payload, context) -> context.server().execute(() -> {
            FishingHook hook = context.player().fishing;
            if (hook instanceof FenneTiaHookControl control && control.fenneTia$isCatchLanded()) {
                if (payload.action() == FenneTiaCatchAction.RELEASE) {
                    control.fenneTia$releaseLandedCatch(context.player());
                } else {
                    control.fenneTia$collectPresentedCatch(context.player(), fenneTia$rodStack(context.player()));
                }
            }
        }));

        ServerPlayNetworking.registerGlobalReceiver(FenneTiaPullingStatePayload.TYPE, (payload, context) -> context.server().execute(() -> {
            FishingHook hook = context.player().fishing;
            // Pull state only matters while a live catch exists that has not yet landed; otherwise
            // the payload is ignored.
            if (hook instanceof FenneTiaHookControl control && control.fenneTia$hasLiveCatch() && !control.fenneTia$isCatchLanded()) {
                if (payload.pulling()) {
                    // Reeling starts only if the hand named in the payload holds a fishing rod, so
                    // a pull request for an empty or non-rod hand changes nothing.
                    if (context.player().getItemInHand(payload.hand()).getItem() instanceof FishingRodItem) {
                        control.fenneTia$startReeling(context.player(), payload.hand());
                    }
                } else {
                    control.fenneTia$stopPulling(context.player());
                    // Ending the pull also ends any item use in progress, so the player is not
                    // left holding the rod in use after release.
                    if (context.player().isUsingItem()) {
                        context.player().stopUsingItem();
                    }
                }
            }
        }));

        // The HUD update runs on the client thread, since the handler is called off the main
        // thread.
        ClientPlayNetworking.registerGlobalReceiver(FenneTiaReelingStatusPayload.TYPE, (payload, context) -> context.client().execute(() -> FenneTiaReelingHud.update(
                payload.hookId(),
                payload.tension(),
                payload.progress(),
                payload.active(),
                payload.pulling()
        )));

        KeyBindingHelper.registerKeyBinding(FenneTiaKeybinds.OPEN_OPTIONS);
        // At the end of each client tick, keybinds are handled first, then the pulling state.
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            FenneTiaKeybinds.handleClientTick(client);
            FenneTiaPullingStateClient.handleClientTick(client);
        });

        FenneTiaReelingStatusSender.setSender((player, hookId, tension, progress, active, pulling) -> {
            // Players whose client cannot receive this payload type are skipped instead of being
            // sent a packet.
            if (ServerPlayNetworking.canSend(player, FenneTiaReelingStatusPayload.TYPE)) {
                ServerPlayNetworking.send(player, new FenneTiaReelingStatusPayload(hookId, tension, progress, active, pulling));
            }
        });

        FenneTiaClientActions.setSender(action -> {
            // If sending is not possible, or a call throws IllegalStateException, the action is
            // dropped with no error shown.
            try {
                if (ClientPlayNetworking.canSend(FenneTiaCatchActionPayload.TYPE)) {
                    ClientPlayNetworking.send(new FenneTiaCatchActionPayload(action));
                }
            } catch (IllegalStateException ignored) {
            }
        });

        FenneTiaPullingStateSender.setSender((pulling, hand) -> {
            try {
                if (ClientPlayNetworking.canSend(FenneTiaPullingStatePayload.TYPE)) {
                    ClientPlayNetworking.send(new FenneTiaPullingStatePayload(pulling, hand));
                }
            } catch (IllegalStateException ignored) {
            }
        });
    }

    // Prefers whichever hand holds a fishing rod, falling back to the main hand.
    private static ItemStack fenneTia$rodStack(Player player) {
        if (player.getMainHandItem().getItem() instanceof FishingRodItem) {
            return player.getMainHandItem();
        }
        if (player.getOffhandItem().getItem() instanceof FishingRodItem) {
            return player.getOffhandItem();
        }
        // With no rod in either hand the main-hand stack is still returned, so collecting receives
        // whatever the main hand holds.
        return player.getMainHandItem();
    }
}
