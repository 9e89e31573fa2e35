// Stand-in for Minecraft's Component: a piece of chat text; styles are accepted and not kept.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public record Component(String text) {
	public static Component literal(String text) {
		return new Component(text);
	}

	public Component withStyle(ChatFormatting... styles) {
		return this;
	}

	public String getString() {
		return text;
	}
}
