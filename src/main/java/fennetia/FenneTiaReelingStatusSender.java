/*
 * Server-side relay for a player's reeling status for one hook: tension, progress, and the active
 * and pulling flags. The transport comes in through setSender, and until one is set, send does
 * nothing.
 */
package fennetia;

import net.minecraft.server.level.ServerPlayer;

public final class FenneTiaReelingStatusSender {
    private static Sender sender;

    private FenneTiaReelingStatusSender() {
    }

    public static void setSender(Sender sender) {
        FenneTiaReelingStatusSender.sender = sender;
    }

    public static void send(ServerPlayer player, int hookId, float tension, float progress, boolean active, boolean pulling) {
        if (sender != null) {
            sender.send(player, hookId, tension, progress, active, pulling);
        }
    }

    @FunctionalInterface
    public interface Sender {
        void send(ServerPlayer player, int hookId, float tension, float progress, boolean active, boolean pulling);
    }
}
