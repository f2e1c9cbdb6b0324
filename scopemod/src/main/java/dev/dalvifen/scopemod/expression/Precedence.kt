/*
 * Ranks binding strength by declaration order, from None (the lowest) up to Call. The plus and
 * minus operators step through ordinals clamped at both ends, e.g. Call + 1 stays Call and None -
 * 1 stays None.
 */
package dev.dalvifen.scopemod.expression

enum class Precedence {
    None,
    Sum,
    Product,
    Exponent,
    Prefix,
    Postfix,
    Call;

    operator fun minus(value: Int): Precedence {
        return Precedence.entries[(this.ordinal - value).coerceAtLeast(0)]
    }

    operator fun plus(value: Int): Precedence {
        return Precedence.entries[(this.ordinal + value).coerceAtMost(Precedence.entries.lastIndex)]
    }

    companion object {
        val lowest
            get() = Precedence.entries[0]
    }
}
