package ZalbeLia;

class NextQuarterDate extends DateRangeFunction {

    public NextQuarterDate(Connection conn) {
        super(conn);
    }

    @Override
    public String getName() { return "NEXT_N_QUARTERS"; }

    @Override
    public LiteralExpression getStart() {
        ContextHolder date = new ContextHolder();
        // find the next quarter first month
        date.addMonths(3-(date.getMonth()-1)%3);
        // now find the first day of that month
        ContextHolder firstDay = new ContextHolder(date.getYear(),date.getMonth(),1,0,0,0);
        return new LiteralExpression(DataType.DATETIME,owner.getFormatter().convert(firstDay));
    }

    @Override
    public LiteralExpression getEnd() {
        ContextHolder date = new ContextHolder();
        // find the next quarter first month
        date.addMonths( (3-(date.getMonth()-1)%3) + (3 * count) );
        // now find the first day of that month
        ContextHolder firstDay = new ContextHolder(date.getYear(),date.getMonth(),1,0,0,0);
        return new LiteralExpression(DataType.DATETIME,owner.getFormatter().convert(firstDay));
    }
}
