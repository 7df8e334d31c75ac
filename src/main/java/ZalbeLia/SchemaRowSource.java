package ZalbeLia;

/**
 * Schema rows handed to a loader in place of the ones it would query.
 */
public interface SchemaRowSource extends RowReader
{
}
