// Stand-in for Brigadier's BoolArgumentType: the words true and false.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;

public final class BoolArgumentType implements ArgumentType<Boolean> {
	public static BoolArgumentType bool() {
		return new BoolArgumentType();
	}

	public static boolean getBool(CommandContext<?> context, String name) {
		return context.getArgument(name, Boolean.class);
	}

	@Override
	public Boolean parse(String word) {
		// Other words give null here; Brigadier throws instead.
		return word.equals("true") ? Boolean.TRUE : word.equals("false") ? Boolean.FALSE : null;
	}
}
