/*
 * Treats an expression as a function call exactly when it is an AliasedColumn.
 */
package ZalbeLia;

class ExpressionTypes {

    static boolean isFunctionCall(Expression expression) {
        return expression instanceof AliasedColumn;
    }
}
