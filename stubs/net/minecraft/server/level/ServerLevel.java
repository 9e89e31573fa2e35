// Stand-in for Minecraft's ServerLevel: a flat world (solid below y 64, bedrock at the bottom), its changed blocks and its entities.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;

public final class ServerLevel {
	public static final int MIN_Y = -64;
	public static final int MAX_Y = 319;
	private final MinecraftServer server;
	private final Map<BlockPos, BlockState> changedBlocks = new HashMap<>();
	private final List<Entity> entities = new ArrayList<>();
	private final DamageSources damageSources = new DamageSources();

	public ServerLevel(MinecraftServer server) {
		this.server = server;
	}

	public MinecraftServer getServer() {
		return server;
	}

	public BlockState getBlockState(BlockPos pos) {
		BlockState changed = changedBlocks.get(pos);
		if (changed != null) {
			return changed;
		}
		int y = pos.getY();
		return (y == MIN_Y ? Blocks.BEDROCK : y > MIN_Y && y < 64 ? Blocks.STONE : Blocks.AIR).defaultBlockState();
	}

	public FluidState getFluidState(BlockPos pos) {
		return new FluidState();
	}

	/**
	 * This always returns true and updates no neighbours, while Minecraft returns false when the
	 * state does not change.
	 */
	public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
		changedBlocks.put(pos, state);
		return true;
	}

	/**
	 * dropBlock is ignored and no items drop, unlike Minecraft, which drops them when it is true.
	 */
	public boolean destroyBlock(BlockPos pos, boolean dropBlock, Entity breaker, int recursionLeft) {
		if (getBlockState(pos).isAir()) {
			return false;
		}
		return setBlockAndUpdate(pos, Blocks.AIR.defaultBlockState());
	}

	/** One above the highest non-air block of the column. */
	public int getHeight(Heightmap.Types type, int x, int z) {
		// The heightmap type is ignored, so every non-air block counts, where each of Minecraft's
		// types skips certain blocks.
		for (int y = MAX_Y; y >= MIN_Y; y--) {
			if (!getBlockState(new BlockPos(x, y, z)).isAir()) {
				return y + 1;
			}
		}
		return MIN_Y;
	}

	/** True when no block overlaps the box. */
	public boolean noCollision(Entity entity, AABB box) {
		for (int x = (int) Math.floor(box.minX); x < box.maxX; x++) {
			for (int y = (int) Math.floor(box.minY); y < box.maxY; y++) {
				for (int z = (int) Math.floor(box.minZ); z < box.maxZ; z++) {
					if (!getBlockState(new BlockPos(x, y, z)).isAir()) {
						return false;
					}
				}
			}
		}
		return true;
	}

	public boolean addFreshEntity(Entity entity) {
		entities.add(entity);
		return true;
	}

	public List<Entity> getAllEntities() {
		return entities;
	}

	public Entity getEntity(UUID id) {
		return entities.stream().filter(entity -> !entity.isRemoved() && entity.getUUID().equals(id)).findFirst().orElse(null);
	}

	public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
		return entities.stream()
				.filter(entity -> !entity.isRemoved() && type.isInstance(entity) && entity.getBoundingBox().intersects(box))
				.map(type::cast)
				.filter(filter)
				.toList();
	}

	public DamageSources damageSources() {
		return damageSources;
	}

	public void tick() {
		for (Entity entity : new ArrayList<>(entities)) {
			if (!entity.isRemoved()) {
				entity.tick();
			}
		}
		entities.removeIf(Entity::isRemoved);
	}

	/** Particles are not drawn: there is no renderer. */
	public void sendParticles(Object particle, double x, double y, double z, int count, double xDist, double yDist, double zDist, double speed) {
	}

	/** Sounds are not played: there are no speakers. */
	public void playSound(Entity except, double x, double y, double z, Object sound, SoundSource source, float volume, float pitch) {
	}
}
