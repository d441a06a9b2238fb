/*
 * Server-side fight tests: each starts a game, casts, waits for a bite, then checks hooking,
 * reeling, snapping, landing, collecting and releasing through the hooked entity, the player's
 * inventory and the hook's mixin fields read by reflection. Game.land() reels in pulses until the
 * hook reports landed. The catch screen's Collect and Release buttons, or raw payloads sent with
 * ClientPlayNetworking, then resolve it. Inventories are compared as stack strings that include
 * the rod's damage, so each path's rod wear is checked too.
 */
package fennetia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fennetia.client.FenneTiaCatchScreen;
import fennetia.client.FenneTiaClientConfig;
import fennetia.client.FenneTiaReelingHud;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FightTest {
    @TempDir
    Path dir;

    /**
     * Horizontal distance, ignoring height: (0,5,0) and (3,0,4) are 5 apart.
     */
    private static double flatDistance(Vec3 a, Vec3 b) {
        return Math.hypot(a.x - b.x, a.z - b.z);
    }

    /**
     * Non-empty stacks of the inventory's items array as strings in slot order, such as "1
     * fishing_rod (damage 1/64)".
     */
    private static List<String> inventory(Game game) {
        return Arrays.stream(game.serverPlayer().getInventory().items).filter(stack -> !stack.isEmpty()).map(ItemStack::toString).toList();
    }

    @Test
    void aBiteHooksAFishThatSwimsAroundTheBiteSpotWhileTheHudShows() {
        Game game = new Game(dir, 0);
        game.castAndWaitForBite();
        Entity fish = game.catchOnHook();
        // A bite with seed 0 hooks one of the four fish mobs rather than an item.
        assertTrue(List.of(EntityType.COD, EntityType.SALMON, EntityType.TROPICAL_FISH, EntityType.PUFFERFISH).contains(fish.getType()));
        Vec3 biteSpot = (Vec3) game.mixinField("fenneTia$biteOrigin");
        // The bite spot is more than six blocks out, in line with casts closer than six never
        // getting a bite.
        assertTrue(flatDistance(biteSpot, game.serverPlayer().position()) > 6.0);

        game.ticks(200);
        assertTrue(fish.isAlive() && fish.isInWater());
        // After 200 ticks the fish is between 0.5 and 6 blocks from the bite spot: it moves, but
        // stays near it.
        assertTrue(flatDistance(fish.position(), biteSpot) < 6.0);
        assertTrue(flatDistance(fish.position(), biteSpot) > 0.5);
        assertTrue(FenneTiaReelingHud.active());
    }

    @Test
    void junkHangsBelowTheHookAndARightClickRetrievesIt() {
        // With seed 9 the first bite is junk, an ItemEntity, instead of a fish.
        Game game = new Game(dir, 9);
        game.castAndWaitForBite();
        game.ticks(5);
        ItemEntity junk = assertInstanceOf(ItemEntity.class, game.catchOnHook());
        // The junk hangs below the hook, and the reeling HUD is not shown for it.
        assertTrue(junk.getY() < game.hook().getY());
        assertFalse(FenneTiaReelingHud.active());

        // A single click retrieves the junk with no fight; the rod ends at 3 of 64 damage.
        game.click();
        game.ticks(15);
        assertNull(game.hook());
        assertEquals(List.of("1 fishing_rod (damage 3/64)", "1 stick"), inventory(game));
    }

    @Test
    void aCastWithinSixBlocksNeverGetsABite() {
        Game game = new Game(dir, 0);
        // Looking 45 degrees down keeps the hook close; for 800 ticks, the limit
        // castAndWaitForBite also uses, biting stays false on every tick.
        game.minecraft.look(0.0f, 45.0f);
        game.click();
        for (int i = 0; i < 800; i++) {
            game.ticks(1);
            assertFalse((boolean) game.mixinField("biting"));
        }
        assertTrue(game.hook().isInWater());
        assertTrue(flatDistance(game.hook().position(), game.serverPlayer().position()) < 6.0);
        assertNull(game.catchOnHook());
    }

    @Test
    void holdingUseReelsWithRisingTensionAndLettingGoEasesTheLine() {
        Game game = new Game(dir, 0);
        game.castAndWaitForBite();
        game.minecraft.setUseKeyDown(true);
        game.ticks(20);
        // After 20 held ticks the hook is reeling, the HUD shows pulling, tension is above 0.2 and
        // catch progress has begun.
        assertTrue((boolean) game.mixinField("fenneTia$isReeling"));
        assertTrue(FenneTiaReelingHud.pulling());
        float tension = game.tension();
        assertTrue(tension > 0.2f);
        assertTrue((float) game.mixinField("fenneTia$catchProgress") > 0.0f);

        game.minecraft.setUseKeyDown(false);
        game.ticks(10);
        assertFalse(FenneTiaReelingHud.pulling());
        assertTrue(FenneTiaReelingHud.active());
        // Ten ticks after letting go, tension is below the held value while the HUD stays active.
        assertTrue(game.tension() < tension);
    }

    @Test
    void tensionReachingOneSnapsTheLineAndTheFishSwimsFree() {
        Game game = new Game(dir, 0);
        game.castAndWaitForBite();
        Mob fish = (Mob) game.catchOnHook();
        game.minecraft.setUseKeyDown(true);
        // Holding use without let-up for up to 300 ticks drives tension up until the line snaps
        // and the hook is removed.
        assertTrue(game.tickUntil(300, () -> game.hook() == null));
        // The freed fish is visible and has physics again, and within 60 ticks it moves over 0.2
        // blocks.
        assertTrue(fish.isAlive() && !fish.isInvisible() && !fish.noPhysics);
        assertFalse(FenneTiaReelingHud.active());
        Vec3 snapped = fish.position();
        game.ticks(60);
        assertTrue(fish.position().distanceTo(snapped) > 0.2);
    }

    @Test
    void aFishReeledCloseIsLandedInvisibleBelowTheRodTip() {
        Game game = new Game(dir, 0);
        assertTrue(game.land());
        game.ticks(10);
        Entity fish = game.catchOnHook();
        Vec3 player = game.serverPlayer().position();
        assertTrue(fish.isInvisible());
        // The landed fish hangs invisible 0.3 to 1.35 blocks above the player's feet and within
        // 1.7 blocks horizontally.
        assertTrue(fish.getY() < player.y + 1.35 && fish.getY() > player.y + 0.3);
        assertTrue(flatDistance(fish.position(), player) < 1.7);
        assertInstanceOf(FenneTiaCatchScreen.class, game.minecraft.gui.screen());
    }

    @Test
    void collectPutsTheFishInTheInventoryAndDamagesTheRod() {
        Game game = new Game(dir, 0);
        game.land();
        Entity fish = game.catchOnHook();
        // Read before collecting, because the hook and its fields are gone afterwards.
        String caught = game.mixinField("fenneTia$caughtStack").toString();
        game.minecraft.click("Collect");
        game.ticks(2);
        assertNull(game.hook());
        assertFalse(fish.isAlive());
        // Collecting adds the caught stack and wears the rod by one.
        assertEquals(List.of("1 fishing_rod (damage 1/64)", caught), inventory(game));
    }

    @Test
    void collectWithAFullInventoryDropsTheFish() {
        Game game = new Game(dir, 0);
        game.land();
        ItemStack caught = (ItemStack) game.mixinField("fenneTia$caughtStack");
        // Adds 64-stick stacks until add reports no room, so the catch cannot fit.
        while (game.serverPlayer().getInventory().add(new ItemStack(Items.STICK, 64))) {
        }
        game.minecraft.click("Collect");
        game.ticks(2);
        assertFalse(inventory(game).contains(caught.toString()));
        // The catch is dropped in the world as an item entity of the same item instead.
        assertTrue(game.serverPlayer().level().entities().stream().anyMatch(e -> e instanceof ItemEntity item && item.getItem().getItem() == caught.getItem()));
    }

    @Test
    void releaseSetsTheFishFreeAtTheBiteSpot() {
        Game game = new Game(dir, 0);
        game.land();
        Vec3 biteSpot = (Vec3) game.mixinField("fenneTia$biteOrigin");
        Mob fish = (Mob) game.catchOnHook();
        game.minecraft.click("Release");
        game.ticks(2);
        assertNull(game.hook());
        assertTrue(fish.isAlive() && !fish.isInvisible() && fish.isInWater());
        // Release puts the fish back within one block of the bite spot, visible and in water, and
        // leaves the rod unworn.
        assertTrue(fish.position().distanceTo(biteSpot) < 1.0);
        assertEquals(List.of("1 fishing_rod (damage 0/64)"), inventory(game));
    }

    @Test
    void easyDifficultyGainsTensionMoreSlowly() {
        // Indexed by difficulty ordinal; the two slots fit EASY and NORMAL, and each game gets its
        // own folder.
        float[] tension = new float[2];
        for (FenneTiaDifficulty difficulty : FenneTiaDifficulty.values()) {
            Game game = new Game(dir.resolve(difficulty.serializedName()), 0);
            // Set after the start has loaded the folder's settings, so this value holds for the
            // run.
            FenneTiaClientConfig.setDifficulty(difficulty);
            game.castAndWaitForBite();
            game.minecraft.setUseKeyDown(true);
            game.ticks(25);
            tension[difficulty.ordinal()] = game.tension();
        }
        // Easy's tension after 25 held ticks must be under 80 percent of Normal's: with Normal at
        // 0.5, Easy must stay below 0.4.
        assertTrue(tension[FenneTiaDifficulty.EASY.ordinal()] < tension[FenneTiaDifficulty.NORMAL.ordinal()] * 0.8f);
    }

    @Test
    void pullingWithAHandThatHoldsNoRodStartsNothing() {
        Game game = new Game(dir, 0);
        game.castAndWaitForBite();
        // A pulling state naming the off hand rather than the rod's hand must not start reeling.
        ClientPlayNetworking.send(new FenneTiaPullingStatePayload(true, InteractionHand.OFF_HAND));
        game.ticks(1);
        assertFalse((boolean) game.mixinField("fenneTia$isReeling"));
    }

    @Test
    void aCatchActionWhileNothingIsLandedChangesNothing() {
        Game game = new Game(dir, 0);
        game.castAndWaitForBite();
        Entity fish = game.catchOnHook();
        // Both catch actions arrive before anything is landed; the same fish stays hooked and
        // alive and the rod is unworn.
        ClientPlayNetworking.send(new FenneTiaCatchActionPayload(FenneTiaCatchAction.COLLECT));
        ClientPlayNetworking.send(new FenneTiaCatchActionPayload(FenneTiaCatchAction.RELEASE));
        game.ticks(1);
        assertEquals(fish, game.catchOnHook());
        assertTrue(fish.isAlive());
        assertEquals(List.of("1 fishing_rod (damage 0/64)"), inventory(game));
    }

    @Test
    void usingTheRodTakesALandedCatchOnlyAfterUseWasLetGo() {
        Game game = new Game(dir, 0);
        game.land();
        String caught = game.mixinField("fenneTia$caughtStack").toString();
        // FishingRodItemMixin hands a use with a landed catch to fenneTia$finishLandedCatch, yet
        // this first use, before stopUsingItem, leaves the catch landed.
        Items.FISHING_ROD.use(game.serverPlayer().level(), game.serverPlayer(), InteractionHand.MAIN_HAND);
        assertTrue((boolean) game.mixinField("fenneTia$isLanded"));

        game.serverPlayer().stopUsingItem();
        game.ticks(1);
        // After stopUsingItem and a tick, the same use takes the catch: hook gone, stack in the
        // inventory, rod worn by one.
        Items.FISHING_ROD.use(game.serverPlayer().level(), game.serverPlayer(), InteractionHand.MAIN_HAND);
        assertNull(game.hook());
        assertEquals(List.of("1 fishing_rod (damage 1/64)", caught), inventory(game));
    }
}
