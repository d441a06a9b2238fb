// Stand-in for Minecraft's camera types; the stand-in always looks in first person.
package net.minecraft.client;

public enum CameraType {
    FIRST_PERSON
}
