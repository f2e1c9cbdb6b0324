/*
 * Parses a parenthesised group: the inner expression at lowest precedence, then a required right
 * paren, returning the inner node itself.
 */
package dev.dalvifen.scopemod.expression

class ParenGroupParseRule : PrefixParseRule {
    override fun parse(ctx: Parser.ParseContext, parser: Parser, token: Token): AstNode {
        val exp = parser.parseExpression(ctx)
        parser.consumeExpectedToken(ctx, TokenType.RightParen)
        return exp
    }
}
