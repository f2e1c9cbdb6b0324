/*
 * Drives the mod end to end on Fabric. A single @BeforeAll start writes a config file into a
 * temporary game directory, marks YACL as loaded, runs every client entrypoint and registers the
 * client commands into one shared dispatcher. Each test then acts through keys, frames, ticks,
 * scrolling, mouse turns, the HUD and screens, and checks the resulting FOV, turn vectors, drawn
 * lines, file contents and chat. Shared state lives in the companion and in ConfigHandler. Each
 * test starts from a copy of the values read at start; afterwards every key is released, two
 * frames run and the screen is closed so zoom state does not carry over.
 */
package dev.dalvifen.scopemod

import com.mojang.brigadier.CommandDispatcher
import com.mojang.brigadier.exceptions.CommandSyntaxException
import com.terraformersmc.modmenu.api.ModMenuApi
import dev.dalvifen.scopemod.config.ConfigFallbackScreen
import dev.dalvifen.scopemod.config.ConfigHandler
import dev.dalvifen.scopemod.config.ConfigurableValuesV4
import dev.dalvifen.scopemod.fabric.FabricPlatform
import dev.dalvifen.scopemod.expression.ExpressionError
import dev.isxander.yacl3.gui.YACLScreen
import java.nio.file.Path
import kotlin.io.path.createDirectories
import kotlin.io.path.createTempDirectory
import kotlin.io.path.readText
import kotlin.io.path.writeText
import net.fabricmc.api.ClientModInitializer
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents
import net.fabricmc.fabric.api.client.rendering.v1.level.LevelExtractionEvents
import net.fabricmc.loader.api.FabricLoader
import net.minecraft.client.gui.screens.Screen
import net.minecraft.client.player.LocalPlayer
import net.minecraft.commands.CommandBuildContext
import net.minecraft.network.chat.Component
import org.joml.Vector2d
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertInstanceOf
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.BeforeAll
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

/** What the mod does on Fabric, started as Fabric Loader starts the mod from fabric.mod.json. */
class FabricTest {
    companion object {
        private const val YACL = "yet_another_config_lib_v3"
        private val gameDir: Path = createTempDirectory()
        private val configFile = gameDir.resolve("config/scope.json")
        /**
         * One dispatcher for the whole class; commands are registered into it once, in start().
         */
        private val dispatcher = CommandDispatcher<FabricClientCommandSource>()
        /**
         * run() clears and refills this list and returns it, so a later run replaces what an
         * earlier caller holds. The debug test reads chat[1] straight after run for that reason.
         */
        private val chat = mutableListOf<String>()
        private lateinit var startValues: ConfigurableValuesV4

        @BeforeAll
        @JvmStatic
        fun start() {
            configFile.parent.createDirectories()
            // Non-default values show that the file was read. INSTANT lets zoom reach its target
            // within the two frames zoom() runs, enableDebug opens the debug command branch,
            // playSoundOnZoom drives the sound test and VIGNETTE the HUD test.
            configFile.writeText("""{"config_version": 4, "transition": "INSTANT", "enableDebug": true, "playSoundOnZoom": true, "overlay": "VIGNETTE"}""")
            val loader = FabricLoader.getInstance()
            loader.gameDir = gameDir
            // Marked loaded so the config screen comes from YACL. The fallback test removes it
            // only while it builds its screen.
            loader.loadedMods.add(YACL)
            loader.getEntrypoints("client", ClientModInitializer::class.java).forEach { it.onInitializeClient() }
            // Copied after the entrypoints ran, so it holds what was read from the file, and each
            // test restarts from it.
            startValues = ConfigHandler.values.copy()
            mc.player = LocalPlayer()
            ClientCommandRegistrationCallback.EVENT.invoker().register(dispatcher, CommandBuildContext())
        }

        fun run(command: String): List<String> {
            chat.clear()
            dispatcher.execute(command, FabricClientCommandSource { chat.add(it.string) })
            return chat
        }

        /**
         * Each frame waits 5 ms first so time-based transitions see time pass; two frames by
         * default.
         */
        fun frames(count: Int = 2) = repeat(count) {
            Thread.sleep(5)
            LevelExtractionEvents.END_EXTRACTION.invoker().endExtraction(mc)
        }

        fun zoom(down: Boolean) {
            key("key.scope.zoom").isDown = down
            // The frames let the mod notice the new key state.
            frames()
        }
    }

    @BeforeEach
    fun values() {
        // A copy, so tests that change fields in place never alter startValues.
        ConfigHandler.values = startValues.copy()
    }

    @AfterEach
    fun release() {
        // Releasing every key and running frames lets zoom return before the next test starts.
        mc.keyMappings.forEach { it.isDown = false }
        frames()
        mc.gui.setScreen(null)
    }

