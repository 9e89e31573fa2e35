/*
 * At the end of the create-world screen's init, a pending automatic request sets the world name,
 * survival mode, normal difficulty, commands and structures on, and no bonus chest. It then hands
 * onCreate to the client's execute.
 */
package com.zenteria.client.mixin;

import com.zenteria.client.ZenteRiaClient;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.worldselection.CreateWorldScreen;
import net.minecraft.client.gui.screens.worldselection.WorldCreationUiState;
import net.minecraft.world.Difficulty;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(CreateWorldScreen.class)
public abstract class CreateWorldScreenMixin {
    @Inject(method = "init", at = @At("TAIL"))
    private void zenteRia$autoCreate(CallbackInfo ci) {
        // Consuming clears the flag, so a create-world screen opened by hand is left untouched.
        if (!ZenteRiaClient.consumeAutomaticWorldConfiguration()) {
            return;
        }
        CreateWorldScreen screen = (CreateWorldScreen) (Object) this;
        WorldCreationUiState state = screen.getUiState();
        state.setName(ZenteRiaClient.automaticWorldName());
        state.setGameMode(WorldCreationUiState.SelectedGameMode.SURVIVAL);
        state.setDifficulty(Difficulty.NORMAL);
        state.setAllowCommands(true);
        state.setGenerateStructures(true);
        state.setBonusChest(false);
        Minecraft.getInstance().execute(() -> ((CreateWorldScreenAccessor) screen).zenteRia$createWorld());
    }
}
