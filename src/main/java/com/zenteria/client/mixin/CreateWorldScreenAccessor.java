/*
 * Lets outside code call CreateWorldScreen's onCreate method, which otherwise is reachable only
 * inside that screen.
 */
package com.zenteria.client.mixin;

import net.minecraft.client.gui.screens.worldselection.CreateWorldScreen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(CreateWorldScreen.class)
public interface CreateWorldScreenAccessor {
    @Invoker("onCreate")
    void zenteRia$createWorld();
}
