/*
 * Client-side relay for the pulling flag and the rod hand: send passes both to the BiConsumer
 * given to setSender, or drops them while none is set.
 */
package fennetia.client;

import java.util.function.BiConsumer;

import net.minecraft.world.InteractionHand;

public final class FenneTiaPullingStateSender {
    private static BiConsumer<Boolean, InteractionHand> sender;

    private FenneTiaPullingStateSender() {
    }

    public static void setSender(BiConsumer<Boolean, InteractionHand> sender) {
        FenneTiaPullingStateSender.sender = sender;
    }

    public static void send(boolean pulling, InteractionHand hand) {
        if (sender != null) {
            sender.accept(pulling, hand);
        }
    }
}
