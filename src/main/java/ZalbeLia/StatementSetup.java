/*
 * initialize must run before any statement work. It takes the connection, query and parameters
 * from context attributes, links the output item to the input item, and builds a
 * CassandraConnection from the input's rows@next value. It reads the case-sensitivity and JSON
 * flags from connection properties under the keys that ConnectionSettings defines, then connects,
 * turning any connection failure into an error from ErrorFactory.
 */
package ZalbeLia;

/**
 * Common setup for statement execution: reads shared objects from the context and opens the
 * Cassandra connection that runs the statement.
 */
public class StatementSetup {

  public static final String PERIOD_PATH = "other:periodpath";
  public static final String TABLE_KEY = "table";

  protected Context context = null;
  protected Result input = null;
  protected Connection connection = null;
  protected Query query;
  protected Parameters parameters;
  protected CassandraConnection cassandra;
  protected ColumnMetadata columnMetadata;

  /**
   * These defaults hold only until initialize replaces them with values from the connection
   * properties.
   */
  protected boolean caseSensitive = false;
  protected boolean jsonFormat = true;

  protected void initialize(Context context) throws ConfigException {
    this.context = context;
    connection = (Connection) context.getAttribute("connection");
    query = (Query) context.getAttribute("query");
    parameters = (Parameters) context.getAttribute("parameters");
    input = context.getInputItem();
    FunctionUtils.attach(context.getOutputItem(), input, false);

    cassandra = new CassandraConnection(connection,
        input.getValue("rows@next"), true);
    columnMetadata = new ColumnMetadata(QueryBuilderFactory.createQueryContext(connection).getTypeMappings());
    // The defaults of false and true match the ones ConnectionSettings.fromSettings uses.
    caseSensitive = FunctionUtils.parseBoolean(connection.getProperty(ConnectionSettings.CASE_SENSITIVITY), false);
    jsonFormat = FunctionUtils.parseBoolean(connection.getProperty(ConnectionSettings.USE_JSON_FORMAT), true);
    try{
      // Connecting is the last step, so every field is already set when a failure is reported.
      cassandra.connect();
    }catch(Exception ex){
      // The message embeds the text FunctionUtils.describe gives for the cause.
      throw ErrorFactory.create("commonSetup", "The connection failed: {0}.", new Object[]{FunctionUtils.describe(ex)});
    }
  }
}
