// Stand-in for Fabric API's client networking: receivers of server payloads, and sending to the integrated server.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;

public final class ClientPlayNetworking {
    public static final Map<CustomPacketPayload.Type<?>, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

    private ClientPlayNetworking() {
    }

    public static <T extends CustomPacketPayload> boolean registerGlobalReceiver(CustomPacketPayload.Type<T> type, PlayPayloadHandler<T> handler) {
        // Replaces a handler already registered for the type; Fabric keeps the first one.
        return RECEIVERS.put(type, handler) == null;
    }

    public static boolean canSend(CustomPacketPayload.Type<?> type) {
        return PayloadTypeRegistry.playC2S().has(type) && ServerPlayNetworking.RECEIVERS.containsKey(type) && Minecraft.getInstance().player != null;
    }

    @SuppressWarnings("unchecked")
    public static void send(CustomPacketPayload payload) {
        // Calls the server handler at once on this thread; Fabric sends a packet that the server
        // handles later.
        CustomPacketPayload received = PayloadTypeRegistry.playC2S().transmit(payload);
        ServerPlayNetworking.PlayPayloadHandler<CustomPacketPayload> handler =
            (ServerPlayNetworking.PlayPayloadHandler<CustomPacketPayload>) ServerPlayNetworking.RECEIVERS.get(received.type());
        if (handler != null) {
            MinecraftServer server = Minecraft.getInstance().getSingleplayerServer();
            handler.receive(received, new ServerPlayNetworking.Context(server.player, server));
        }
    }

    public interface PlayPayloadHandler<T extends CustomPacketPayload> {
        void receive(T payload, Context context);
    }

    public record Context(Minecraft client) {
    }
}
