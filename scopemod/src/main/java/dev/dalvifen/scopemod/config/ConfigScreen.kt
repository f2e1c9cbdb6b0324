/*
 * Builds the mod's YACL configuration screen. createYaclConfigScreen puts two categories together
 * from private group builders. Each ordinary option reads and writes one field of
 * ConfigHandler.values through a getter/setter binding, and its default comes from
 * Presets.DEFAULT.values; the screen's save action calls ConfigHandler.saveConfig. The preset
 * group works differently: its dropdown writes only to the file-level selectedPreset, and a button
 * then replaces ConfigHandler.values as a whole, saves and closes the screen. The three expression
 * options share one helper that rebuilds their description for the entered text, lists their extra
 * names and shows the result of Expressions.validate.
 */
package dev.dalvifen.scopemod.config

import dev.isxander.yacl3.api.Binding
import dev.isxander.yacl3.api.ButtonOption
import dev.isxander.yacl3.api.ConfigCategory
import dev.isxander.yacl3.api.Option
import dev.isxander.yacl3.api.OptionDescription
import dev.isxander.yacl3.api.OptionGroup
import dev.isxander.yacl3.api.StateManager
import dev.isxander.yacl3.api.YetAnotherConfigLib
import dev.isxander.yacl3.api.controller.EnumControllerBuilder
import dev.isxander.yacl3.gui.controllers.TickBoxController
import dev.isxander.yacl3.gui.controllers.slider.FloatSliderController
import dev.dalvifen.scopemod.Presets
import dev.dalvifen.scopemod.ZoomMouseMode
import dev.dalvifen.scopemod.ZoomOverlay
import dev.dalvifen.scopemod.ZoomTransition
import dev.dalvifen.scopemod.expression.Expressions
import dev.dalvifen.scopemod.expression.Function
import dev.dalvifen.scopemod.expression.defaultConstants
import dev.dalvifen.scopemod.expression.defaultFunctions
import net.minecraft.ChatFormatting
import net.minecraft.client.gui.screens.Screen
import net.minecraft.network.chat.Component
import net.minecraft.network.chat.TextColor

/**
 * Holds the preset picked in the dropdown and starts at Presets.DEFAULT. ConfigHandler never saves
 * it, and as a top-level variable it keeps its value between openings of the screen for as long as
 * the class stays loaded.
 */
private var selectedPreset = Presets.DEFAULT

/**
 * Entry point; parent is passed straight to generateScreen and may be null. Each call builds new
 * option objects through the group functions below.
 */
fun createYaclConfigScreen(parent: Screen?): Screen {
    // Groups appear in the order of the .group calls. The bindings only change
    // ConfigHandler.values in memory; writing to disk is left to the ConfigHandler.saveConfig save
    // callback.
    return YetAnotherConfigLib.createBuilder().title(Component.translatable("config.scope.title"))
        .category(
            ConfigCategory.createBuilder()
                .name(Component.translatable("config.scope.category.basic"))
                .group(generalOptions())
                .group(mouseOptions())
                .group(transitionOptions())
                .group(presetOptions())
                .build()
        )
        .category(
            ConfigCategory.createBuilder()
                .name(Component.translatable("config.scope.category.advanced"))
                .group(customExpressionOptions())
                .group(miscAdvancedOptions())
                .build()
        )
        .save(ConfigHandler::saveConfig)
        .build()
        .generateScreen(parent)
}

/**
 * Every option here follows one pattern: Binding.generic(default, getter, setter) over a field of
 * ConfigHandler.values, with the default taken from Presets.DEFAULT, so a reset returns to that
 * preset's value. The slider ranges keep the minimum divisor (1 to 4.5) and the maximum divisor (5
 * to 16) apart, so through this screen the minimum can never reach the maximum. The target divisor
 * slider spans 1 to 12 in 0.1 steps.
 */
