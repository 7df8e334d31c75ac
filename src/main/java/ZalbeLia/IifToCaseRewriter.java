/*
 * Rewrites a three-argument IIF call into a CASE call. matches accepts only an AliasedColumn named
 * IIF, compared with FunctionUtils.sameText, that has exactly three arguments. rewrite then builds
 * the CASE from the same arguments and keeps the alias.
 */
package ZalbeLia;

final class IifToCaseRewriter implements ExpressionRewriter
{
	private static final String IIF_OPERATOR="IIF";
	@Override
	public Expression rewrite(NamedExpr expr) throws Exception
	{
		if (!FunctionUtils.sameText(IIF_OPERATOR,expr.getName()))
		{
			return expr;
		}
		// rewrite checks only the name before this cast, so it relies on the expression being an
		// AliasedColumn with at least three arguments, which is what matches ensures.
		AliasedColumn	column=(AliasedColumn)expr;
		ColumnFilter params=new ColumnFilter();
		// A leading null goes ahead of the three IIF arguments, which follow in their original
		// order, so CASE always receives four parameters.
		params.add(null);
		params.add(column.getArguments().get(0));
		params.add(column.getArguments().get(1));
		params.add(column.getArguments().get(2));
		if(expr.hasAlias())
		{
			return new AliasedColumn("CASE",column.getAlias(),params);
		}
		else
		{
			return new AliasedColumn("CASE",params);
		}
	}
	@Override
	public boolean matches(NamedExpr expr)
	{
		if (expr instanceof AliasedColumn)
		{
			AliasedColumn	column=(AliasedColumn)expr;
			return (FunctionUtils.sameText(IIF_OPERATOR,column.getName())&&3==column.getArguments().size());
		}
		else
		{
			return false;
		}
	}
}
