// Stand-in for Minecraft's start: starts the game with the mod, then plays it from commands read one a line.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

import net.minecraft.client.Minecraft;

public final class Main {
    private static final String HELP = "commands: look YAW PITCH | hold | release | tick [N] | key NAME | click TEXT | drag DX DY [B] | scroll N | frame | inventory | quit";

    private Main() {
    }

    /**
     * Only --gameDir and --seed are read, each as a flag followed by its value, and other
     * arguments are skipped; Minecraft's Main takes many more options and opens a window, rather
     * than reading commands from standard input.
     */
    public static void main(String[] args) throws Exception {
        File gameDir = new File(".");
        long seed = 0L;
        for (int i = 0; i + 1 < args.length; i += 2) {
            if (args[i].equals("--gameDir")) {
                gameDir = new File(args[i + 1]);
            } else if (args[i].equals("--seed")) {
                seed = Long.parseLong(args[i + 1]);
            }
        }
        Minecraft minecraft = new Minecraft(gameDir, seed, System.out);
        System.out.println("Game started (seed " + seed + "); " + HELP);

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null && !line.trim().equals("quit"); line = in.readLine()) {
            String[] words = line.trim().split("\\s+", 2);
            String[] numbers = words.length > 1 ? words[1].split("\\s+") : new String[0];
            System.out.println("> " + line.trim());
            switch (words[0]) {
                case "" -> { }
                case "look" -> minecraft.look(Float.parseFloat(numbers[0]), Float.parseFloat(numbers[1]));
                case "hold", "release" -> minecraft.setUseKeyDown(words[0].equals("hold"));
                case "tick" -> {
                    for (int i = numbers.length > 0 ? Integer.parseInt(numbers[0]) : 1; i > 0; i--) {
                        minecraft.tick();
                    }
                }
                case "key" -> minecraft.pressKey(words[1].trim().toUpperCase());
                case "click" -> say(minecraft.click(words[1].trim()), "no open screen has a button with that label");
                case "drag" -> say(minecraft.drag(Double.parseDouble(numbers[0]), Double.parseDouble(numbers[1]),
                    numbers.length > 2 ? Integer.parseInt(numbers[2]) : 0), "the drag did nothing");
                case "scroll" -> say(minecraft.scroll(Double.parseDouble(numbers[0])), "the scroll did nothing");
                case "frame" -> minecraft.frame().forEach(System.out::println);
                case "inventory" -> minecraft.inventory().forEach(System.out::println);
                default -> System.out.println(HELP);
            }
        }
    }

    private static void say(boolean done, String otherwise) {
        if (!done) {
            System.out.println(otherwise);
        }
    }
}
