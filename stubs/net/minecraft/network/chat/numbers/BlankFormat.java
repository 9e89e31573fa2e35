// Stand-in for Minecraft's BlankFormat: scores shown without their number.
package net.minecraft.network.chat.numbers;

public final class BlankFormat {
	public static final BlankFormat INSTANCE = new BlankFormat();
}
