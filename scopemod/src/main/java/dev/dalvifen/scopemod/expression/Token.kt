/*
 * A lexed token. Its type selects the parse rule, and its lexeme appears in parse error messages.
 */
package dev.dalvifen.scopemod.expression

data class Token(val type: TokenType, val lexeme: String)
