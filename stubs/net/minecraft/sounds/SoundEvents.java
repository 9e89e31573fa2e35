// Stand-in for Minecraft's SoundEvents: sounds are named and not played (no speakers).
package net.minecraft.sounds;

public final class SoundEvents {
	/**
	 * These are plain name strings; Minecraft's fields hold sound event objects.
	 */
	public static final String ANVIL_LAND = "block.anvil.land";
	public static final String ARMOR_STAND_BREAK = "entity.armor_stand.break";
	public static final String ARROW_SHOOT = "entity.arrow.shoot";
	public static final String CROSSBOW_SHOOT = "item.crossbow.shoot";
	public static final String DRAGON_FIREBALL_EXPLODE = "entity.dragon_fireball.explode";
	public static final String GENERIC_EXPLODE = "entity.generic.explode";
	public static final String GLASS_BREAK = "block.glass.break";
	public static final String NOTE_BLOCK_HAT = "block.note_block.hat";
}