private fun generalOptions() = OptionGroup.createBuilder()
    .name(Component.translatable("config.scope.general.title"))
    .option(
        Option.createBuilder<Float>()
            .name(Component.translatable("config.scope.general.zoomdivisor"))
            .description(OptionDescription.of(Component.translatable("config.scope.general.zoomdivisor.description")))
            .binding(
                Binding.generic(
                    Presets.DEFAULT.values.targetZoomDivisor,
                    { ConfigHandler.values.targetZoomDivisor },
                    { value -> ConfigHandler.values.targetZoomDivisor = value })
            )
            .customController { FloatSliderController(it, 1F, 12F, 0.1F) }
            .build()
    )
    .option(
        Option.createBuilder<Float>()
            .name(Component.translatable("config.scope.general.minzoomdivisor"))
            .description(OptionDescription.of(Component.translatable("config.scope.general.minzoomdivisor.description")))
            .binding(
                Binding.generic(
                    Presets.DEFAULT.values.minimumZoomDivisor,
                    { ConfigHandler.values.minimumZoomDivisor },
                    { value -> ConfigHandler.values.minimumZoomDivisor = value })
            )
            .customController { FloatSliderController(it, 1F, 4.5F, 0.1F) }
            .build()
    )
    .option(
        Option.createBuilder<Float>()
            .name(Component.translatable("config.scope.general.maxzoomdivisor"))
            .description(OptionDescription.of(Component.translatable("config.scope.general.maxzoomdivisor.description")))
            .binding(
                Binding.generic(
                    Presets.DEFAULT.values.maximumZoomDivisor,
                    { ConfigHandler.values.maximumZoomDivisor },
                    { value -> ConfigHandler.values.maximumZoomDivisor = value })
            )
            .customController { FloatSliderController(it, 5F, 16F, 0.1F) }
            .build()
    )
    .option(
        Option.createBuilder<Boolean>()
            .name(Component.translatable("config.scope.general.zoomscroll"))
            .description(OptionDescription.of(Component.translatable("config.scope.general.zoomscroll.description")))
            .binding(
                Binding.generic(
                    Presets.DEFAULT.values.scrollToZoom,
                    { ConfigHandler.values.scrollToZoom },
                    { value -> ConfigHandler.values.scrollToZoom = value })
            )
            .customController { TickBoxController(it) }
            .build()
    )
    .option(
        Option.createBuilder<Float>()
            .name(Component.translatable("config.scope.general.scrollmultiplier"))
            .description(OptionDescription.of(Component.translatable("config.scope.general.scrollmultiplier.description")))
            .binding(
                Binding.generic(
                    Presets.DEFAULT.values.scrollMultiplier,
                    { ConfigHandler.values.scrollMultiplier },
                    { value -> ConfigHandler.values.scrollMultiplier = value })
            )
            .customController {
                // Two decimals plus an x suffix, so 1.5 is drawn as 1.50x. String.format uses the
                // default locale, so some locales show a comma instead of a point. A 0.01 step
                // over 0.1 to 3 gives 290 steps.
                FloatSliderController(
                    it,
                    0.1F,
                    3F,
                    0.01F
                ) { v -> Component.literal(String.format("%.2fx", v)) }
            }
            .build()
    )
    .option(
        Option.createBuilder<Boolean>()
            .name(Component.translatable("config.scope.general.zoomhud"))
            .description(OptionDescription.of(Component.translatable("config.scope.general.zoomhud.description")))
            .binding(
                Binding.generic(
                    Presets.DEFAULT.values.zoomHud,
                    { ConfigHandler.values.zoomHud },
                    { value -> ConfigHandler.values.zoomHud = value })
            )
            .customController { TickBoxController(it) }
            .build()
    )
    .option(
        Option.createBuilder<Boolean>()
            .name(Component.translatable("config.scope.general.zoomsound"))
            .description(OptionDescription.of(Component.translatable("config.scope.general.zoomsound.description")))
            .binding(
                Binding.generic(
                    Presets.DEFAULT.values.playSoundOnZoom,
                    { ConfigHandler.values.playSoundOnZoom },
                    { value -> ConfigHandler.values.playSoundOnZoom = value })
            )
            .customController { TickBoxController(it) }
            .build()
    )
    .option(
        Option.createBuilder<ZoomOverlay>()
            .name(Component.translatable("config.scope.general.overlay"))
            .description(OptionDescription.of(Component.translatable("config.scope.general.overlay.description")))
            .binding(
                Binding.generic(
                    Presets.DEFAULT.values.overlay,
                    { ConfigHandler.values.overlay },
                    { value -> ConfigHandler.values.overlay = value })
            )
            .controller {
                // Cycles through the ZoomOverlay entries and labels each by its translationKey, so
                // every entry needs that property and a matching language key.
                EnumControllerBuilder.create(it)
                    .enumClass(ZoomOverlay::class.java)
                    .formatValue { entry -> Component.translatable(entry.translationKey) }
            }
            .build()
    )
    .build()

