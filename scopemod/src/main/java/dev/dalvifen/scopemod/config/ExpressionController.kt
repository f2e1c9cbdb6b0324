package dev.dalvifen.scopemod.config

import dev.isxander.yacl3.api.Option
import dev.isxander.yacl3.gui.controllers.string.IStringController
import dev.dalvifen.scopemod.expression.Expressions
import net.minecraft.network.chat.Component

/**
 * YACL string controller for editing scope zoom expressions.
 *
 * @param option The YACL option this controller is bound to.
 * @param extraConstants Additional constant names passed to the highlighter.
 * @param extraFunctions Additional function names passed to the highlighter.
 */
class ExpressionController(
	val option: Option<String>,
	val extraConstants: Set<String>,
	val extraFunctions: Set<String>,
) : IStringController<String> {
	override fun option() = option

	/**
	 * Reads the pending value, so the highlighted text shows edits that have not been applied yet.
	 */
	override fun getString(): String = option.pendingValue()

	override fun setFromString(value: String) = option.requestSet(value)

	/**
	 * The extra names are passed on so the highlighter recognises option-specific constants and
	 * functions.
	 */
	override fun formatValue(): Component =
		Expressions.highlight(
			exp = getString(),
			extraConstants = extraConstants,
			extraFunctions = extraFunctions,
		)
}
