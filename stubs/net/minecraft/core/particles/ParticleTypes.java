// Stand-in for Minecraft's ParticleTypes: particles are named and not drawn (no renderer).
package net.minecraft.core.particles;

/**
 * Minecraft's particle types are objects; these are plain name strings.
 */
public final class ParticleTypes {
	public static final String ANGRY_VILLAGER = "angry_villager";
	public static final String CRIT = "crit";
	public static final String ELECTRIC_SPARK = "electric_spark";
	public static final String EXPLOSION = "explosion";
	public static final String EXPLOSION_EMITTER = "explosion_emitter";
	public static final String FLAME = "flame";
	public static final String POOF = "poof";
	public static final String PORTAL = "portal";
	public static final String SMOKE = "smoke";
	public static final String SNOWFLAKE = "snowflake";
	public static final String WITCH = "witch";
}
