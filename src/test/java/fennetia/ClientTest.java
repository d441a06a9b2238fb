/*
 * Client-side tests that start a fresh game in a temporary folder and drive it through the Game
 * helper by casting, ticking, pressing keys and clicking labels. Each test then reads the text
 * frame the game draws and the sound lines it prints. Screens are checked by type, drawn text and
 * entities by the first frame line with a given start, and sounds by counting their lines in the
 * output. Settings are read from the game folder at each start, so a Game in another folder begins
 * from defaults.
 */
package fennetia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fennetia.client.FenneTiaCatchScreen;
import fennetia.client.FenneTiaClientConfig;
import fennetia.client.FenneTiaOptionsScreen;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.world.entity.Entity;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ClientTest {
    @TempDir
    Path dir;

    /**
     * Returns the first line of the current frame that begins with start, or null when none does;
     * callers that take a substring of it expect that line to be drawn.
     */
    private static String line(Game game, String start) {
        return game.minecraft.frame().stream().filter(line -> line.startsWith(start)).findFirst().orElse(null);
    }

    /**
     * Counts occurrences by splitting on part as a regular expression; limit -1 keeps trailing
     * empty pieces, so "x play y play" split on "play" gives three pieces and a count of two.
     */
    private static long count(String text, String part) {
        return text.split(part, -1).length - 1L;
    }

    @Test
    void landingOpensTheCatchScreenThatTurnsZoomsAndClosesOnceResolved() throws Exception {
        Game game = new Game(dir, 0);
        game.land();
        game.ticks(20);
        assertInstanceOf(FenneTiaCatchScreen.class, game.minecraft.gui.screen());
        List<String> frame = game.minecraft.frame();
        // 213 is half the 427-wide scaled window, rounded down, so the title is centered across
        // the screen.
        assertTrue(frame.contains("gui: text \"You caught a fish!\" centered at (213,18) #FFFFFFFF"));
        assertTrue(frame.stream().anyMatch(line -> line.startsWith("gui: text \"Collect\"")));
        assertTrue(frame.stream().anyMatch(line -> line.startsWith("gui: text \"Release\"")));
        // One catch sound after landing; the same count after collecting shows it is not played
        // again.
        assertEquals(1, count(game.output(), "play better_fishing:catch"));
        Entity fish = game.catchOnHook();
        // EntityMixin makes isSilent return true for a hidden catch, so no cod flop line reaches
        // the output.
        assertTrue(fish.isSilent());
        assertFalse(game.output().contains("entity.cod.flop"));

        String entity = line(game, "gui: entity " + fish.getType() + " in");
        game.minecraft.drag(40.0, 10.0, 0);
        String turned = line(game, "gui: entity");
        // Only the text from "rotation" on is compared, so the drag must change the drawn rotation
        // itself.
        assertNotEquals(entity.substring(entity.indexOf("rotation")), turned.substring(turned.indexOf("rotation")));
        game.minecraft.scroll(2.0);
        String zoomed = line(game, "gui: entity");
        assertNotEquals(turned.substring(turned.indexOf("scale")), zoomed.substring(zoomed.indexOf("scale")));
        // Escape leaves the catch screen open; here it closes only after Collect.
        game.minecraft.pressKey("ESCAPE");
        assertInstanceOf(FenneTiaCatchScreen.class, game.minecraft.gui.screen());

        game.minecraft.click("Collect");
        game.ticks(20);
        assertNull(game.minecraft.gui.screen());
        assertEquals(1, count(game.output(), "play better_fishing:catch"));
    }

    @Test
    void theCatchSoundIsSilentWithItsSettingOff() {
        Game game = new Game(dir, 0);
        // Toggled after the start has loaded the settings, so it flips the default on to off for
        // this run only.
        FenneTiaClientConfig.toggleCatchSound();
        game.land();
        game.ticks(5);
        assertInstanceOf(FenneTiaCatchScreen.class, game.minecraft.gui.screen());
        assertFalse(game.output().contains("better_fishing:catch"));
    }

    @Test
    void optionsToggleTheirSettingsWhichAreSavedAndReadOnTheNextStart() throws Exception {
        Game game = new Game(dir, 0);
        game.minecraft.pressKey("F9");
        assertInstanceOf(FenneTiaOptionsScreen.class, game.minecraft.gui.screen());
        // One click per option flips it once: difficulty from Normal to Easy, and each sound or
        // warning from on to OFF, as the labels checked next show.
        for (String label : List.of("Difficulty", "Line sound", "Catch sound", "Spooked warning")) {
            assertTrue(game.minecraft.click(label));
        }
        List<String> frame = game.minecraft.frame();
        for (String label : List.of("Difficulty: Easy", "Line sound: OFF", "Catch sound: OFF", "Spooked warning: OFF")) {
            assertTrue(frame.stream().anyMatch(line -> line.startsWith("gui: text \"" + label + "\"")), label);
        }
        game.minecraft.click("Done");
        assertNull(game.minecraft.gui.screen());
        // Done closes the screen and writes the settings into the game folder's config file.
        assertTrue(Files.readString(dir.resolve("config/better_fishing.properties")).contains("difficulty=easy"));

        // A start in a fresh folder finds no saved file and resets the shared settings to Normal
        // with everything on.
        new Game(dir.resolve("other"), 0);
        assertEquals(FenneTiaDifficulty.NORMAL, FenneTiaDifficulty.current());
        assertTrue(FenneTiaClientConfig.lineSoundEnabled() && FenneTiaClientConfig.catchSoundEnabled() && FenneTiaClientConfig.spookedWarningEnabled());

        // Starting again in the first folder reads the saved file back.
        new Game(dir, 0);
        assertEquals(FenneTiaDifficulty.EASY, FenneTiaDifficulty.current());
        assertFalse(FenneTiaClientConfig.lineSoundEnabled() || FenneTiaClientConfig.catchSoundEnabled() || FenneTiaClientConfig.spookedWarningEnabled());
    }

    @Test
    void aHookFloatingTooCloseShowsTheSpookedWarningEveryTwentyTicks() {
        String warning = "gui: text \"Too close! The fish are spooked - cast farther out.\"";
        Game game = new Game(dir, 0);
        // Looking 45 degrees down lands the hook close by; FightTest shows such a hook stays
        // within six blocks.
        game.minecraft.look(0.0f, 45.0f);
        game.click();
        game.ticks(30);
        assertTrue(game.minecraft.frame().stream().anyMatch(line -> line.startsWith(warning)));
        // After 100 more ticks the warning is still drawn, so it keeps coming back while the hook
        // floats close.
        game.ticks(100);
        assertTrue(game.minecraft.frame().stream().anyMatch(line -> line.startsWith(warning)));

        // A second game in its own folder, with the warning toggled off before casting, draws no
        // warning.
        Game quiet = new Game(dir.resolve("quiet"), 0);
        FenneTiaClientConfig.toggleSpookedWarning();
        quiet.minecraft.look(0.0f, 45.0f);
        quiet.click();
        quiet.ticks(30);
        assertFalse(quiet.minecraft.frame().stream().anyMatch(line -> line.startsWith(warning)));
    }

    @Test
    void theReelSoundLoopsWhilePullingUnlessTheLineSoundIsOff() {
        Game game = new Game(dir, 0);
        game.castAndWaitForBite();
        game.minecraft.setUseKeyDown(true);
        game.ticks(5);
        // Five held ticks start the looping reel sound once, not once per tick; letting go stops
        // it once.
        assertEquals(1, count(game.output(), "loop better_fishing:reel"));
        game.minecraft.setUseKeyDown(false);
        game.ticks(5);
        assertEquals(1, count(game.output(), "stop better_fishing:reel"));

        Game quiet = new Game(dir.resolve("quiet"), 0);
        FenneTiaClientConfig.toggleLineSound();
        quiet.castAndWaitForBite();
        quiet.minecraft.setUseKeyDown(true);
        quiet.ticks(5);
        assertFalse(quiet.output().contains("better_fishing:reel"));
    }

    @Test
    void pullingDrawsTheRodWithThePullAnimationAndMovesTheLineStart() throws Exception {
        Game game = new Game(dir, 0);
        game.castAndWaitForBite();
        String rod = line(game, "hand: item 1 fishing_rod");
        String lineStart = line(game, "world: fishing line");
        // Before pulling, the rod is drawn at its resting first-person position.
        assertTrue(rod.endsWith("FIRST_PERSON_RIGHT_HAND at (0.500, -0.500, -0.700)"));

        game.minecraft.setUseKeyDown(true);
        game.ticks(3);
        // Each frame is drawn after a real 100 ms pause and one tick.
        for (int frame = 0; frame < 5; frame++) {
            Thread.sleep(100);
            game.ticks(1);
            game.minecraft.frame();
        }
        String pulledRod = line(game, "hand: item 1 fishing_rod");
        assertTrue(pulledRod.contains("FIRST_PERSON_RIGHT_HAND"));
        assertNotEquals(rod, pulledRod);
        // Compares only the part before " to ", the line's start point, which the pull must move.
        assertNotEquals(lineStart.substring(0, lineStart.indexOf(" to ")), line(game, "world: fishing line").substring(0, lineStart.indexOf(" to ")));
    }

    @Test
    void theHookSpriteHidesWhileAFishIsOnAndTheHookWhileTheCatchIsShown() {
        Game game = new Game(dir, 0);
        game.click();
        game.ticks(20);
        assertTrue(line(game, "world: fishing hook sprite") != null && line(game, "world: fishing line") != null);
        assertTrue(game.tickUntil(800, () -> game.catchOnHook() != null));
        // With something hooked the bobber sprite is gone but the line is still drawn.
        assertTrue(line(game, "world: fishing hook sprite") == null && line(game, "world: fishing line") != null);
        game.reelIn();
        game.ticks(2);
        // Once landed, nothing starting with "world: fishing" is drawn: neither sprite nor line.
        assertTrue(line(game, "world: fishing") == null);
    }
}
