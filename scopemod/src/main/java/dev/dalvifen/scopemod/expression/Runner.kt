/*
 * Evaluates a parsed AST to a Float by recursing over its node types, looking identifiers up in a
 * constants map and calls in a functions map. evaluate builds a fresh EvaluationContext on each
 * call, so the maps and the depth counter belong to that one evaluation. eval raises depth on
 * entry and lowers it on return, which caps how deeply the tree may nest.
 */
package dev.dalvifen.scopemod.expression

import kotlin.math.pow

object Runner {
    private class EvaluationContext(
        val constants: Map<String, Float>,
        val functions: Map<String, Function>,
        val maxDepth: Int,
    ) {
        /**
         * Current nesting of eval calls. Siblings are evaluated one after another, so this tracks
         * tree depth, not node count.
         */
        var depth = 0
    }

    fun evaluate(
        ast: AstNode,
        constants: Map<String, Float> = defaultConstants,
        functions: Map<String, Function> = defaultFunctions,
        maxDepth: Int = 64
    ): Float {
        val ctx = EvaluationContext(constants, functions, maxDepth)
        return eval(ctx, ast)
    }

    private fun eval(ctx: EvaluationContext, node: AstNode): Float {
        // The check runs before the increment. With maxDepth 64, calls entered at depths 0 to 64
        // proceed, so 65 nested levels succeed and the 66th throws ExecutionError.
        if (ctx.depth > ctx.maxDepth) {
            throw ExecutionError("Evaluation exceeded max recursion depth of ${ctx.maxDepth}")
        }
        ctx.depth++
        val res = when (node) {
            is AstNode.Constant -> node.value
            is AstNode.Identifier -> ctx.constants[node.name]
                ?: throw ExecutionError("Unknown constant '${node.name}'")
            is AstNode.PrefixExpression -> if (node.type == TokenType.Minus) -eval(ctx, node.operand) else
                throw ExecutionError("Unsupported prefix operator '${node.type}'")
            is AstNode.OperatorExpression -> {
                // Left is evaluated before right, so an error in the left operand is reported
                // first.
                val left = eval(ctx, node.left)
                val right = eval(ctx, node.right)
                when (node.type) {
                    TokenType.Minus -> left - right
                    TokenType.Plus -> left + right
                    TokenType.Star -> left * right
                    // Float division does not throw: x / 0 gives infinity or NaN, and x % 0 gives
                    // NaN.
                    TokenType.Slash -> left / right
                    TokenType.Percent -> left % right
                    // kotlin.math pow on Float returns NaN for a negative base with a non-integer
                    // exponent.
                    TokenType.Caret -> left.pow(right)
                    else -> throw ExecutionError("Unsupported infix operator '${node.type}'")
                }
            }
            is AstNode.FunctionCall -> {
                val func = ctx.functions[node.function]
                    ?: throw ExecutionError("Unknown function '${node.function}'")
                // Arity is checked before any argument is evaluated, so a wrong call fails without
                // evaluating its arguments.
                if (node.arguments.size != func.argCount)
                    throw ExecutionError("Wrong number of arguments (expected ${func.argCount}, got ${node.arguments.size}) for '${func.name}'")
                val args = node.arguments.map { eval(ctx, it) }
                // The body's result is converted to Float with toFloat.
                func.body(args).toFloat()
            }
        }
        ctx.depth--
        return res
    }

    private fun evalNode(ctx: EvaluationContext, node: AstNode): Float {
        return when (node) {
            is AstNode.Constant -> node.value
            is AstNode.Identifier -> ctx.constants[node.name]
                ?: throw ExecutionError("Unknown constant '${node.name}'")
            is AstNode.PrefixExpression -> if (node.type == TokenType.Minus) -eval(ctx, node.operand) else
                throw ExecutionError("Unsupported prefix operator '${node.type}'")
            is AstNode.OperatorExpression -> {
                val left = eval(ctx, node.left)
                val right = eval(ctx, node.right)
                when (node.type) {
                    TokenType.Minus -> left - right
                    TokenType.Plus -> left + right
                    TokenType.Star -> left * right
                    TokenType.Slash -> left / right
                    TokenType.Percent -> left % right
                    TokenType.Caret -> left.pow(right)
                    else -> throw ExecutionError("Unsupported infix operator '${node.type}'")
                }
            }
            is AstNode.FunctionCall -> {
                val func = ctx.functions[node.function]
                    ?: throw ExecutionError("Unknown function '${node.function}'")
                if (node.arguments.size != func.argCount)
                    throw ExecutionError("Wrong number of arguments (expected ${func.argCount}, got ${node.arguments.size}) for '${func.name}'")
                val args = node.arguments.map { eval(ctx, it) }
                func.body(args).toFloat()
            }
        }
    }
}
