// Stand-in for Minecraft's MobEffects: effects by name.
package net.minecraft.world.effect;

public final class MobEffects {
	public static final String MINING_FATIGUE = "mining_fatigue";
	public static final String NIGHT_VISION = "night_vision";
	public static final String SLOWNESS = "slowness";
}
