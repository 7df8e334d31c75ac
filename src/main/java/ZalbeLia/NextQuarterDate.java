package ZalbeLia;

class NextQuarterDate extends DateRangeFunction {

    public NextQuarterDate(Connection conn) {
        super(conn);
    }

    @Override
    public String getName() { return "NEXT_N_QUARTERS"; }

    @Override
    public LiteralExpression getStart() {
        ContextHolder d = new ContextHolder();
        // find the next quarter first month
        d.addMonths(3-(d.getMonth()-1)%3);
        // now find the first day of that month
        ContextHolder cd = new ContextHolder(d.getYear(),d.getMonth(),1,0,0,0);
        return new LiteralExpression(DataType.DATETIME,owner.getFormatter().convert(cd));
    }

    @Override
    public LiteralExpression getEnd() {
        ContextHolder d = new ContextHolder();
        // find the next quarter first month
        d.addMonths( (3-(d.getMonth()-1)%3) + (3 * count) );
        // now find the first day of that month
        ContextHolder cd = new ContextHolder(d.getYear(),d.getMonth(),1,0,0,0);
        return new LiteralExpression(DataType.DATETIME,owner.getFormatter().convert(cd));
    }
}
