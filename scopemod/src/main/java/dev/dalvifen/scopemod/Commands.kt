/*
 * Builds a Brigadier command tree rooted at "scope" that works with any source type T, because
 * replies go through the sendMessage callback. The debug branch runs the expression pipeline one
 * stage at a time: tokenize prints the tokens, parse prints the indented syntax tree, and eval
 * runs Runner on the tree. Adding a run count to eval times repeated Expressions.evaluate calls
 * instead. The config branch only raises a flag, which ScopeMod's tick callback reads.
 * indentNested formats the parse output.
 */
package dev.dalvifen.scopemod

import com.mojang.brigadier.arguments.IntegerArgumentType
import com.mojang.brigadier.arguments.StringArgumentType
import com.mojang.brigadier.builder.LiteralArgumentBuilder
import com.mojang.brigadier.builder.RequiredArgumentBuilder
import dev.dalvifen.scopemod.config.ConfigHandler
import dev.dalvifen.scopemod.expression.Expressions
import dev.dalvifen.scopemod.expression.Parser
import dev.dalvifen.scopemod.expression.Runner
import dev.dalvifen.scopemod.expression.Tokenizer
import net.minecraft.network.chat.Component
import kotlin.time.measureTime

@Suppress("DuplicatedCode")
fun <T> commands(sendMessage: (T, Component) -> Unit): LiteralArgumentBuilder<T> =
    LiteralArgumentBuilder.literal<T>("scope")
        .then(
            LiteralArgumentBuilder.literal<T>(
                "debug",
            ).requires {
                // The predicate reads the config value each time Brigadier checks the node, not
                // once when the tree is built.
                ConfigHandler.values.enableDebug
            }.then(
                LiteralArgumentBuilder.literal<T>("tokenize").then(
                    RequiredArgumentBuilder.argument<T, String>(
                        "src",
                        StringArgumentType.string(),
                    ).executes { ctx ->
                        val tokens = Tokenizer.tokenize(ctx.getArgument("src", String::class.java))
                        sendMessage(
                            ctx.source,
                            Component.literal(tokens.joinToString("\n")),
                        )
                        // Brigadier's executes block returns an int, and 1 is returned on success.
                        1
                    },
                ),
            ).then(
                LiteralArgumentBuilder.literal<T>("parse").then(
                    RequiredArgumentBuilder.argument<T, String>(
                        "src",
                        StringArgumentType.string(),
                    ).executes { ctx ->
                        val tokens = Tokenizer.tokenize(ctx.getArgument("src", String::class.java))
                        val ast = Parser.parse(tokens)
                        sendMessage(
                            ctx.source,
                            Component.literal(indentNested(ast.toString())),
                        )
                        1
                    },
                ),
            ).then(
                LiteralArgumentBuilder.literal<T>("eval").then(
                    RequiredArgumentBuilder.argument<T, String>(
                        "src",
                        StringArgumentType.string(),
                    ).executes { ctx ->
                        val tokens = Tokenizer.tokenize(ctx.getArgument("src", String::class.java))
                        val ast = Parser.parse(tokens)
                        val res = Runner.evaluate(ast)
                        sendMessage(
                            ctx.source,
                            Component.literal("Result: $res"),
                        )
                        1
                    }.then(
                        RequiredArgumentBuilder.argument<T, Int>(
                            "runs",
                            IntegerArgumentType.integer(1),
                        ).executes { ctx ->
                            val src = ctx.getArgument("src", String::class.java)
                            // IntegerArgumentType.integer(1) rejects values below 1, so repeat
                            // runs at least once and res holds the last run's value.
                            val count = ctx.getArgument("runs", Int::class.java)
                            var res: Any? = null
                            // The measured time covers all count runs together, so the reported
                            // figure is a total, not a per-run average.
                            val time = measureTime {
                                repeat(count) {
                                    res = Expressions.evaluate(src)
                                }
                            }
                            sendMessage(
                                ctx.source,
                                Component.literal("Result: $res"),
                            )
                            sendMessage(
                                ctx.source,
                                Component.literal("$count runs took ${time.inWholeMicroseconds / 1000f}ms"),
                            )
                            1
                        },
                    ),
                ),
            ),
        )
        .then(
            LiteralArgumentBuilder.literal<T>("config").executes {
                // The screen is not opened here; the next client tick sees the flag, opens the
                // screen and clears it.
                ScopeMod.shouldOpenConfigScreen = true
                1
            },
        )

// Breaks a bracketed string into lines, indenting two spaces per nesting level.
fun indentNested(string: String): String {
    // level is the current bracket depth, and each level adds two spaces of padding after every
    // line break.
    var level = 0
    val builder = StringBuilder(string.length)
    var ignoreSpace = false

    // Example: "A(b, [c])" becomes "A(\n  b,\n  [\n    c\n  ]\n)", with a break after each opener
    // and comma and before each closer.
    for (c in string) {
        when {
            c == '(' || c == '[' || c == '{' -> {
                level++
                builder.append(c).append('\n').append(indentNestedPadding(level))
            }

            c == ')' || c == ']' || c == '}' -> {
                // The input must be balanced, because a closer without an opener makes level
                // negative and padStart then throws.
                level--
                builder.append('\n').append(indentNestedPadding(level)).append(c)
            }

            c == ',' -> {
                builder.append(c).append('\n').append(indentNestedPadding(level))
                // The comma already ends the line, so the space that usually follows it is marked
                // to be dropped.
                ignoreSpace = true
            }

            // Only the first space after a comma is skipped, and the flag resets once that space
            // is consumed.
            c == ' ' && ignoreSpace -> ignoreSpace = false
            else -> builder.append(c)
        }
    }

    return builder.toString()
}

private fun indentNestedPadding(level: Int): String =
    "".padStart(level * 2)
