/*
 * Contract for rules that extend an already parsed left operand.
 */
package dev.dalvifen.scopemod.expression

interface InfixParseRule : ParseRule {
    val precedence: Precedence

    fun parse(ctx: Parser.ParseContext, parser: Parser, token: Token, left: AstNode): AstNode
}
