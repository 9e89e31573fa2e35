// Stand-in for Brigadier's ArgumentType: parses one word, or gives null when the word doesn't fit.
package com.mojang.brigadier.arguments;

public interface ArgumentType<T> {
	T parse(String word);
}
