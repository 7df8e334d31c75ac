/*
 * Turns a two-argument EXTRACT call into DATEPART calls. canRewrite accepts only an AliasedColumn
 * named EXTRACT, in any case, with exactly two arguments, and rewrite casts without re-checking,
 * so callers should test first. A single part such as DAY becomes one DATEPART node. A compound
 * part such as HOUR_SECOND becomes arithmetic over several DATEPART nodes: each earlier value is
 * multiplied by 100 and the next is added, while a trailing microsecond value is scaled by
 * 1000000. Compound results are wrapped in a WrapperNode named after the call's alias, or EXTRACT
 * when there is none.
 */
package ZalbeLia;

final class ExtractFunctionRewriter implements NodeRewriter {
	/**
	 * Used as the wrapper name when the call has no alias, and as the function name in error
	 * messages.
	 */
	private static final String EXTRACT_FUNCTION = "EXTRACT";

	/**
	 * These unit literals are static and shared, so the same instances are placed in every
	 * DATEPART argument list this class builds.
	 */
	private static final LiteralExpression SECOND_UNIT = new LiteralExpression(new ConstantValue(DataType.STRING, "SECOND"));

	private static final LiteralExpression MINUTE_UNIT = new LiteralExpression(new ConstantValue(DataType.STRING, "MINUTE"));

	private static final LiteralExpression HOUR_UNIT = new LiteralExpression(new ConstantValue(DataType.STRING, "HOUR"));

	private static final LiteralExpression DAY_UNIT = new LiteralExpression(new ConstantValue(DataType.STRING, "DAY"));

	private static final LiteralExpression WEEK_UNIT = new LiteralExpression(new ConstantValue(DataType.STRING, "WEEK"));

	private static final LiteralExpression MONTH_UNIT = new LiteralExpression(new ConstantValue(DataType.STRING, "MONTH"));

	private static final LiteralExpression QUARTER_UNIT = new LiteralExpression(new ConstantValue(DataType.STRING, "QUARTER"));

	private static final LiteralExpression YEAR_UNIT = new LiteralExpression(new ConstantValue(DataType.STRING, "YEAR"));

	private static final LiteralExpression MICROSECOND_UNIT = new LiteralExpression(new ConstantValue(DataType.STRING, "MICROSECOND"));

	/**
	 * Leaves six decimal digits for the microsecond value when it is appended to the combined
	 * higher parts.
	 */
	private static final LiteralExpression MICROSECOND_FACTOR = new LiteralExpression(new ConstantValue(DataType.NUMBER, "1000000"));

	// Shifts a component by two decimal digits when combining date parts.
	private static final LiteralExpression TWO_DIGIT_FACTOR = new LiteralExpression(new ConstantValue(DataType.NUMBER, "100"));

