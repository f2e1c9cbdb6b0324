/*
 * Adapts the mod's platform interface to NeoForge by resolving the config file inside the loader's
 * config directory and checking whether the config library is loaded. `init` connects game events
 * to the mod. Client ticks and level render-state extraction only invoke the callbacks stored by
 * the setters, so those events do nothing until a callback is set.
 */
package dev.dalvifen.scopemod.neoforge

import com.mojang.brigadier.tree.LiteralCommandNode
import dev.dalvifen.scopemod.Keybinds
import dev.dalvifen.scopemod.ModPlatform
import dev.dalvifen.scopemod.ScopeMod
import dev.dalvifen.scopemod.commands
import net.minecraft.commands.CommandSourceStack
import net.neoforged.bus.api.SubscribeEvent
import net.neoforged.fml.ModList
import net.neoforged.fml.ModLoadingContext
import net.neoforged.fml.loading.FMLPaths
import net.neoforged.neoforge.client.event.ClientTickEvent
import net.neoforged.neoforge.client.event.ExtractLevelRenderStateEvent
import net.neoforged.neoforge.client.event.RegisterClientCommandsEvent
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent
import net.neoforged.neoforge.client.gui.IConfigScreenFactory
import net.neoforged.neoforge.common.NeoForge
import thedarkcolour.kotlinforforge.neoforge.KotlinModLoadingContext
import java.nio.file.Path

class NeoForgePlatform : ModPlatform {
    override val platformName = "NeoForge"

    override val configPath: Path
        get() = FMLPaths.CONFIGDIR.get().resolve("scope.json")

    /**
     * Both stay null until their setter runs. Calling a setter again replaces the previous
     * callback, so only the latest one fires.
     */
    private var onTickCallback: (() -> Unit)? = null
    private var onFrameCallback: (() -> Unit)? = null

    override fun setTickCallback(onTick: () -> Unit) {
        this.onTickCallback = onTick
    }

    override fun setFrameCallback(onFrame: () -> Unit) {
        this.onFrameCallback = onFrame
    }

    override fun isYaclPresent(): Boolean =
        ModList.get().isLoaded("yet_another_config_lib_v3")

    override fun init() {
        // An anonymous object carries the `@SubscribeEvent` methods so the bus can discover and
        // register them together.
        NeoForge.EVENT_BUS.register(object {
            @SubscribeEvent
            fun onClientTick(@Suppress("unused") event: ClientTickEvent.Post) {
                onTickCallback?.invoke()
            }

            @SubscribeEvent
            fun onExtractRenderState(@Suppress("unused") event: ExtractLevelRenderStateEvent) {
                onFrameCallback?.invoke()
            }

            @SubscribeEvent
            fun onAddClientCommands(event: RegisterClientCommandsEvent): LiteralCommandNode<CommandSourceStack> = event.dispatcher.register(
                commands(CommandSourceStack::sendSystemMessage),
            )
        })

        // Key mappings are registered on the mod event bus
        KotlinModLoadingContext.get().kEventBus.register(object {
            @SubscribeEvent
            fun onAddKeybinds(event: RegisterKeyMappingsEvent) {
                // A mapping not registered through this event does not appear in the controls
                // screen.
                for (keyMapping in Keybinds.all) {
                    event.register(keyMapping)
                }
            }
        })

        // Supplies the config screen opened from the mod list, with `parent` as the screen to
        // return to.
        ModLoadingContext.get().registerExtensionPoint(IConfigScreenFactory::class.java) {
            IConfigScreenFactory { _, parent ->
                ScopeMod.getConfigScreen(parent)
            }
        }
    }
}
