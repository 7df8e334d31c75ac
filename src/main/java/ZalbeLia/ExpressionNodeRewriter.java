/*
 * Rewrites binary expressions into function-style columns named EXPR whose arguments are the
 * operator symbol followed by the rewritten left and right operands. rewriteNode does the
 * recursion, and rewriteWrapper and rewriteList reuse it, then copy its arguments into a new
 * column that keeps the wrapper's alias or the list's name, alias and context.
 */
package ZalbeLia;

class ExpressionNodeRewriter extends ExpressionRewriterBase {
  
  @Override
  protected Expression rewriteNode(Expression node) throws Exception {
    if (node instanceof BinaryExpression) {
      BinaryExpression binary = (BinaryExpression)node;
      
      ColumnFilter<Expression> arguments = new ColumnFilter<Expression>();
      
      // The symbol comes first as a string literal, so a + b becomes EXPR('+', a, b); both
      // operands recurse, so nested binaries become nested EXPR columns.
      arguments.add(new LiteralExpression(DataType.STRING, binary.getSymbol()));
      arguments.add(rewriteNode(binary.getLeft()));
      arguments.add(rewriteNode(binary.getRight()));
      
      return new AliasedColumn("EXPR", arguments);
    }
    
    return super.rewriteNode(node);
  }

  @Override
  protected NamedExpr rewriteWrapper(WrapperNode wrapper) throws Exception {
    // The cast requires the wrapped expression to be binary; any other type throws
    // ClassCastException here.
    final BinaryExpression innerExpression = (BinaryExpression)wrapper.getExpression();
    
    AliasedColumn list = (AliasedColumn) rewriteNode(innerExpression);
    
    if (wrapper.hasAlias())
      return new AliasedColumn(list.getName(), wrapper.getAlias(), list.getArguments(), list.getContext());
      
    return new AliasedColumn(list.getName(), list.getArguments(), list.getContext());
  }

  @Override
  protected NamedExpr rewriteList(AliasedColumn list) throws Exception {
    // Only an EXPR list with exactly one binary argument is flattened: that one argument is
    // replaced by the symbol-and-operands triple, while the list's own name and alias are kept.
    if (FunctionUtils.isSameText("EXPR", list.getName()) && 
        list.getArguments().size() == 1 &&
        list.getArguments().get(0) instanceof BinaryExpression) {

      AliasedColumn exprList = (AliasedColumn) rewriteNode(list.getArguments().get(0));
      
      return new AliasedColumn(list.getName(), list.getAlias(), exprList.getArguments(), list.getContext());
    }
    
    return super.rewriteList(list);
  }

}