    @Test
    fun `starting registers the keys, the command and the callbacks, and reads the config`() {
        assertInstanceOf(FabricPlatform::class.java, ScopeMod.platform)
        // Exactly these four mappings, in this order, come from starting the mod.
        assertEquals(listOf("key.scope.zoom", "key.scope.increase", "key.scope.decrease", "key.scope.reset"), mc.keyMappings.map { it.name })
        assertEquals(ZoomTransition.INSTANT, startValues.transition)
        // 2^3^2 = 512. The command only exists because the file turned debug on.
        assertEquals(listOf("Result: 512.0"), run("scope debug eval \"2^3^2\""))
        zoom(true)
        // 17.5 is 70 divided by the default divisor 4. 70 is the unzoomed FOV seen after release
        // and 4 the divisor the config screen shows.
        assertEquals(17.5f, fov())
    }

    @Test
    fun `holding the zoom key zooms along the transition and releasing it returns`() {
        ConfigHandler.values.transition = ZoomTransition.LINEAR
        ConfigHandler.values.transitionTime = 0.2f
        key("key.scope.zoom").isDown = true
        // About fifty milliseconds into a 0.2 s linear transition, the FOV must lie strictly
        // between the two ends.
        frames(10)
        assertTrue(fov() in 17.6f..69f, "halfway: ${fov()}")
        // Sleeping past the transition time makes the next frames land on the target.
        Thread.sleep(200)
        frames()
        assertEquals(17.5f, fov(), 0.01f)
        // The HUD FOV follows the zoomed FOV.
        assertEquals(17.5f, hudFov(), 0.01f)
        zoom(false)
        // 250 ms exceeds the 0.2 s transition, so the return to 70 is complete.
        Thread.sleep(250)
        frames()
        assertEquals(70f, fov())
    }

    @Test
    fun `a fresh install zooms on C`() {
        // Goes through the physical C key rather than the mapping name, so this checks the default
        // binding.
        keyboard('C', true)
        frames()
        assertEquals(17.5f, fov())
    }

    @Test
    fun `scrolling while zooming changes the divisor instead of the hotbar`() {
        zoom(true)
        // 0 hotbar slots: the scroll is used up by the zoom.
        assertEquals(0, scroll(1.0))
        frames()
        // 14 = 70 / 5, so one scroll step raised the divisor from 4 to 5.
        assertEquals(14f, fov())
    }

    @Test
    fun `the zoom keys change the divisor while held and reset returns it`() {
        zoom(true)
        key("key.scope.increase").isDown = true
        frames(5)
        key("key.scope.increase").isDown = false
        frames()
        // Below 17.4 means the divisor went above about 4.02 while the key was held.
        assertTrue(fov() < 17.4f, "zoomed further: ${fov()}")
        key("key.scope.reset").isDown = true
        frames()
        assertEquals(17.5f, fov())
    }

    @Test
    fun `zoom sounds play on press and release`() {
        // Sounds show up as printed lines; playSoundOnZoom is on from the start file.
        assertTrue("Sound plays minecraft:item.spyglass.use" in printed { zoom(true) })
        assertTrue("Sound plays minecraft:item.spyglass.stop_using" in printed { zoom(false) })
    }

    @Test
    fun `the mouse turns through the mouse mode while zooming`() {
        // Without zoom the turn equals the raw deltas.
        assertEquals(Vector2d(10.0, 5.0), turn(10.0, 5.0))
        zoom(true)
        // Zoomed with divisor 4, each delta is a quarter: 10/4 = 2.5 and 5/4 = 1.25.
        assertEquals(Vector2d(2.5, 1.25), turn(10.0, 5.0))
        ConfigHandler.values.mouseMode = ZoomMouseMode.CINEMATIC
        val smoothed = turn(10.0, 5.0)
        // Cinematic smoothing gives less than the plain zoomed turn on a single call.
        assertTrue(smoothed.x > 0 && smoothed.x < 2.5, "smoothed: $smoothed")
    }

    @Test
    fun `the vignette is drawn while zooming`() {
        assertEquals(emptyList<String>(), hud())
        zoom(true)
        // The vignette covers the whole 854x480 HUD at alpha 0.2.
        assertEquals(listOf("texture scope:textures/zoom_overlay.png at 0,0 size 854x480, alpha 0.2"), hud())
    }

    @Test
    fun `saving writes the config file with its version`() {
        ConfigHandler.values.targetZoomDivisor = 6f
        ConfigHandler.saveConfig()
        val text = configFile.readText()
        // Both the version and the changed value must appear in the saved text.
        assertTrue("\"config_version\": 4" in text && "\"targetZoomDivisor\": 6.0" in text, text)
    }

