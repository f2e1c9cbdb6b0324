/*
 * Concrete unchecked ExpressionError subtype that carries only a message.
 */
package dev.dalvifen.scopemod.expression

class ExecutionError(message: String) : ExpressionError(message)
