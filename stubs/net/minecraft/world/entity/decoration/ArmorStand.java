// Stand-in for Minecraft's ArmorStand.
package net.minecraft.world.entity.decoration;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;

public final class ArmorStand extends LivingEntity {
	public ArmorStand(ServerLevel level, double x, double y, double z) {
		super("armor_stand", level);
		setPos(x, y, z);
	}
}
