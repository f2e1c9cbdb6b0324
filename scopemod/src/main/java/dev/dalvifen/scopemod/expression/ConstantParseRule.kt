/*
 * Turns a number token into a constant node; a malformed lexeme makes toFloat throw.
 */
package dev.dalvifen.scopemod.expression

class ConstantParseRule : PrefixParseRule {
    override fun parse(ctx: Parser.ParseContext, parser: Parser, token: Token): AstNode {
        return AstNode.Constant(token.lexeme.toFloat())
    }
}
