/*
 * Turns a token list into an AST by precedence climbing. parseExpression reads one token and
 * applies its prefix rule, then keeps applying infix rules while the next token binds tighter than
 * the caller's precedence. Rules get the parser and one shared ParseContext and call back into
 * parseExpression and the consume helpers, so they all advance a single token stream.
 */
package dev.dalvifen.scopemod.expression

import java.util.NoSuchElementException

object Parser {
    val prefixParseRules = mapOf(
        TokenType.Minus to PrefixOperatorParseRule(),
        TokenType.Identifier to IdentifierParseRule(),
        TokenType.Number to ConstantParseRule(),
        TokenType.LeftParen to ParenGroupParseRule()
    )

    /**
     * Minus and LeftParen are in both maps. At the start of an expression they mean negation and
     * grouping, and after an operand they mean subtraction and a call.
     */
    val infixParseRules = mapOf(
        TokenType.Plus to BinaryOperatorParseRule(Precedence.Sum),
        TokenType.Minus to BinaryOperatorParseRule(Precedence.Sum),
        TokenType.Star to BinaryOperatorParseRule(Precedence.Product),
        TokenType.Slash to BinaryOperatorParseRule(Precedence.Product),
        TokenType.Percent to BinaryOperatorParseRule(Precedence.Product),
        TokenType.Caret to BinaryOperatorParseRule(Precedence.Exponent, true),
        TokenType.LeftParen to FunctionCallParseRule()
    )

    fun parse(tokens: List<Token>): AstNode {
        val ctx = ParseContext(tokens)
        val result = parseExpression(ctx)
        if (ctx.iter.hasNext()) throw ParseError("Leftover tokens after parsed expression")
        return result
    }

    fun parseExpression(ctx: ParseContext, precedence: Precedence = Precedence.lowest): AstNode {
        var token = consumeToken(ctx)
        val prefixParseRule = prefixParseRules[token.type]
            ?: throw ParseError("Couldn't parse token '${token.lexeme}' (${token.type})")
        var left = prefixParseRule.parse(ctx, this, token)

        // The test is strict. At Sum, a following '*' (Product) is taken into this loop, but
        // another '+' is not and is left to the caller.
        while (precedence < ctx.currentPrecedence) {
            token = consumeToken(ctx)
            val infixRule = infixParseRules[token.type]
                ?: throw ParseError("Couldn't parse infix ${token.lexeme}")
            left = infixRule.parse(ctx, this, token, left)
        }

        return left
    }

    class ParseContext(val tokens: List<Token>) {
        val iter: Iterator<Token> = tokens.iterator()
        /**
         * Tokens pulled from iter but not yet consumed. The front is always the next token to
         * consume.
         */
        val read: ArrayDeque<Token> = ArrayDeque()

        // Precedence of the next token as an infix operator, or the lowest if it isn't one
        val currentPrecedence
            get() = (infixParseRules[peekToken(this).type]?.precedence) ?: Precedence.lowest
    }

    fun consumeExpectedToken(ctx: ParseContext, type: TokenType): Token {
        // The token is peeked first, so on a mismatch it stays unconsumed.
        val found = peekToken(ctx)
        if (found.type != type) {
            throw ParseError("Expected $type found $found")
        }
        return consumeToken(ctx)
    }

    fun consumeOptionalToken(ctx: ParseContext, type: TokenType): Token? {
        val found = peekToken(ctx)
        if (found.type != type) {
            return null
        }
        return consumeToken(ctx)
    }

    private fun consumeToken(ctx: ParseContext): Token {
        peekToken(ctx)
        return ctx.read.removeFirst()
    }

    fun peekToken(ctx: ParseContext, distance: Int = 0): Token {
        try {
            // Pulls tokens until the buffer holds index distance, e.g. distance 2 on an empty
            // buffer reads three. Running out of tokens becomes a ParseError, and that includes
            // the currentPrecedence peek after the last token.
            while (distance >= ctx.read.size) {
                ctx.read.add(ctx.iter.next())
            }
            return ctx.read[distance]
        } catch (_: NoSuchElementException) {
            throw ParseError("Attempted to peek out of bounds")
        }
    }
}
