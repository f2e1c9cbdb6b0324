/*
 * Sealed marker shared by the parse rules, so its direct subtypes must be declared in this module
 * and package.
 */
package dev.dalvifen.scopemod.expression

sealed interface ParseRule
