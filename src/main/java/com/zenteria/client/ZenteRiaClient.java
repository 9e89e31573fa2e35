/*
 * Adds three difficulty buttons to the title screen; each one creates a new world and then starts
 * the hunt by command. createAndStartWorld sets shared static flags. The create-world mixin
 * consumes configureAutomaticWorld once to fill in and submit the form. The tick handler then
 * waits until a player and connection exist, counts 40 ticks and sends the start command with the
 * chosen mode. Incoming result packets open the result screen.
 */
package com.zenteria.client;

import com.zenteria.ResultPayload;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.client.screen.v1.Screens;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.gui.screens.worldselection.CreateWorldScreen;
import net.minecraft.network.chat.Component;

public final class ZenteRiaClient implements ClientModInitializer {
    private static final DateTimeFormatter WORLD_NAME_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd_HH-mm-ss");
    /**
     * Set by createAndStartWorld and cleared by the first consumeAutomaticWorldConfiguration call,
     * so only one create-world screen is auto-filled per button press.
     */
    private static boolean configureAutomaticWorld;
    private static boolean startGameAfterJoin;
    private static String automaticMode = "normal";
    private static int joinedTicks;

    @Override
    public void onInitializeClient() {
        ClientPlayNetworking.registerGlobalReceiver(
                ResultPayload.TYPE,
                (payload, context) -> context.client().execute(() -> context.client().setScreen(new ResultScreen(payload)))
        );

        ScreenEvents.AFTER_INIT.register((client, screen, scaledWidth, scaledHeight) -> {
            if (!(screen instanceof TitleScreen)) {
                return;
            }
            Screens.getWidgets(screen).add(Button.builder(Component.literal("HUNT EASY"), button -> createAndStartWorld("easy"))
                    .bounds(Math.max(5, scaledWidth - 135), 8, 125, 20).build());
            Screens.getWidgets(screen).add(Button.builder(Component.literal("HUNT NORMAL"), button -> createAndStartWorld("normal"))
                    .bounds(Math.max(5, scaledWidth - 135), 32, 125, 20).build());
            Screens.getWidgets(screen).add(Button.builder(Component.literal("HUNT HARD"), button -> createAndStartWorld("hard"))
                    .bounds(Math.max(5, scaledWidth - 135), 56, 125, 20).build());
        });

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            if (startGameAfterJoin && client.player != null && client.getConnection() != null) {
                // The counter resets on any tick without a pending start or a connection, so the
                // 40 ticks (two seconds at 20 ticks per second) must be consecutive while joined.
                if (++joinedTicks < 40) {
                    return;
                }
                client.getConnection().sendCommand("cheatergame start aimbot " + automaticMode);
                // Clearing the flag after the first send stops the command, such as "cheatergame
                // start aimbot hard", from repeating.
                startGameAfterJoin = false;
                joinedTicks = 0;
            } else {
                joinedTicks = 0;
            }
        });
    }

    public static void createAndStartWorld(String mode) {
        Minecraft client = Minecraft.getInstance();
        automaticMode = mode;
        configureAutomaticWorld = true;
        startGameAfterJoin = true;
        joinedTicks = 0;
        // Cancelling returns to a fresh title screen, but startGameAfterJoin stays set until a
        // world is next joined.
        CreateWorldScreen.openFresh(client, () -> client.setScreen(new TitleScreen()));
    }

    public static boolean consumeAutomaticWorldConfiguration() {
        if (!configureAutomaticWorld) {
            return false;
        }
        configureAutomaticWorld = false;
        return true;
    }

    public static String automaticWorldName() {
        // Upper-cases only the first letter, turning "hard" into "Hard"; the mode must be
        // non-empty for substring(0, 1). The local time is appended.
        String label = automaticMode.substring(0, 1).toUpperCase() + automaticMode.substring(1);
        return "Cheater Hunt " + label + " " + LocalDateTime.now().format(WORLD_NAME_TIME);
    }
}