/**
 * The mouse group holds the mode enum and two float sliders: sensitivity runs from 0.05 to 4 and
 * the cinematic multiplier from 1 to 10, both in 0.01 steps.
 */
private fun mouseOptions() = OptionGroup.createBuilder()
    .name(Component.translatable("config.scope.mouse.title"))
    .option(
        Option.createBuilder<ZoomMouseMode>()
            .name(Component.translatable("config.scope.mouse.mode"))
            .description(OptionDescription.of(Component.translatable("config.scope.mouse.mode.description")))
            .binding(
                Binding.generic(
                    Presets.DEFAULT.values.mouseMode,
                    { ConfigHandler.values.mouseMode },
                    { value -> ConfigHandler.values.mouseMode = value })
            )
            .controller {
                // ZoomMouseMode entries are labelled through their translationKey, like the other
                // enum controllers.
                EnumControllerBuilder.create(it)
                    .enumClass(ZoomMouseMode::class.java)
                    .formatValue { entry -> Component.translatable(entry.translationKey) }
            }
            .build()
    )
    .option(
        Option.createBuilder<Float>()
            .name(Component.translatable("config.scope.mouse.sensitivity"))
            .description(OptionDescription.of(Component.translatable("config.scope.mouse.sensitivity.description")))
            .binding(
                Binding.generic(
                    Presets.DEFAULT.values.mouseSensitivity,
                    { ConfigHandler.values.mouseSensitivity },
                    { value -> ConfigHandler.values.mouseSensitivity = value })
            )
            .customController {
                // Uses the same two-decimal x formatter as the scroll multiplier, so the bounds
                // show as 0.05x and 4.00x.
                FloatSliderController(
                    it,
                    0.05F,
                    4F,
                    0.01F
                ) { v -> Component.literal(String.format("%.2fx", v)) }
            }
            .build()
    )
    .option(
        Option.createBuilder<Float>()
            .name(Component.translatable("config.scope.mouse.cinematicmultiplier"))
            .description(
                OptionDescription.of(
                    Component.translatable(
                        "config.scope.mouse.cinematicmultiplier.description"
                    )
                )
            )
            .binding(
                Binding.generic(
                    Presets.DEFAULT.values.cinematicMouseMultiplier,
                    { ConfigHandler.values.cinematicMouseMultiplier },
                    { value -> ConfigHandler.values.cinematicMouseMultiplier = value })
            )
            .customController { FloatSliderController(it, 1F, 10F, 0.01F) }
            .build()
    )
    .build()

/**
 * The transition group holds the transition style enum and its duration in seconds.
 */
private fun transitionOptions() = OptionGroup.createBuilder()
    .name(Component.translatable("config.scope.transition.title"))
    .option(
        Option.createBuilder<ZoomTransition>()
            .name(Component.translatable("config.scope.transition"))
            .description(OptionDescription.of(Component.translatable("config.scope.transition.description")))
            .binding(
                Binding.generic(
                    Presets.DEFAULT.values.transition,
                    { ConfigHandler.values.transition },
                    { value -> ConfigHandler.values.transition = value })
            )
            .controller {
                // ZoomTransition entries are labelled through their translationKey.
                EnumControllerBuilder.create(it)
                    .enumClass(ZoomTransition::class.java)
                    .formatValue { entry -> Component.translatable(entry.translationKey) }
            }
            .build()
    )
    .option(
        Option.createBuilder<Float>()
            .name(Component.translatable("config.scope.transition.time"))
            .description(OptionDescription.of(Component.translatable("config.scope.transition.time.description")))
            .binding(
                Binding.generic(
                    Presets.DEFAULT.values.transitionTime,
                    { ConfigHandler.values.transitionTime },
                    { value -> ConfigHandler.values.transitionTime = value })
            )
            .customController {
                // The duration is shown with an s suffix, so 0.5 becomes 0.50s. The 0.05 lower
                // bound means this screen cannot set the time to zero.
                FloatSliderController(it, 0.05F, 2F, 0.01F)
                { v -> Component.literal(String.format("%.2fs", v)) }
            }
            .build()
    )
    .build()

/**
 * Presets are applied in two steps: the dropdown only stores a choice in selectedPreset, and
 * nothing in ConfigHandler.values changes until the apply button runs.
 */