    @Test
    fun `the YACL screen reads, writes and saves the options and applies presets`() {
        val modMenu = FabricLoader.getInstance().getEntrypoints("modmenu", ModMenuApi::class.java).single()
        mc.gui.setScreen(modMenu.modConfigScreenFactory.create(null))
        val screen = mc.screen as YACLScreen
        // Options are grouped under Basic and Advanced, and the divisor shows its default to two
        // decimals.
        assertTrue("# Basic" in drawn() && "# Advanced" in drawn() && "Zoom divisor: 4.00" in drawn())
        screen.set("Zoom divisor", "6")
        screen.set("Zoom multiplier", "target*2")
        // set only changes the screen's pending values; ConfigHandler changes on save.
        assertEquals(4f, ConfigHandler.values.targetZoomDivisor)
        screen.save()
        assertEquals(6f, ConfigHandler.values.targetZoomDivisor)
        assertTrue("\"targetZoomDivisor\": 6.0" in configFile.readText())
        // The expression field shows the highlighted tokens and a green Valid status.
        assertTrue("Zoom multiplier: {aqua:target}{light_purple:*}{gold:2}" in drawn() && "{green:Valid}" in drawn())
        screen.set("Zoom multiplier", "2*spam")
        // An unknown name turns red and the status shows the runner's message.
        assertTrue("{red:spam}" in drawn() && "{red:Unknown constant 'spam'}" in drawn())

        screen.click("Apply preset")
        assertNull(mc.screen)
        // Applying the preset closes the screen. The values become the defaults except the
        // multiplier expression saved earlier and enableDebug, and the file is rewritten.
        assertEquals(Presets.DEFAULT.values.copy(customZoomMultiplierExpression = "target*2", enableDebug = true), ConfigHandler.values)
        assertTrue("\"customZoomMultiplierExpression\": \"target*2\"" in configFile.readText())
    }

    @Test
    fun `without YACL the fallback screen links to YACL and closes to its parent`() {
        val parent = object : Screen(Component.literal("Mods")) {}
        FabricLoader.getInstance().loadedMods.remove(YACL)
        // YACL counts as missing only while the screen is built; finally restores it even if
        // building throws, so later tests keep YACL.
        try {
            mc.gui.setScreen(ScopeMod.getConfigScreen(parent))
        } finally {
            FabricLoader.getInstance().loadedMods.add(YACL)
        }
        assertInstanceOf(ConfigFallbackScreen::class.java, mc.screen)
        assertTrue("Scope needs YACL" in drawn() && "[Get YACL]" in drawn() && "[Close]" in drawn())
        // The Get YACL button opens the YACL page in the browser.
        assertTrue("Browser opens https://modrinth.com/mod/yacl" in printed { mc.screen!!.click("Get YACL") })
        mc.screen!!.click("Close")
        // Close shows the exact parent object again.
        assertSame(parent, mc.screen)
    }

    @Test
    fun `the config command opens the screen on the next tick`() {
        run("scope config")
        // The command does not open the screen immediately; the next end-of-tick event does.
        assertNull(mc.screen)
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(mc)
        assertInstanceOf(YACLScreen::class.java, mc.screen)
    }

    @Test
    fun `the debug commands tokenize, parse and evaluate`() {
        assertEquals("Token(type=Number, lexeme=1)", run("scope debug tokenize \"1+x\"").single().lines().first())
        // The parsed tree prints through the same indentation rules indentNested follows.
        assertEquals("OperatorExpression(\n  type=Plus,\n  left=Constant(\n    value=1.0\n  ),\n  right=Identifier(\n    name=x\n  )\n)", run("scope debug parse 1+x").single())
        assertEquals("Result: 3.0", run("scope debug eval \"1 + 2\" 3").first())
        // With three runs, the second chat line reports their timing.
        assertTrue(chat[1].startsWith("3 runs took "))
        // Evaluation errors are thrown out of the command rather than sent to chat.
        assertEquals("Unknown constant 'x'", assertThrows<ExpressionError> { run("scope debug eval 1+x") }.message)
    }

    @Test
    fun `the debug branch is hidden while debug is off and runs are refused below one`() {
        // A run count of 0 is refused by the argument's minimum of 1.
        assertTrue(assertThrows<CommandSyntaxException> { run("scope debug eval 1 0") }.message!!.contains("less than 1"))
        // Text that fails to tokenize still replies, with a null result.
        assertEquals("Result: null", run("scope debug eval \"1 $\" 1").first())
        ConfigHandler.values.enableDebug = false
        // With debug off the debug branch is not available, so the same command no longer parses.
        assertThrows<CommandSyntaxException> { run("scope debug eval 1") }
    }
}
