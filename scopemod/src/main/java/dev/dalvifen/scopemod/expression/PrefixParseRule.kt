/*
 * Contract for rules that start an expression. The triggering token is already consumed when parse
 * runs.
 */
package dev.dalvifen.scopemod.expression

interface PrefixParseRule : ParseRule {
    fun parse(ctx: Parser.ParseContext, parser: Parser, token: Token): AstNode;
}