private fun presetOptions(): OptionGroup {
    // The selection option uses an instant state manager over selectedPreset. A change is written
    // there at once rather than on save, so the apply button reads the current pick.
    return OptionGroup.createBuilder()
        .name(Component.translatable("config.scope.preset.title"))
        .option(
            Option.createBuilder<Presets>()
                .name(Component.translatable("config.scope.preset.select"))
                .description(OptionDescription.of(Component.translatable("config.scope.preset.select.description")))
                .stateManager(
                    StateManager.createInstant(
                        Binding.generic(
                            Presets.DEFAULT,
                            { selectedPreset },
                            { value -> selectedPreset = value }
                        )
                    )
                )
                .controller {
                    // Presets entries are labelled by translationKey. Resetting this option brings
                    // back Presets.DEFAULT.
                    EnumControllerBuilder.create(it)
                        .enumClass(Presets::class.java)
                        .formatValue { entry -> Component.translatable(entry.translationKey) }
                }
                .build()
        )
        .option(
            ButtonOption.createBuilder()
                .name(Component.translatable("config.scope.preset.apply"))
                .description(OptionDescription.of(Component.translatable("config.scope.preset.apply.description")))
                .action { screen, _ ->
                    // Apply the preset but keep the user's custom expressions and debug setting
                    ConfigHandler.values = selectedPreset.values.copy(
                        customZoomMultiplierExpression = ConfigHandler.values.customZoomMultiplierExpression,
                        customOverlayAlphaExpression = ConfigHandler.values.customOverlayAlphaExpression,
                        customMouseModeExpression = ConfigHandler.values.customMouseModeExpression,
                        enableDebug = ConfigHandler.values.enableDebug,
                    )

                    // Writes to disk right away, because the new values were assigned directly
                    // rather than through any option binding.
                    ConfigHandler.saveConfig()
                    // screen may be null, hence the safe call. The open options were read before
                    // ConfigHandler.values was replaced, so closing the screen means they are not
                    // left showing the older values.
                    screen?.onClose()
                }
                .build()
        )
        .build()
}

/**
 * The group description lists the shared default function and constant names one per line, each
 * indented by two spaces, with functions in green and constants in aqua; the keys a and b would
 * render as "  a\n  b". joinToString adds no trailing newline, so the next heading follows
 * directly unless its translation begins with a line break.
 */
private fun customExpressionOptions() = OptionGroup.createBuilder()
    .name(Component.translatable("config.scope.expression.title"))
    .description(
        OptionDescription.of(
            Component.translatable("config.scope.expression.overview")
                .append(
                    Component.translatable("config.scope.expression.default_functions")
                        .withStyle(ChatFormatting.BOLD)
                )
                .append(
                    Component.literal(defaultFunctions.keys.joinToString("\n") { "  $it" })
                        .withColor(TextColor.GREEN)
                )
                .append(
                    Component.translatable("config.scope.expression.default_constants")
                        .withStyle(ChatFormatting.BOLD)
                )
                .append(
                    Component.literal(defaultConstants.keys.joinToString("\n") { "  $it" })
                        .withColor(TextColor.AQUA)
                )
        )
    )
    .option(
        expressionOption(
            name = Component.translatable("config.scope.expression.zoommultiplier"),
            baseDescription = Component.translatable("config.scope.expression.zoommultiplier.description"),
            binding = Binding.generic(
                Presets.DEFAULT.values.customZoomMultiplierExpression,
                { ConfigHandler.values.customZoomMultiplierExpression },
                { ConfigHandler.values.customZoomMultiplierExpression = it },
            ),
            constants = listOf(
                "zooming",
                "target",
                "current",
                "start",
                "transition_time",
                "frame_delta",
                "time",
                "time_progress",
            )
        )
    )
    .option(
        expressionOption(
            name = Component.translatable("config.scope.expression.overlayalpha"),
            baseDescription = Component.translatable("config.scope.expression.overlayalpha.description"),
            binding = Binding.generic(
                Presets.DEFAULT.values.customOverlayAlphaExpression,
                { ConfigHandler.values.customOverlayAlphaExpression },
                { ConfigHandler.values.customOverlayAlphaExpression = it },
            ),
            constants = listOf(
                "zooming",
                "target",
                "current",
                "start",
                "target_zoom",
                "transition_time",
                "frame_delta",
                "time",
                "time_progress",
            )
        )
    )
    .option(
        expressionOption(
            name = Component.translatable("config.scope.expression.mouse"),
            baseDescription = Component.translatable("config.scope.expression.mouse.description"),
            binding = Binding.generic(
                Presets.DEFAULT.values.customMouseModeExpression,
                { ConfigHandler.values.customMouseModeExpression },
                { ConfigHandler.values.customMouseModeExpression = it },
            ),
            constants = listOf(
                "mouse_delta",
                "time_delta",
                "vanilla_sensitivity",
                "sensitivity",
                "cinematic_multiplier",
                "zoom_multiplier",
            ),
            functions = listOf(
                "smooth" to 2
            )
        )
    )
    .build()

