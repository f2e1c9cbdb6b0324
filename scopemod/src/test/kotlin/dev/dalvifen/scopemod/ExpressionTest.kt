/*
 * Checks the expression language through Expressions alone: operator precedence and associativity,
 * function arity, names the caller adds, the error message from each stage with null from
 * evaluate, and the colouring highlight gives each token. error() returns the message validate
 * reports with no extra names, or null when the expression is accepted. indentNested is checked at
 * the end.
 */
package dev.dalvifen.scopemod

import dev.dalvifen.scopemod.expression.Expressions
import dev.dalvifen.scopemod.expression.Function
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Test

class ExpressionTest {
    private fun error(expression: String) = Expressions.validate(expression, emptyMap(), emptyMap())

    @Test
    fun `operators follow precedence, with right-associative powers and unary minus`() {
        // Worked values: 2^3^2 groups as 2^(3^2) = 2^9 = 512. -2^2 is 4, so unary minus binds
        // tighter than ^. -7%3 is -1 because the remainder keeps the dividend's sign. PI and pi
        // give the same value.
        val cases = mapOf(
            "1+2*3" to 7f, "(1+2)*3" to 9f, "2^3^2" to 512f, "10-4-3" to 3f, "8/4/2" to 1f,
            "-7%3" to -1f, "-2^2" to 4f, "-2*3" to -6f, "2*-3" to -6f, "PI-pi" to 0f,
        )
        for ((expression, value) in cases) assertEquals(value, Expressions.evaluate(expression), expression)
    }

    @Test
    fun `functions take their own arity, and callers add names`() {
        assertEquals(2f, Expressions.evaluate("max(1, 2)"))
        // A missing comma is still read as two arguments, so max(1 2) is 2.
        assertEquals(2f, Expressions.evaluate("max(1 2)"))
        // A negative first argument makes if pick its third argument.
        assertEquals(3f, Expressions.evaluate("if(-1, 2, 3)"))
        // With x = 3, the caller's double gives 6, and 3*6 = 18.
        assertEquals(18f, Expressions.evaluate("x*double(x)", mapOf("x" to 3f), mapOf("double" to Function("double", 1) { it[0] * 2 })))
        assertEquals("Wrong number of arguments (expected 2, got 1) for 'max'", error("max(1)"))
        assertEquals("Unknown function 'double'", error("double(1)"))
        assertEquals("Unknown constant 'x'", error("x"))
        // Names given to validate count as known, so an otherwise unknown function and constant
        // pass.
        assertNull(Expressions.validate("smooth(x, 1)", mapOf("x" to 0f), mapOf("smooth" to Function("smooth", 2) { 0f })))
    }

    @Test
    fun `bad input fails with the tokenizer's, parser's or runner's message and evaluates to null`() {
        // One case per stage: the first two fail in the tokenizer, the next four in the parser,
        // and the last in the runner.
        val cases = mapOf(
            "1 $" to "Unexpected character '$'",
            "1." to "Unexpected character '.'",
            "1 2" to "Leftover tokens after parsed expression",
            "(1" to "Expected RightParen found Token(type=End, lexeme=)",
            "1+" to "Couldn't parse token '' (End)",
            "(1)(2)" to "Function call requires identifier, found Constant(value=1.0)",
            "-".repeat(70) + "1" to "Evaluation exceeded max recursion depth of 64",
        )
        for ((expression, message) in cases) {
            assertEquals(message, error(expression), expression)
            assertNull(Expressions.evaluate(expression), expression)
        }
        // 63 minus signs stay within the depth of 64; an odd count of them negates 1.
        assertEquals(-1f, Expressions.evaluate("-".repeat(63) + "1"))
    }

    @Test
    fun `highlighting keeps the text as typed and colours each token`() {
        // Max and PI are coloured as default names, x as a caller constant and foo as unknown.
        // Spaces come out uncoloured, so the plain string equals the input.
        val text = " Max(x,2) + foo*PI"
        val highlighted = Expressions.highlight(text, setOf("x"), emptySet())
        assertEquals(text, highlighted.string)
        assertEquals(
            " {green:Max}{gray:(}{aqua:x}{black:,}{gold:2}{gray:)} {light_purple:+} {red:foo}{light_purple:*}{aqua:PI}",
            highlighted.toString(),
        )
        assertEquals("{green:smooth}", Expressions.highlight("smooth", emptySet(), setOf("smooth")).toString())
        // Text that fails to tokenize comes back whole in red rather than token by token.
        assertEquals("{red:1 \$ 2}", Expressions.highlight("1 $ 2", emptySet(), emptySet()).toString())
    }

    @Test
    fun `indentNested breaks brackets and commas into indented lines`() {
        // Each bracket or comma opens a new line indented two spaces per nesting level. Text
        // without them is returned unchanged.
        assertEquals("f(\n  a,\n  g[\n    b\n  ]\n)", indentNested("f(a, g[b])"))
        assertEquals("a b", indentNested("a b"))
    }
}
