/*
 * Parses the arguments after a call's opening parenthesis and builds a call node; the name is not
 * checked against known functions here.
 */
package dev.dalvifen.scopemod.expression

class FunctionCallParseRule : InfixParseRule {
    override val precedence: Precedence = Precedence.Call

    override fun parse(ctx: Parser.ParseContext, parser: Parser, token: Token, left: AstNode): AstNode {
        if (left !is AstNode.Identifier) throw ParseError("Function call requires identifier, found $left")

        val args = mutableListOf<AstNode>()
        // Commas are optional, so f(1 2) and f(1, 2) both yield two arguments; each argument
        // starts at the lowest precedence.
        while (parser.peekToken(ctx).type != TokenType.RightParen) {
            parser.consumeOptionalToken(ctx, TokenType.Comma)
            val arg = parser.parseExpression(ctx, Precedence.lowest)
            args.add(arg)
        }

        parser.consumeExpectedToken(ctx, TokenType.RightParen)
        return AstNode.FunctionCall(left.name, args)
    }
}
