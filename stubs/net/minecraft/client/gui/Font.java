// Stand-in for Minecraft's font; text frames print text as it is.
package net.minecraft.client.gui;

public class Font {
}
