/*
 * Loads the NeoForge entrypoint class by name and checks, through NeoForge's event buses and the
 * mod loading context, what it sets up. On the client it expects the NeoForge platform, four key
 * mappings, a client command that leads to a YACL screen, a YACL config screen factory and a
 * zoomed FOV. On a dedicated server it expects no platform and no factory. Each test prepares the
 * environment before Class.forName, which initializes the class.
 */
package dev.dalvifen.scopemod

import com.mojang.brigadier.CommandDispatcher
import dev.dalvifen.scopemod.config.ConfigHandler
import dev.dalvifen.scopemod.neoforge.NeoForgePlatform
import dev.isxander.yacl3.gui.YACLScreen
import kotlin.io.path.createTempDirectory
import net.minecraft.commands.CommandSourceStack
import net.neoforged.api.distmarker.Dist
import net.neoforged.fml.ModContainer
import net.neoforged.fml.ModList
import net.neoforged.fml.ModLoadingContext
import net.neoforged.fml.loading.FMLEnvironment
import net.neoforged.fml.loading.FMLPaths
import net.neoforged.neoforge.client.event.ClientTickEvent
import net.neoforged.neoforge.client.event.ExtractLevelRenderStateEvent
import net.neoforged.neoforge.client.event.RegisterClientCommandsEvent
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent
import net.neoforged.neoforge.client.gui.IConfigScreenFactory
import net.neoforged.neoforge.common.NeoForge
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertInstanceOf
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import thedarkcolour.kotlinforforge.neoforge.KotlinModLoadingContext

private const val ENTRYPOINT = "dev.dalvifen.scopemod.neoforge.NeoForgeEntrypoint"

/** NeoForge builds the @Mod object; each dist in a JVM of its own, as ScopeMod starts once. */
class NeoForgeTest {
    @Test
    fun `on the client the mod joins the NeoForge buses and the mod list's config screen`() {
        // A fresh temporary game directory, so no files from an earlier run are found.
        FMLPaths.gameDir = createTempDirectory()
        ModList.get().loadedMods.add("yet_another_config_lib_v3")
        // Initializing the class runs its static setup, so the game directory and the mod list are
        // set before this line.
        Class.forName(ENTRYPOINT)
        assertInstanceOf(NeoForgePlatform::class.java, ScopeMod.platform)

        KotlinModLoadingContext.get().kEventBus.post(RegisterKeyMappingsEvent())
        assertEquals(4, mc.keyMappings.size)
        val dispatcher = CommandDispatcher<CommandSourceStack>()
        NeoForge.EVENT_BUS.post(RegisterClientCommandsEvent(dispatcher))
        dispatcher.execute("scope config", CommandSourceStack { })
        NeoForge.EVENT_BUS.post(ClientTickEvent.Post())
        assertInstanceOf(YACLScreen::class.java, mc.screen)

        val factory = ModLoadingContext.get().getExtensionPoint(IConfigScreenFactory::class.java)
        assertInstanceOf(YACLScreen::class.java, factory.createScreen(ModContainer("scope"), null))

        ConfigHandler.values.transition = ZoomTransition.INSTANT
        key("key.scope.zoom").isDown = true
        repeat(2) { NeoForge.EVENT_BUS.post(ExtractLevelRenderStateEvent()) }
        // The INSTANT transition and two render-state events give the zoomed FOV at once: the 70
        // degree base divided by 4, or 17.5.
        assertEquals(17.5f, fov())
    }
}

class NeoForgeServerTest {
    @Test
    fun `on a dedicated server the mod does nothing`() {
        FMLEnvironment.dist = Dist.DEDICATED_SERVER
        Class.forName(ENTRYPOINT)
        // The platform was never assigned; an unset lateinit property throws this when it is read.
        assertThrows<UninitializedPropertyAccessException> { ScopeMod.platform }
        // With no client dist, no config screen factory is registered.
        assertNull(ModLoadingContext.get().getExtensionPoint(IConfigScreenFactory::class.java))
    }
}
