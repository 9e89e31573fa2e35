// Stand-in for Minecraft's client: the open screen, the integrated server, client ticks, and the text console a player plays through.
package net.minecraft.client;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.gui.screens.worldselection.WorldCreationUiState;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.scores.DisplaySlot;
import net.minecraft.world.scores.Objective;
import net.minecraft.world.scores.ScoreAccess;

public final class Minecraft {
	private static final Minecraft INSTANCE = new Minecraft();
	private final List<Runnable> tasks = new ArrayList<>();
	private Screen screen;
	private MinecraftServer server;
	private ClientPacketListener connection;
	public LocalPlayer player;

	public static Minecraft getInstance() {
		return INSTANCE;
	}

	/** Null closes the screen; a screen is initialised at 427 x 240, then drawn once as text. */
	public void setScreen(Screen screen) {
		// The old screen is replaced without the removed() call that Minecraft makes on the screen
		// it closes.
		this.screen = screen;
		// Null only closes the screen here; Minecraft instead opens the title screen when no world
		// is loaded, or the death screen when the player is dead.
		if (screen == null) {
			return;
		}
		// Minecraft sizes the screen from the window's scaled GUI width and height; this stub
		// always uses a fixed size.
		screen.init(this, 427, 240);
		for (ScreenEvents.AfterInit listener : ScreenEvents.AFTER_INIT.listeners) {
			listener.afterInit(this, screen, 427, 240);
		}
		System.out.println("[screen] " + screen.getTitle().getString());
		GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
		screen.extractBackground(graphics, 0, 0, 0.0F);
		screen.extractRenderState(graphics, 0, 0, 0.0F);
	}

	/** Runs the task on the next client tick. */
	public void execute(Runnable task) {
		tasks.add(task);
	}

	public ClientPacketListener getConnection() {
		return connection;
	}

	/** Stops any running world, starts the integrated server with these settings and joins it. */
	public void createWorld(WorldCreationUiState settings) {
		stopServer();
		server = new MinecraftServer();
		System.out.println("[world] created " + settings);
		ServerPlayer joined = server.join();
		player = new LocalPlayer(joined);
		connection = new ClientPacketListener(server, joined, settings.isAllowCommands());
		setScreen(null);
	}

	private void stopServer() {
		if (server != null) {
			server.stop();
			server = null;
			player = null;
			connection = null;
		}
	}

	/** Reads the player's input a line at a time until "quit" or the end of input. */
	public void run(BufferedReader in) throws IOException {
		for (String line = in.readLine(); line != null && !line.trim().equals("quit"); line = in.readLine()) {
			input(line);
		}
		stopServer();
	}

	/** One console line; a line that can't be done prints an [error] line. */
	public void input(String line) {
		String[] words = line.trim().split("\\s+");
		try {
			switch (words[0]) {
				case "" -> {
				}
				case "click" -> click(line.trim().substring("click".length()).trim());
				case "wait" -> {
					for (int tick = Integer.parseInt(words[1]); tick > 0; tick--) {
						tick();
					}
				}
				case "tp" -> serverPlayer().teleportTo(Double.parseDouble(words[1]), Double.parseDouble(words[2]), Double.parseDouble(words[3]));
				case "give" -> serverPlayer().getInventory().add(new ItemStack(item(words[1]), words.length > 2 ? Integer.parseInt(words[2]) : 1));
				case "craft" -> craft(Identifier.parse(words[1]));
				case "use" -> use(item(words[1]), blockPos(words, 2));
				case "attack" -> attack();
				case "setblock" -> serverPlayer().level().setBlockAndUpdate(blockPos(words, 1), block(words[4]).defaultBlockState());
				case "hud" -> hud();
				case "title" -> {
					stopServer();
					setScreen(new TitleScreen());
				}
				default -> {
					if (!line.trim().startsWith("/")) {
						throw new IllegalArgumentException("unknown input: " + line.trim());
					}
					serverPlayer();
					connection.sendCommand(line.trim().substring(1));
				}
			}
		} catch (RuntimeException failure) {
			System.out.println("[error] " + failure.getMessage());
		}
	}

	/** A client tick (queued tasks, then END_CLIENT_TICK), then a server tick unless the open screen pauses the game. */
	private void tick() {
		List<Runnable> queued = new ArrayList<>(tasks);
		tasks.clear();
		queued.forEach(Runnable::run);
		for (ClientTickEvents.EndTick listener : ClientTickEvents.END_CLIENT_TICK.listeners) {
			listener.onEndTick(this);
		}
		if (server != null && (screen == null || !screen.isPauseScreen())) {
			server.tick();
		}
	}

	private void click(String label) {
		if (screen == null) {
			throw new IllegalStateException("no screen is open");
		}
		screen.children().stream().filter(button -> button.getMessage().getString().equals(label)).findFirst()
				.orElseThrow(() -> new IllegalArgumentException("no button \"" + label + "\" on " + screen.getTitle().getString()))
				.onPress();
	}

