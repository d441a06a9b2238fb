/*
 * Operations on the player's fishing hook for a fought catch; FishingRodItemMixin casts
 * player.fishing to this, then either finishes a landed catch on use or starts item use to reel.
 */
package fennetia;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public interface FenneTiaHookControl {
    boolean fenneTia$hasLiveCatch();

    boolean fenneTia$isCatchLanded();

    void fenneTia$startReeling(Player player, InteractionHand hand);

    void fenneTia$stopPulling(Player player);

    void fenneTia$finishLandedCatch(Player player, ItemStack rodStack);

    void fenneTia$collectPresentedCatch(Player player, ItemStack rodStack);

    void fenneTia$releaseLandedCatch(Player player);
}