	/**
	 * Rewrite the specified node.
	 * @param node The node to rewrite.
	 * @return The replacement for the specified node.
	 */
	@Override
	public SqlNode rewrite(final ColumnDefinition node) throws Exception {
		final AliasedColumn call = (AliasedColumn) node;
		// The part is upper-cased so that any spelling matches the comparisons below. A missing
		// value reads as an empty string; it has no underscore, so it reaches buildDatePart, which
		// throws because it is not YEAR.
		final String part = call.getArguments().get(0).getValue().asString("").toUpperCase();
		// The same expression node is passed to every DATEPART call built for this rewrite.
		final SqlNode expression = (SqlNode) call.getArguments().get(1);
		// Example: minute 45, second 30, microsecond 123456 gives (45*100+30)*1000000+123456 =
		// 4530123456.
		if (part.equals("MINUTE_MICROSECOND")) {
			final AliasedColumn minuteColumn = this.datePartOf("MINUTE", expression);
			final AliasedColumn secondColumn = this.datePartOf("SECOND", expression);
			final AliasedColumn microsecondColumn = this.datePartOf("MICROSECOND", expression);
			if (call.hasAlias()) return this.combineUnitsNamed(this.combineUnits(minuteColumn, secondColumn, TWO_DIGIT_FACTOR), microsecondColumn, MICROSECOND_FACTOR, call.getAlias());

			return this.combineUnitsNamed(this.combineUnits(minuteColumn, secondColumn, TWO_DIGIT_FACTOR), microsecondColumn, MICROSECOND_FACTOR, EXTRACT_FUNCTION);
		}
		// The nesting combines hour and minute first, then appends second, then scales by 1000000
		// for microseconds. For example, 13:45:30.000007 gives ((13*100+45)*100+30)*1000000+7 =
		// 134530000007.
		if (part.equals("HOUR_MICROSECOND")) {
			final AliasedColumn hourColumn = this.datePartOf("HOUR", expression);
			final AliasedColumn minuteColumn = this.datePartOf("MINUTE", expression);
			final AliasedColumn secondColumn = this.datePartOf("SECOND", expression);
			final AliasedColumn microsecondColumn = this.datePartOf("MICROSECOND", expression);
			if (call.hasAlias()) return this.combineUnitsNamed(this.combineUnits(this.combineUnits(hourColumn, minuteColumn, TWO_DIGIT_FACTOR), secondColumn, TWO_DIGIT_FACTOR), microsecondColumn, MICROSECOND_FACTOR, call.getAlias());

			return this.combineUnitsNamed(this.combineUnits(this.combineUnits(hourColumn, minuteColumn, TWO_DIGIT_FACTOR), secondColumn, TWO_DIGIT_FACTOR), microsecondColumn, MICROSECOND_FACTOR, EXTRACT_FUNCTION);
		}
		// Example: 13:45:30 gives (13*100+45)*100+30 = 134530.
		if (part.equals("HOUR_SECOND")) {
			final AliasedColumn hourColumn = this.datePartOf("HOUR", expression);
			final AliasedColumn minuteColumn = this.datePartOf("MINUTE", expression);
			final AliasedColumn secondColumn = this.datePartOf("SECOND", expression);
			if (call.hasAlias()) return this.combineUnitsNamed(this.combineUnits(hourColumn, minuteColumn, TWO_DIGIT_FACTOR), secondColumn, TWO_DIGIT_FACTOR, call.getAlias());

			return this.combineUnitsNamed(this.combineUnits(hourColumn, minuteColumn, TWO_DIGIT_FACTOR), secondColumn, TWO_DIGIT_FACTOR, EXTRACT_FUNCTION);
		}
		// Each inner combineUnits call stays unwrapped; only the outermost sum receives the alias
		// or EXTRACT name.
		if (part.equals("DAY_MICROSECOND")) {
			final AliasedColumn dayColumn = this.datePartOf("DAY", expression);
			final AliasedColumn hourColumn = this.datePartOf("HOUR", expression);
			final AliasedColumn minuteColumn = this.datePartOf("MINUTE", expression);
			final AliasedColumn secondColumn = this.datePartOf("SECOND", expression);
			final AliasedColumn microsecondColumn = this.datePartOf("MICROSECOND", expression);
			if (call.hasAlias()) return this.combineUnitsNamed(this.combineUnits(this.combineUnits(this.combineUnits(dayColumn, hourColumn, TWO_DIGIT_FACTOR), minuteColumn, TWO_DIGIT_FACTOR), secondColumn, TWO_DIGIT_FACTOR), microsecondColumn, MICROSECOND_FACTOR, call.getAlias());

			return this.combineUnitsNamed(this.combineUnits(this.combineUnits(this.combineUnits(dayColumn, hourColumn, TWO_DIGIT_FACTOR), minuteColumn, TWO_DIGIT_FACTOR), secondColumn, TWO_DIGIT_FACTOR), microsecondColumn, MICROSECOND_FACTOR, EXTRACT_FUNCTION);
		}
		if (part.equals("DAY_SECOND")) {
			final AliasedColumn dayColumn = this.datePartOf("DAY", expression);
			final AliasedColumn hourColumn = this.datePartOf("HOUR", expression);
			final AliasedColumn minuteColumn = this.datePartOf("MINUTE", expression);
			final AliasedColumn secondColumn = this.datePartOf("SECOND", expression);
			if (call.hasAlias()) return this.combineUnitsNamed(this.combineUnits(this.combineUnits(dayColumn, hourColumn, TWO_DIGIT_FACTOR), minuteColumn, TWO_DIGIT_FACTOR), secondColumn, TWO_DIGIT_FACTOR, call.getAlias());

			return this.combineUnitsNamed(this.combineUnits(this.combineUnits(dayColumn, hourColumn, TWO_DIGIT_FACTOR), minuteColumn, TWO_DIGIT_FACTOR), secondColumn, TWO_DIGIT_FACTOR, EXTRACT_FUNCTION);
		}
		if (part.equals("DAY_MINUTE")) {
			final AliasedColumn dayColumn = this.datePartOf("DAY", expression);
			final AliasedColumn hourColumn = this.datePartOf("HOUR", expression);
			final AliasedColumn minuteColumn = this.datePartOf("MINUTE", expression);
			if (call.hasAlias()) return this.combineUnitsNamed(this.combineUnits(dayColumn, hourColumn, TWO_DIGIT_FACTOR), minuteColumn, TWO_DIGIT_FACTOR, call.getAlias());

			return this.combineUnitsNamed(this.combineUnits(dayColumn, hourColumn, TWO_DIGIT_FACTOR), minuteColumn, TWO_DIGIT_FACTOR, EXTRACT_FUNCTION);
		}
		// An alias here becomes the alias of the DATEPART node itself rather than of a
		// WrapperNode.
		if (part.indexOf("_") == -1) {
			if (call.hasAlias()) return this.buildDatePart(call.getAlias(), part, expression);
			return this.buildDatePart(EXTRACT_FUNCTION, part, expression);
		}

		// Any other compound part must have exactly two components. For example,
		// SECOND_MICROSECOND with second 30 and microsecond 5 gives 30*1000000+5 = 30000005. Three
		// or more components throw, and an unknown component name throws inside buildDatePart.
		final String[] components = StringSupport.split(part, "_");
		if (components.length != 2) throw ErrorFactory.create(null, "The \'{0}\' value for parameter {1} in function \'{2}\' is invalid.", new Object[] { part, "part", EXTRACT_FUNCTION });
		final AliasedColumn firstColumn = this.datePartOf(components[0], expression);
		final AliasedColumn secondColumn = this.datePartOf(components[1], expression);
		// Only a trailing MICROSECOND uses the larger factor; every other second component is
		// shifted by two digits.
		final LiteralExpression factor = ("MICROSECOND".equals(components[1])) ? MICROSECOND_FACTOR : TWO_DIGIT_FACTOR;
		if (call.hasAlias()) return this.combineUnitsNamed(firstColumn, secondColumn, factor, call.getAlias());

		return this.combineUnitsNamed(firstColumn, secondColumn, factor, EXTRACT_FUNCTION);
	}

