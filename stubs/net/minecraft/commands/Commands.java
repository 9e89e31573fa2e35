// Stand-in for Minecraft's Commands: the builders of command tree nodes and their permission checks.
package net.minecraft.commands;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.ArgumentBuilder;

import java.util.function.Predicate;

public final class Commands {
	public static final int LEVEL_GAMEMASTERS = 2;

	public static Predicate<CommandSourceStack> hasPermission(int level) {
		return source -> source.hasPermission(level);
	}

	public static ArgumentBuilder<CommandSourceStack> literal(String name) {
		return ArgumentBuilder.literal(name);
	}

	public static ArgumentBuilder<CommandSourceStack> argument(String name, ArgumentType<?> type) {
		return ArgumentBuilder.argument(name, type);
	}
}
