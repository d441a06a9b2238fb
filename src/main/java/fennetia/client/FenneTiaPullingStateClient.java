/*
 * handleClientTick decides whether the player is pulling the line: use key held, reeling HUD
 * active and a rod in the chosen hand. It passes only changes to FenneTiaPullingStateSender, and
 * the static flag holds the last value sent, starting false.
 */
package fennetia.client;

import net.minecraft.client.Minecraft;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.FishingRodItem;

public final class FenneTiaPullingStateClient {
    private static boolean pulling;

    private FenneTiaPullingStateClient() {
    }

    public static void handleClientTick(Minecraft minecraft) {
        if (minecraft.player == null) {
            return;
        }

        InteractionHand hand = InteractionHand.MAIN_HAND;
        // The off hand is chosen only when it alone holds a rod; with no rod in either hand, the
        // main hand stays and nowPulling is false.
        if (!(minecraft.player.getMainHandItem().getItem() instanceof FishingRodItem)
            && minecraft.player.getOffhandItem().getItem() instanceof FishingRodItem) {
            hand = InteractionHand.OFF_HAND;
        }
        boolean nowPulling = minecraft.options.keyUse.isDown()
            && FenneTiaReelingHud.active()
            && minecraft.player.getItemInHand(hand).getItem() instanceof FishingRodItem;

        if (nowPulling != pulling) {
            pulling = nowPulling;
            FenneTiaPullingStateSender.send(nowPulling, hand);
        }
    }
}
