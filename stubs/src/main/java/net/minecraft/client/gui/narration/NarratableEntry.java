// Stand-in for Minecraft's NarratableEntry: marks something the narrator could read out.
package net.minecraft.client.gui.narration;

/**
 * Empty here, unlike Minecraft's.
 */
public interface NarratableEntry {
}
