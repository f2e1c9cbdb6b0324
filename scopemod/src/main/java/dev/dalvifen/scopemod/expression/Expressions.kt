package dev.dalvifen.scopemod.expression

import dev.dalvifen.scopemod.Colors
import net.minecraft.network.chat.Component
import net.minecraft.network.chat.TextColor

/**
 * Tokenizes, parses and runs expressions against the default constants and functions plus the
 * caller's own.
 */
object Expressions {
    /**
     * With map +, entries from the right win, so a caller's constant or function replaces a
     * default one of the same name.
     */
    private fun run(expression: String, variables: Map<String, Float>, functions: Map<String, Function>): Float =
        Runner.evaluate(
            Parser.parse(Tokenizer.tokenize(expression)),
            defaultConstants + variables,
            defaultFunctions + functions,
        )

    /**
     * Null when the expression fails to tokenize, parse or run.
     */
    fun evaluate(
        expression: String,
        variables: Map<String, Float> = emptyMap(),
        functions: Map<String, Function> = emptyMap(),
    ): Float? = try {
        run(expression, variables, functions)
    } catch (_: ExpressionError) {
        // Only ExpressionError becomes null. Anything else a function body throws still reaches
        // the caller.
        null
    }

    /**
     * Null when the expression is accepted, else the error's message.
     */
    fun validate(
        expression: String,
        extraVariables: Map<String, Float>,
        extraFunctions: Map<String, Function>,
    ): String? = try {
        // The expression is fully run, so the caller's function bodies run here too.
        run(expression, extraVariables, extraFunctions)
        null
    } catch (e: ExpressionError) {
        e.message
    }

    /**
     * Colours each token of the text as typed: functions green, constants aqua, unknown names and
     * text that does not tokenize red.
     */
    fun highlight(exp: String, extraConstants: Set<String>, extraFunctions: Set<String>): Component {
        // The text is only tokenized, not parsed, so text that is out of order still gets
        // per-token colours.
        val tokens = try {
            Tokenizer.tokenize(exp)
        } catch (_: TokenizationError) {
            return Component.literal(exp).withColor(Colors.RED)
        }
        val result = Component.literal("")
        var position = 0
        for (token in tokens) {
            // Whitespace between tokens is kept uncoloured.
            while (position < exp.length && exp[position].isWhitespace()) {
                result.append(Component.literal(exp[position++].toString()))
            }
            // coerceAtMost keeps a lexeme longer than the rest of the text from reading past its
            // end.
            val end = (position + token.lexeme.length).coerceAtMost(exp.length)
            // Empty lexemes, such as the End token's, add nothing.
            if (end > position) result.append(Component.literal(exp.substring(position, end)).withColor(colorOf(token, extraConstants, extraFunctions)))
            position = end
        }
        return result
    }

    private fun colorOf(token: Token, extraConstants: Set<String>, extraFunctions: Set<String>): TextColor = when (token.type) {
        // Function names are checked first, so a name that is both a function and a constant shows
        // green.
        TokenType.Identifier -> when (token.lexeme) {
            in defaultFunctions.keys, in extraFunctions -> Colors.GREEN
            in defaultConstants.keys, in extraConstants -> Colors.AQUA
            else -> Colors.RED
        }
        TokenType.Number -> Colors.GOLD
        TokenType.LeftParen, TokenType.RightParen -> Colors.GRAY
        TokenType.Comma -> Colors.BLACK
        else -> Colors.LIGHT_PURPLE
    }
}
