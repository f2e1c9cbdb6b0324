/*
 * Wraps an identifier token's lexeme in a node without checking that the name is known.
 */
package dev.dalvifen.scopemod.expression

class IdentifierParseRule : PrefixParseRule {
    override fun parse(
        ctx: Parser.ParseContext,
        parser: Parser,
        token: Token,
    ): AstNode {
        return AstNode.Identifier(token.lexeme)
    }
}
