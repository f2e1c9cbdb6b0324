/*
 * Parses a prefix operator's operand at Prefix precedence, so '-2^2' negates only 2 and becomes
 * (-2)^2.
 */
package dev.dalvifen.scopemod.expression

class PrefixOperatorParseRule : PrefixParseRule {
    override fun parse(ctx: Parser.ParseContext, parser: Parser, token: Token): AstNode {
        val operand = parser.parseExpression(ctx, Precedence.Prefix)
        return AstNode.PrefixExpression(token.type, operand)
    }
}
