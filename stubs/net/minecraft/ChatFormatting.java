// Stand-in for Minecraft's ChatFormatting: text colours and styles (the console prints plain text).
package net.minecraft;

public enum ChatFormatting {
	AQUA, BOLD, DARK_PURPLE, DARK_RED, GOLD, GRAY, GREEN, LIGHT_PURPLE, RED, YELLOW
}
