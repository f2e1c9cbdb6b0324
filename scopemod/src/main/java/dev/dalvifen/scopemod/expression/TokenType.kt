/*
 * Token kinds: single-character operators and punctuation, numbers, identifiers and an end marker.
 */
package dev.dalvifen.scopemod.expression

enum class TokenType {
    LeftParen,
    RightParen,
    Comma,
    Minus,
    Plus,
    Slash,
    Star,
    Caret,
    Percent,
    Number,
    Identifier,
    End,
}
