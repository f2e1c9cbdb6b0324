/*
 * Error for syntax failures, raised by the parser for unknown, missing or leftover tokens.
 */
package dev.dalvifen.scopemod.expression

class ParseError(message: String) : ExpressionError(message)
