// Stand-in for the game's CommandBuildContext: the registries commands are built against.
package net.minecraft.commands;

public class CommandBuildContext {
}
