// Stand-in for Minecraft's DeltaTracker: the game ticks elapsed since the last frame.
package net.minecraft.client;

public interface DeltaTracker {
    float getGameTimeDeltaTicks();
}
