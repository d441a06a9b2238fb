// Stand-in for Fabric API's server networking: receivers of client payloads, and sending to the client.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public final class ServerPlayNetworking {
    public static final Map<CustomPacketPayload.Type<?>, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

    private ServerPlayNetworking() {
    }

    public static <T extends CustomPacketPayload> boolean registerGlobalReceiver(CustomPacketPayload.Type<T> type, PlayPayloadHandler<T> handler) {
        // Replaces a handler already registered for the type; Fabric keeps the first one.
        return RECEIVERS.put(type, handler) == null;
    }

    public static boolean canSend(ServerPlayer player, CustomPacketPayload.Type<?> type) {
        return PayloadTypeRegistry.playS2C().has(type) && ClientPlayNetworking.RECEIVERS.containsKey(type) && !player.isRemoved();
    }

    @SuppressWarnings("unchecked")
    public static void send(ServerPlayer player, CustomPacketPayload payload) {
        // Calls the client handler at once on this thread; Fabric sends a packet that the client
        // handles later.
        CustomPacketPayload received = PayloadTypeRegistry.playS2C().transmit(payload);
        ClientPlayNetworking.PlayPayloadHandler<CustomPacketPayload> handler =
            (ClientPlayNetworking.PlayPayloadHandler<CustomPacketPayload>) ClientPlayNetworking.RECEIVERS.get(received.type());
        if (handler != null) {
            handler.receive(received, new ClientPlayNetworking.Context(Minecraft.getInstance()));
        }
    }

    public interface PlayPayloadHandler<T extends CustomPacketPayload> {
        void receive(T payload, Context context);
    }

    public record Context(ServerPlayer player, MinecraftServer server) {
    }
}
