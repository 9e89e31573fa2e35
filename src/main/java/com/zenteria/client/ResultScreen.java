/*
 * Shows a received result as a full-screen, pausing summary with a single button. All text lines
 * are placed relative to a point 105 pixels above the vertical centre, and the button sits 92
 * pixels below the centre. On a screen 240 high, the title lands at y=15, the last stat line at
 * y=119 and the button at y=212.
 */
package com.zenteria.client;

import com.zenteria.ResultPayload;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class ResultScreen extends Screen {
    private final ResultPayload result;

    public ResultScreen(ResultPayload result) {
        super(Component.literal("CHEATER HUNT RESULT"));
        this.result = result;
    }

    @Override
    protected void init() {
        String buttonText = result.victory() ? "Return to Game" : "Respawn";
        addRenderableWidget(Button.builder(Component.literal(buttonText), button -> {
            // On a loss, a dead player is respawned before the screen closes. On a victory, or
            // with a living player, the button only closes the screen.
            if (!result.victory() && minecraft.player != null && !minecraft.player.isAlive()) {
                minecraft.player.respawn();
            }
            minecraft.setScreen(null);
        }).bounds(width / 2 - 75, height / 2 + 92, 150, 20).build());
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        int center = width / 2;
        int top = height / 2 - 105;
        // Colours are ARGB with full alpha: green for a victory, red otherwise.
        int titleColor = result.victory() ? 0xFF55FF55 : 0xFFFF5555;
        graphics.centeredText(font, result.victory() ? "CHEATER BANNED" : "GAME OVER", center, top, titleColor);
        graphics.centeredText(font, "CLEAR / SURVIVAL TIME  " + result.time(), center, top + 30, 0xFFFFD95A);
        graphics.centeredText(font, "DIFFICULTY  " + result.difficulty(), center, top + 50, 0xFFFFFFFF);
        graphics.centeredText(font, "PERFECT DODGES  " + result.dodges(), center, top + 72, 0xFF55FFFF);
        graphics.centeredText(font, "HITS TAKEN  " + result.hits(), center, top + 88, 0xFFFF8888);
        graphics.centeredText(font, "DECOY MISFIRES  " + result.decoys(), center, top + 104, 0xFFFF55FF);
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // An alpha of 0xE6 leaves the dark fill mostly opaque over the world behind it.
        graphics.fill(0, 0, width, height, 0xE6080812);
    }

    @Override
    public boolean isPauseScreen() {
        return true;
    }
}
