/*
 * Bundles a name and expected argument count with a body computing a Float.
 */
package dev.dalvifen.scopemod.expression

class Function(
    val name: String,
    val argCount: Int,
    val body: (List<Float>) -> Float,
)
