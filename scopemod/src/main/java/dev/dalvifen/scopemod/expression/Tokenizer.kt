/*
 * Splits an expression string into a flat list of tokens in one left-to-right pass. tokenize
 * lowercases the input, marks where each token starts, and lets scanNextToken consume one
 * character and branch on it; the number and identifier scanners extend that span using peek
 * lookahead. Each token's text is the source slice between the shared start and current indexes,
 * so start must be reset before every scan. Whitespace produces no token, and the list always ends
 * with an End token.
 */
package dev.dalvifen.scopemod.expression

object Tokenizer {
    fun tokenize(source: String): List<Token> {
        val ctx = ScanContext(source.lowercase())

        while (!ctx.isAtEnd) {
            ctx.start = ctx.current
            scanNextToken(ctx)
        }

        ctx.start = ctx.current
        ctx.addToken(TokenType.End)
        return ctx.tokens
    }

    private class ScanContext(val source: String) {
        var tokens = mutableListOf<Token>()
        var start = 0
        var current = 0

        val isAtEnd: Boolean get() = current >= source.length
    }

    private fun scanNextToken(ctx: ScanContext) {
        val c = ctx.consume()
        when {
            c == '(' -> ctx.addToken(TokenType.LeftParen)
            c == ')' -> ctx.addToken(TokenType.RightParen)
            c == ',' -> ctx.addToken(TokenType.Comma)
            c == '-' -> ctx.addToken(TokenType.Minus)
            c == '+' -> ctx.addToken(TokenType.Plus)
            c == '*' -> ctx.addToken(TokenType.Star)
            c == '^' -> ctx.addToken(TokenType.Caret)
            c == '/' -> ctx.addToken(TokenType.Slash)
            c == '%' -> ctx.addToken(TokenType.Percent)
            c.isWhitespace() -> {
                /* Ignore whitespace */
            }
            c.isDigit() -> ctx.scanNumber()
            c.isLetter() -> ctx.scanIdentifier()
            else -> throw TokenizationError("Unexpected character '$c'")
        }
    }

    private fun ScanContext.scanIdentifier() {
        while (peek().isLetterOrDigitOrUnderscore()) consume()
        addToken(TokenType.Identifier)
    }

    private fun ScanContext.scanNumber() {
        while (peek().isDigit()) consume()
        // A dot is taken only when a digit follows it: "1.5" becomes one Number, while "3." leaves
        // the dot to be rejected as an unexpected character.
        if (peek() == '.' && peekNext().isDigit()) {
            consume()
            while (peek().isDigit()) consume()
        }
        addToken(TokenType.Number)
    }

    private fun ScanContext.addToken(type: TokenType) {
        val text = source.substring(start, current)
        tokens.add(Token(type, text.lowercase()))
    }

    private fun ScanContext.consume(): Char = source[current++]

    /**
     * The NUL sentinel fails every digit and letter test, so the scan loops stop at the end of
     * input without their own bounds checks.
     */
    private fun ScanContext.peek(): Char = if (isAtEnd) '\u0000' else source[current]

    private fun ScanContext.peekNext(): Char =
        if (current + 1 >= source.length) '\u0000' else source[current + 1]

    private fun Char.isLetterOrDigitOrUnderscore(): Boolean = isLetterOrDigit() || this == '_'
}