	/**
	 * Builds an unaliased DATEPART node to be used as an operand inside a combined expression.
	 */
	private AliasedColumn datePartOf(final String part, final SqlNode expression) throws Exception {
		return this.buildDatePart(null, part, expression);
	}

	/**
	 * The argument list holds the unit literal first and the source expression second. Any part
	 * outside the nine listed units throws the invalid-part error.
	 */
	private AliasedColumn buildDatePart(final String alias, final String part, final SqlNode expression) throws Exception {
		final ColumnFilter arguments = new ColumnFilter<>();
		if (part.equals("MICROSECOND")) arguments.add(MICROSECOND_UNIT);
		else if (part.equals("SECOND")) arguments.add(SECOND_UNIT);
		else if (part.equals("MINUTE")) arguments.add(MINUTE_UNIT);
		else if (part.equals("HOUR")) arguments.add(HOUR_UNIT);
		else if (part.equals("DAY")) arguments.add(DAY_UNIT);
		else if (part.equals("WEEK")) arguments.add(WEEK_UNIT);
		else if (part.equals("MONTH")) arguments.add(MONTH_UNIT);
		else if (part.equals("QUARTER")) arguments.add(QUARTER_UNIT);
		else {
			if (!part.equals("YEAR")) throw ErrorFactory.create(null, "The \'{0}\' value for parameter {1} in function \'{2}\' is invalid.", new Object[] { part, "part", EXTRACT_FUNCTION });
			arguments.add(YEAR_UNIT);
		}
		arguments.add(expression);
		// Two constructors keep an alias only when one was supplied.
		if (alias != null) return new AliasedColumn("DATEPART", alias, arguments);
		return new AliasedColumn("DATEPART", arguments);
	}

	/**
	 * Produces the bare sum without a wrapper, so the result can be nested as an operand of a
	 * further combination.
	 */
	private SqlNode combineUnits(final SqlNode first, final SqlNode second, final LiteralExpression factor) {
		return this.combineUnitsNamed(first, second, factor, null);
	}

	// Builds first * factor + second, wrapped under the given name when one is supplied.
	private SqlNode combineUnitsNamed(final SqlNode first, final SqlNode second, final LiteralExpression factor, final String name) {
		// Multiplication is built as the inner node so that the sum evaluates as
		// (first*factor)+second.
		final BinaryExpression multiply = new BinaryExpression(BinaryOperator.MULTIPLY, first, factor);
		final BinaryExpression plus = new BinaryExpression(BinaryOperator.PLUS, multiply, second);
		// A null name returns the bare sum, which is the case combineUnits relies on.
		if (name == null) return plus;
		return new WrapperNode(name, plus);
	}

	/**
	 * Determines if this rewriter can handle the specified node.
	 * @param node The node to check.
	 * @return True if this rewriter can handle the specified node, otherwise false.
	 */
	@Override
	public boolean canRewrite(final ColumnDefinition node) {
		// Nodes that are not AliasedColumn instances are refused before the cast below.
		if (!(node instanceof AliasedColumn)) return false;
		final AliasedColumn call = (AliasedColumn) node;
		// The argument count of two matches the part and expression arguments that rewrite reads
		// by index.
		return StringSupport.equalsIgnoreCase("EXTRACT", call.getName()) && 2 == call.getArguments().size();
	}
}
