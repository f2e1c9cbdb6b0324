/*
 * Supplies the built-in named constants and functions for expressions, all on Float values; each
 * function pairs a name with a fixed argument count and a body over the argument list.
 */
package dev.dalvifen.scopemod.expression

import net.minecraft.util.Mth
import kotlin.math.E
import kotlin.math.PI
import kotlin.math.acos
import kotlin.math.asin
import kotlin.math.atan
import kotlin.math.ceil
import kotlin.math.cos
import kotlin.math.abs
import kotlin.math.floor
import kotlin.math.log
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sign
import kotlin.math.sin
import kotlin.math.sqrt
import kotlin.math.tan

/**
 * Values are narrowed from Double to Float, so pi, tau and e keep only single precision.
 */
val defaultConstants = mapOf("pi" to PI.toFloat(), "tau" to (2 * PI).toFloat(), "e" to E.toFloat())

/**
 * associateBy keys each entry by name, so a repeated name would keep only the last one. log takes
 * the value first and the base second, as kotlin.math.log does; if treats only values above zero
 * as true, so zero and negatives select the third argument.
 */
val defaultFunctions = listOf(
    Function("max", 2) { args -> max(args[0], args[1]) },
    Function("min", 2) { args -> min(args[0], args[1]) },
    Function("clamp", 3) { args -> Math.clamp(args[0], args[1], args[2]) },
    Function("ceil", 1) { args -> ceil(args[0]) },
    Function("floor", 1) { args -> floor(args[0]) },
    Function("sqrt", 1) { args -> sqrt(args[0]) },
    Function("log", 2) { args -> log(args[0], args[1]) },
    Function("lerp", 3) { args -> Mth.lerp(args[0], args[1], args[2]) },
    Function("approach", 3) { args -> Mth.approach(args[0], args[1], args[2]) },
    Function("abs", 1) { args -> abs(args[0]) },
    Function("sign", 1) { args -> sign(args[0]) },
    Function("sin", 1) { args -> sin(args[0]) },
    Function("cos", 1) { args -> cos(args[0]) },
    Function("tan", 1) { args -> tan(args[0]) },
    Function("asin", 1) { args -> asin(args[0]) },
    Function("acos", 1) { args -> acos(args[0]) },
    Function("atan", 1) { args -> atan(args[0]) },
    Function("if", 3) { args -> if (args[0] > 0) args[1] else args[2] },
).associateBy { it.name }
