/*
 * Parses a binary operator's right operand and joins both sides into one operator node.
 */
package dev.dalvifen.scopemod.expression

class BinaryOperatorParseRule(
    override val precedence: Precedence, val isRightAssociative: Boolean = false
) : InfixParseRule {
    override fun parse(ctx: Parser.ParseContext, parser: Parser, token: Token, left: AstNode): AstNode {
        // compareTo gives 1 only when right-associative, so only those operators parse their right
        // side one level lower.
        val precedence = precedence.minus(isRightAssociative.compareTo(false))

        val right = parser.parseExpression(ctx, precedence)
        return AstNode.OperatorExpression(token.type, left, right)
    }
}