/**
 * Only the debug tick box is here. enableDebug is also one of the fields kept when a preset is
 * applied.
 */
private fun miscAdvancedOptions() = OptionGroup.createBuilder()
    .name(Component.translatable("config.scope.advanced.title"))
    .option(
        Option.createBuilder<Boolean>()
            .name(Component.translatable("config.scope.advanced.debug"))
            .description(OptionDescription.of(Component.translatable("config.scope.advanced.debug.description")))
            .binding(
                Binding.generic(
                    Presets.DEFAULT.values.enableDebug,
                    { ConfigHandler.values.enableDebug },
                    { value -> ConfigHandler.values.enableDebug = value })
            )
            .customController { TickBoxController(it) }
            .build()
    )
    .build()

/**
 * Builds a String option for one expression. constants are extra variable names, and functions are
 * pairs of a name and the Int passed as Function's second argument. Both default to empty, and the
 * same lists feed both the description and ExpressionController.
 */
private fun expressionOption(
    name: Component,
    baseDescription: Component,
    binding: Binding<String>,
    constants: List<String> = emptyList(),
    functions: List<Pair<String, Int>> = emptyList()
) = Option.createBuilder<String>()
    .name(name)
    .description { src ->
        // Placeholder functions and constants, only used to validate the expression
        var customFuncs = emptyMap<String, Function>()
        // Both maps stay empty when their list is empty, so validate then receives no extras.
        var customConsts = emptyMap<String, Float>()

        // The description lambda receives src, the option's current text, so the whole
        // description, status line included, is rebuilt for the value being shown.
        OptionDescription.createBuilder().apply {
            // Parts are added in this order: base text, the optional function list, the optional
            // constant list, then the status.
            text(baseDescription)

            // The blank line and heading are skipped when there are no extra functions; the
            // forEach below then adds nothing either.
            if (functions.isNotEmpty()) {
                text(Component.literal("\n"))
                text(
                    Component.translatable("config.scope.expression.additional_functions")
                        .withStyle(ChatFormatting.BOLD)
                )
                // Every placeholder returns 0f whatever its arguments are. If a name appears
                // twice, associate keeps the last pair.
                customFuncs = functions.associate {
                    it.first to Function(it.first, it.second) { 0f }
                }
            }

            // Names are listed in the given order, indented two spaces and in green, to match the
            // group's default function list.
            functions.forEach { (name, _) ->
                text(Component.literal("  $name").withColor(TextColor.GREEN))
            }

            // Constants use the same layout, listed in aqua.
            if (constants.isNotEmpty()) {
                text(Component.literal("\n"))
                text(
                    Component.translatable("config.scope.expression.additional_constants")
                        .withStyle(ChatFormatting.BOLD)
                )
                // Each extra constant is given 0f; duplicate names collapse into one key.
                customConsts = constants.associateWith { 0f }
            }

            constants.forEach { name ->
                text(Component.literal("  $name").withColor(TextColor.AQUA))
            }

            // This line break is always added; it separates the status heading from the last list,
            // or from the base text when there are no lists.
            text(Component.literal("\n"))
            text(
                Component.translatable("config.scope.expression.status")
                    .withStyle(ChatFormatting.BOLD)
            )

            // validate returns null on success and an error message otherwise. It checks src with
            // only this option's placeholder maps added as extras.
            val error = Expressions.validate(
                expression = src,
                extraVariables = customConsts,
                extraFunctions = customFuncs
            )

            // The error message is shown as it is, in red. The success word is a literal rather
            // than a translation key, so it is not localized.
            if (error != null) text(Component.literal(error).withColor(TextColor.RED))
            else text(Component.literal("Valid").withColor(TextColor.GREEN))
        }.build()
    }
    .customController { opt -> ExpressionController(opt, constants.toSet(), functions.map { it.first }.toSet()) }
    .binding(binding)
    .build()
