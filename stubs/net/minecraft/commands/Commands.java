// Stand-in for Minecraft's Commands: the builders of command tree nodes.
package net.minecraft.commands;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.ArgumentBuilder;

public final class Commands {
	public static ArgumentBuilder<CommandSourceStack> literal(String name) {
		return ArgumentBuilder.literal(name);
	}

	public static ArgumentBuilder<CommandSourceStack> argument(String name, ArgumentType<?> type) {
		return ArgumentBuilder.argument(name, type);
	}
}
