package dev.dalvifen.scopemod.fabric

import com.terraformersmc.modmenu.api.ConfigScreenFactory
import com.terraformersmc.modmenu.api.ModMenuApi

import dev.dalvifen.scopemod.ScopeMod

/** ModMenu integration that exposes the configuration screen factory provided by [ScopeMod]. */
class ModMenuIntegration : ModMenuApi {
    /**
     * Mod Menu calls this factory with the screen to return to when the config screen closes.
     */
    override fun getModConfigScreenFactory(): ConfigScreenFactory<*> {
        return ConfigScreenFactory { parent -> ScopeMod.getConfigScreen(parent) }
    }
}
