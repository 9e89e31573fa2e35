// Stand-in for Minecraft's Entity: position, motion, tags, and the flat world's falling rule.
package net.minecraft.world.entity;

import java.util.HashSet;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
	private final String type;
	private final UUID uuid = UUID.randomUUID();
	private final Set<String> tags = new HashSet<>();
	private final Random random = new Random();
	protected final ServerLevel level;
	private double x;
	private double y;
	private double z;
	private float yRot;
	private Vec3 deltaMovement = Vec3.ZERO;
	public boolean hurtMarked;
	private boolean removed;
	private boolean invulnerable;
	private boolean glowing;
	private Component customName;

	protected Entity(String type, ServerLevel level) {
		this.type = type;
		this.level = level;
	}

	/** Falls one block a tick while the block under it is air. */
	public void tick() {
		// The drop is a whole block per tick with no speed build-up, unlike Minecraft's
		// accelerating gravity.
		if (level.getBlockState(blockPosition().below()).isAir() && y > ServerLevel.MIN_Y) {
			y -= 1.0;
		}
	}

	public ServerLevel level() {
		return level;
	}

	public UUID getUUID() {
		return uuid;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public double getZ() {
		return z;
	}

	public int getBlockX() {
		return blockPosition().getX();
	}

	public int getBlockZ() {
		return blockPosition().getZ();
	}

	public double getEyeY() {
		// Every entity's eyes sit 1.62 above its feet here; in Minecraft the height depends on the
		// entity type and pose.
		return y + 1.62;
	}

	public Vec3 position() {
		return new Vec3(x, y, z);
	}

	public Vec3 getEyePosition() {
		return new Vec3(x, getEyeY(), z);
	}

	public BlockPos blockPosition() {
		return BlockPos.containing(x, y, z);
	}

	public AABB getBoundingBox() {
		// Every entity gets a 0.6 by 1.8 box, where Minecraft sizes it by entity type.
		return new AABB(x - 0.3, y, z - 0.3, x + 0.3, y + 1.8, z + 0.3);
	}

	public void setPos(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public void setPos(Vec3 position) {
		setPos(position.x, position.y, position.z);
	}

	public void teleportTo(double x, double y, double z) {
		setPos(x, y, z);
	}

	/** The stand-in has one level: this teleports within it. */
	public boolean teleportTo(ServerLevel level, double x, double y, double z, Set<?> relatives, float yRot, float xRot, boolean resetCamera) {
		snapTo(x, y, z, yRot, xRot);
		return true;
	}

	public void snapTo(double x, double y, double z, float yRot, float xRot) {
		setPos(x, y, z);
		// xRot is ignored here.
		this.yRot = yRot;
	}

	public float getYRot() {
		return yRot;
	}

	public Vec3 getLookAngle() {
		double radians = Math.toRadians(yRot);
		return new Vec3(-Math.sin(radians), 0.0, Math.cos(radians));
	}

	public Vec3 getDeltaMovement() {
		return deltaMovement;
	}

	public void setDeltaMovement(Vec3 deltaMovement) {
		this.deltaMovement = deltaMovement;
	}

	public double distanceToSqr(double x, double y, double z) {
		double dx = this.x - x;
		double dy = this.y - y;
		double dz = this.z - z;
		return dx * dx + dy * dy + dz * dz;
	}

	public double distanceToSqr(Entity other) {
		return distanceToSqr(other.x, other.y, other.z);
	}

	public Random getRandom() {
		return random;
	}

	public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
		return false;
	}

	public boolean isAlive() {
		return !removed;
	}

	public boolean isRemoved() {
		return removed;
	}

	public void discard() {
		removed = true;
	}

	public boolean isInvulnerable() {
		return invulnerable;
	}

	public void setInvulnerable(boolean invulnerable) {
		this.invulnerable = invulnerable;
	}

	public void setGlowingTag(boolean glowing) {
		this.glowing = glowing;
	}

	public Set<String> entityTags() {
		return tags;
	}

	public boolean addTag(String tag) {
		return tags.add(tag);
	}

	public void setCustomName(Component customName) {
		this.customName = customName;
	}

	public void setCustomNameVisible(boolean visible) {
	}

	/** The console's line for this entity. */
	@Override
	public String toString() {
		return String.format("%s%s at %.2f %.2f %.2f", type, customName != null ? " \"" + customName.getString() + "\"" : "", x, y, z)
				+ (tags.isEmpty() ? "" : " tags " + tags) + (invulnerable ? " invulnerable" : "") + (glowing ? " glowing" : "");
	}
}
