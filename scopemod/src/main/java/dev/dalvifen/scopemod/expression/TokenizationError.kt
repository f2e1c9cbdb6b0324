/*
 * Error thrown when expression source contains a character that cannot start any token.
 */
package dev.dalvifen.scopemod.expression

class TokenizationError(message: String) : ExpressionError(message)
