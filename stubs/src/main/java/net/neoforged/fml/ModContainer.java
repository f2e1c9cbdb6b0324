// Stand-in for FML's ModContainer: one loaded mod.
package net.neoforged.fml;

/**
 * The game's is an abstract class read through getModId().
 */
public record ModContainer(String modId) {
}