	private ServerPlayer serverPlayer() {
		if (server == null) {
			throw new IllegalStateException("no world is open");
		}
		return server.getPlayerList().getPlayers().get(0);
	}

	private static BlockPos blockPos(String[] words, int first) {
		return new BlockPos(Integer.parseInt(words[first]), Integer.parseInt(words[first + 1]), Integer.parseInt(words[first + 2]));
	}

	private static Item item(String id) {
		Item item = BuiltInRegistries.ITEM.getValue(Identifier.parse(id));
		if (item == null) {
			throw new IllegalArgumentException("unknown item " + id);
		}
		return item;
	}

	private static Block block(String id) {
		Block block = BuiltInRegistries.BLOCK.getValue(Identifier.parse(id));
		if (block == null) {
			throw new IllegalArgumentException("unknown block " + id);
		}
		return block;
	}

	/** Takes one of each ingredient (an item id or a #tag) out of the inventory, or nothing when one is missing. */
	private void craft(Identifier id) {
		InputStream in = Minecraft.class.getClassLoader().getResourceAsStream("data/" + id.namespace() + "/recipe/" + id.path() + ".json");
		if (in == null) {
			throw new IllegalArgumentException("unknown recipe " + id);
		}
		JsonObject recipe = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
		Inventory inventory = serverPlayer().getInventory();
		int[] taken = new int[36];
		for (JsonElement ingredient : recipe.getAsJsonArray("ingredients")) {
			String name = ingredient.getAsString();
			Predicate<ItemStack> fits = name.startsWith("#")
					? stack -> stack.is(TagKey.<Item>get(Identifier.parse(name.substring(1))))
					: stack -> stack.is(item(name));
			int slot = 0;
			while (slot < 36 && !(fits.test(inventory.getItem(slot)) && inventory.getItem(slot).getCount() > taken[slot])) {
				slot++;
			}
			if (slot == 36) {
				throw new IllegalStateException("missing " + name + " to craft " + id);
			}
			taken[slot]++;
		}
		for (int slot = 0; slot < 36; slot++) {
			inventory.getItem(slot).shrink(taken[slot]);
		}
		JsonObject result = recipe.getAsJsonObject("result");
		inventory.add(new ItemStack(item(result.get("id").getAsString()), result.has("count") ? result.get("count").getAsInt() : 1));
	}

	private void use(Item item, BlockPos pos) {
		ServerPlayer user = serverPlayer();
		for (int slot = 0; slot < user.getInventory().getContainerSize(); slot++) {
			ItemStack stack = user.getInventory().getItem(slot);
			if (stack.is(item)) {
				item.useOn(new UseOnContext(user, stack, pos));
				return;
			}
		}
		throw new IllegalStateException("no " + BuiltInRegistries.ITEM.getKey(item) + " in the inventory");
	}

	private void attack() {
		ServerPlayer attacker = serverPlayer();
		LivingEntity target = attacker.level().getAllEntities().stream()
				.filter(entity -> entity != attacker && entity.isAlive() && entity instanceof LivingEntity && entity.distanceToSqr(attacker) <= 4.0 * 4.0)
				.map(LivingEntity.class::cast)
				.min(Comparator.comparingDouble(attacker::distanceToSqr))
				.orElseThrow(() -> new IllegalStateException("nothing to attack within 4 blocks"));
		target.hurtServer(attacker.level(), attacker.level().damageSources().playerAttack(attacker), 9.0F);
	}

	private void hud() {
		ServerPlayer you = serverPlayer();
		Objective sidebar = server.getScoreboard().getDisplayObjective(DisplaySlot.SIDEBAR);
		if (sidebar != null) {
			System.out.println("[hud] sidebar " + sidebar.getDisplayName().getString());
			List<ScoreAccess> lines = new ArrayList<>();
			sidebar.getScores().forEach(lines::add);
			lines.sort(Comparator.comparingInt(ScoreAccess::get).reversed());
			lines.forEach(line -> System.out.println("[hud]   " + line.display().getString().replaceAll("§.", "")));
		}
		for (ServerBossEvent bossBar : you.getBossEvents()) {
			if (bossBar.isVisible()) {
				System.out.println("[hud] bossbar " + bossBar);
			}
		}
		System.out.println("[hud] you: " + you);
		System.out.println("[hud] effects " + you.getActiveEffects());
		for (int slot = 0; slot < you.getInventory().getContainerSize(); slot++) {
			if (!you.getInventory().getItem(slot).isEmpty()) {
				System.out.println("[hud] slot " + slot + ": " + you.getInventory().getItem(slot));
			}
		}
		for (Entity entity : you.level().getAllEntities()) {
			if (entity != you && !entity.isRemoved()) {
				System.out.println("[hud] entity " + entity);
			}
		}
	}
}
