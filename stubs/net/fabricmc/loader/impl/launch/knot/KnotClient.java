// Stand-in for Fabric Loader's Knot client launcher: applies the mod's mixins, runs its entrypoints and starts the client.
package net.fabricmc.loader.impl.launch.knot;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.instrument.ClassFileTransformer;
import java.lang.invoke.MethodHandles;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;

import net.bytebuddy.agent.ByteBuddyAgent;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class KnotClient {
	private static boolean launched;

	/**
	 * Reads console lines from standard input; Fabric's Knot instead starts the game's own main
	 * class with these arguments.
	 */
	public static void main(String[] args) throws Exception {
		launch();
		Minecraft.getInstance().run(new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)));
	}

	/** Loads the mod once: mixins, registries, both entrypoints, then the title screen. */
	public static synchronized void launch() throws Exception {
		if (launched) {
			return;
		}
		launched = true;
		ClassLoader loader = KnotClient.class.getClassLoader();
		JsonObject mod = new JsonParser().parse(new InputStreamReader(loader.getResourceAsStream("fabric.mod.json"), StandardCharsets.UTF_8)).getAsJsonObject();

		MixinBootstrap.init();
		MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
		for (JsonElement config : mod.getAsJsonArray("mixins")) {
			Mixins.addConfiguration(config.getAsString());
		}
		Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
		gotoPhase.setAccessible(true);
		gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
		gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
		IMixinTransformer transformer = MixinServiceKnot.transformerFactory.createTransformer();
		ByteBuddyAgent.install().addTransformer(new ClassFileTransformer() {
			@Override
			public byte[] transform(ClassLoader classLoader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
				if (classLoader != loader || redefined != null) {
					return null;
				}
				try {
					byte[] transformed = transformer.transformClassBytes(name.replace('/', '.'), name.replace('/', '.'), bytes);
					return transformed == bytes ? null : transformed;
				} catch (Throwable failure) {
					// A failed transform is printed and the class loads unchanged here; in Fabric,
					// a failed mixin stops that class from loading.
					failure.printStackTrace();
					return null;
				}
			}
		});

		for (Class<?> registry : new Class<?>[]{Blocks.class, Items.class, BlockTags.class, ItemTags.class}) {
			MethodHandles.lookup().ensureInitialized(registry);
		}
		JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
		// Each entrypoint is built only through its no-argument constructor; Fabric also accepts
		// method and field references there.
		for (JsonElement entrypoint : entrypoints.getAsJsonArray("main")) {
			((ModInitializer) create(loader, entrypoint)).onInitialize();
		}
		for (JsonElement entrypoint : entrypoints.getAsJsonArray("client")) {
			((ClientModInitializer) create(loader, entrypoint)).onInitializeClient();
		}
		Minecraft.getInstance().setScreen(new TitleScreen());
	}

	private static Object create(ClassLoader loader, JsonElement name) throws ReflectiveOperationException {
		return Class.forName(name.getAsString(), true, loader).getDeclaredConstructor().newInstance();
	}
}
