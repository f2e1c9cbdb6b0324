/*
 * Defines the expression tree: identifiers and float constants wrap one value, while prefix,
 * operator and call nodes hold a token type or function name and child nodes.
 */
package dev.dalvifen.scopemod.expression

sealed interface AstNode {
    @JvmInline
    value class Identifier(val name: String) : AstNode

    @JvmInline
    value class Constant(val value: Float) : AstNode

    data class PrefixExpression(val type: TokenType, val operand: AstNode) : AstNode

    data class OperatorExpression(val type: TokenType, val left: AstNode, val right: AstNode) : AstNode

    data class FunctionCall(val function: String, val arguments: List<AstNode>) : AstNode
}
