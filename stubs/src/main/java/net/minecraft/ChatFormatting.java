// Stand-in for the game's ChatFormatting: the text styles the mod uses.
package net.minecraft;

public enum ChatFormatting { BOLD }
