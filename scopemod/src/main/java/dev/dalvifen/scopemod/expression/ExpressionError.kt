/*
 * Abstract unchecked base, so one catch covers ExecutionError and other subtypes.
 */
package dev.dalvifen.scopemod.expression

abstract class ExpressionError(message: String) : RuntimeException(message)
