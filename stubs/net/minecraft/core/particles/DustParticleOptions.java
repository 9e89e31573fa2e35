// Stand-in for Minecraft's DustParticleOptions: a coloured dust particle (nothing is drawn).
package net.minecraft.core.particles;

public record DustParticleOptions(int color, float scale) {
	public static final DustParticleOptions REDSTONE = new DustParticleOptions(0xFF0000, 1.0F);
}
