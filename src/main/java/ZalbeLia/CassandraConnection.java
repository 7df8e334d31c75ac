/*
 * Implements a driver and batch connection over a pool of cluster nodes, which a static map shares
 * among every instance with the same connection name. The constructor takes the pool for its name
 * and, if the pool already has nodes, adopts the next node's session. connect and reconnect fill
 * the pool, pick a node and run initSession, which builds the metadata policy, column metadata,
 * batch executor and prepared-command table that later calls depend on. Statements go through
 * executeStatement, which records stats and runs execute to rewrite the parsed statement to CQL or
 * pass raw text through; writes are stored on the Connection as its last batch. Transaction
 * methods only check for a session and return fixed values.
 */
package ZalbeLia;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

public class CassandraConnection implements DriverConnection, BatchCapable {
	private ConnectionConfig config;
	/**
	 * Key into the shared pool map and into the query stats; empty when the config is not a
	 * Connection.
	 */
	private String connectionName;
	private ValueFormatter formatter;
	/**
	 * Session of the node in use; null means not open, which most methods reject with "The
	 * connection is not open."
	 */
	private ConnectionInfo dataContext;
	/**
	 * Set by initSession; decides whether column info comes from running a query against the
	 * table.
	 */
	private QueryContext metadataPolicy;
	/**
	 * Built from the policy's type mappings and passed to CqlBuilder.resolve and to the result
	 * readers.
	 */
	private ColumnMetadata columnMetadata;
	private TypeMap typeMap;
	/**
	 * Page state handed to StreamingReader; null unless given to the three-argument constructor.
	 */
	private String pageState;
	/**
	 * When true, non-passthrough SELECTs are read through StreamingReader instead of ResultReader.
	 */
	private boolean streaming;
	/**
	 * Created by initSession and set to null by disconnect; the batch methods skip it while it is
	 * null.
	 */
	private BatchExecutor batchHandler;

	/**
	 * Pools keyed by connection name; instances whose config is not a Connection all share the
	 * pool under the empty name.
	 */
	private static final HashMap<String, NodePool> clusterPools = 
		new HashMap<String, NodePool>();
	private NodePool cluster;
	/**
	 * Prepared INSERT commands keyed by statement name; stays null until initSession runs.
	 */
	private Hashtable<String, PreparedCommand> preparedStatements;
	/**
	 * Queries added since the last executeBatch, kept only to record the batch on the Connection.
	 */
	private final ArrayList<Query> batchQueries = new ArrayList<Query>();
	/**
	 * Statement types whose completed run is recorded as the Connection's last batch.
	 */
	private static final java.util.EnumSet<StatementType> WRITES = java.util.EnumSet.of(
		StatementType.INSERT, StatementType.UPDATE, StatementType.DELETE, StatementType.UPSERT);

	public CassandraConnection() {
		this(null, null, false);
	}

	public CassandraConnection(ConnectionConfig config) {
		this(config, null, false);
	}

	public CassandraConnection(ConnectionConfig config, String pageState,
			boolean streaming) {
		this.pageState = pageState;
		this.streaming = streaming;
		this.config = config;

		// Only a Connection config supplies a name and formatter. When its DateTimeStringFormat
		// property is empty, the formatter gets a pattern with milliseconds and zone offset.
		if (config instanceof Connection) {
			Connection con = (Connection)config;
			this.connectionName = con.getName();
			this.formatter = con.getFormatter();
			if (StringUtils.isNullOrEmpty(config.getProperty("DateTimeStringFormat")))
				this.formatter.setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
		} else {
			this.connectionName = "";
			this.formatter = ValueFormatter.DEFAULT;
		}

		// Looks up or creates the pool for this name, so a second instance with the same name sees
		// the nodes that the first one connected.
		if (clusterPools.containsKey(connectionName))
			cluster = clusterPools.get(connectionName);
		else {
			cluster = new NodePool();
			clusterPools.put(connectionName, cluster);
		}
		if (dataContext != null)
			return;

		// When the pool already has nodes, the session is taken without connect(). After an init
		// failure the instance has no session, as before connect().
		if (cluster.nodes.size() > 0) {
			dataContext = cluster.nextNode().session;
			try {
				initSession();
			} catch (Exception e) {
				dataContext = null;
			}
		}
	}

	@Override
	public TypeMap getTypeMap() {
		// Built on the first call and reused for the rest of the instance's life.
		if (typeMap == null)
			typeMap = TypeMapProvider.INSTANCE.createTypeMap();
		return typeMap;
	}

	@Override
	public boolean isAutoCommit() throws Exception {
		// After the open check, auto-commit is always reported as off.
		if (dataContext == null) {
			throw ErrorFactory.create("DataContext",
					"The connection is not open.", new Object[0]);
		}
		return false;
	}

	@Override
	public void setAutoCommit(boolean autoCommit) throws Exception {
		// Only the open check runs; the requested value is not applied.
		if (dataContext == null) {
			throw ErrorFactory.create("DataContext",
					"The connection is not open.", new Object[0]);
		}
	}

	@Override
	public void commit() throws Exception {
		// Only verifies that a session exists; nothing is sent to the server.
		if (dataContext == null) {
			throw ErrorFactory.create("DataContext",
					"The connection is not open.", new Object[0]);
		}
	}

	@Override
	public void rollback() throws Exception {
		// Only verifies that a session exists; nothing is undone.
		if (dataContext == null) {
			throw ErrorFactory.create("DataContext",
					"The connection is not open.", new Object[0]);
		}
	}

	@Override
	public void clearWarnings() throws Exception {
		if (dataContext == null) {
			throw ErrorFactory.create("DataContext",
					"The connection is not open.", new Object[0]);
		}
	}

	@Override
	public int getTransactionIsolation() throws Exception {
		// Once open, the isolation level is always reported as 0.
		if (dataContext == null) {
			throw ErrorFactory.create("DataContext",
					"The connection is not open.", new Object[0]);
		}
		return 0;
	}

	@Override
	public void setTransactionIsolation(int level) throws Exception {
		if (dataContext == null) {
			throw ErrorFactory.create("DataContext",
					"The connection is not open.", new Object[0]);
		}
	}

	@Override
	public void cancelQuery() throws Exception {
	}

	@Override
	public SchemaInfo[] getSchemas() throws Exception {
		// Without a Connection config, the only schema reported is the configured keyspace.
		if (config instanceof Connection)
			return ((Connection) config).getSchemas();
		else
			return SchemaInfo.fromNames(
							new String[] { config.getKeyspace() });
	}

	@Override
	public TableRef[] listTables(String schema) throws Exception {
		if (dataContext == null) {
			throw ErrorFactory.create("DataContext",
					"The connection is not open.", new Object[0]);
		}
		reconnectIfNeeded();
		// A non-empty tableName setting short-circuits the lookup to a single reference built from
		// the config's keyspace and table. Otherwise TableLister lists what the given schema
		// holds.
		return StringUtils.isNullOrEmpty(dataContext.getSettings().tableName) ? 
			new TableLister(dataContext, schema).list() :
			new TableRef[] { new TableRef(config.getKeyspace(), config.getTable(), null) };
	}

	@Override
	public TableInfo[] getTables(String catalog, String schema, String table)
			throws Exception {
		if (dataContext == null) {
			throw ErrorFactory.create("DataContext",
					"The connection is not open.", new Object[0]);
		}
		reconnectIfNeeded();
		try {
			// A null catalog falls back to the configured keyspace.
			if (catalog == null)
				catalog = config.getKeyspace();
			// With a schema given, only that one is loaded. Otherwise every entry TableLister
			// returns for the catalog is loaded, and the results are concatenated in list order.
			if (schema != null)
				return AbstractColumnsLoader.create(dataContext, catalog, schema)
						.loadTables();

			TableRef[] schemas = new TableLister(dataContext, catalog).list();

			TableList tables = new TableList();
			for (TableRef sch : schemas) {
				TableInfo[] tbls = AbstractColumnsLoader.create(dataContext,
						sch.getKeyspace(), sch.getName()).loadTables();

				for (TableInfo ti : tbls)
					tables.add(ti);
			}
			return tables.toArray();
		} catch (Exception e) {
			// Any failure, including one from the loaders, is rewrapped with the connection name
			// and the requested schema.
			throw ErrorFactory.create("getTables",
					"The connection '{0}' failed to get the table metadata for '{1}': {2}.", 
					new Object[] { connectionName, schema,
							StringUtils.getMessage(e) });
		}
	}

	@Override
	public TableInfo[] getViews(String catalog, String schema, String table)
			throws Exception {
		if (dataContext == null) {
			throw ErrorFactory.create("DataContext",
					"The connection is not open.", new Object[0]);
		}
		reconnectIfNeeded();
		try {
			// Mirrors getTables step for step, calling loadViews instead of loadTables.
			if (catalog == null)
				catalog = config.getKeyspace();
			if (schema != null)
				return AbstractColumnsLoader.create(dataContext, catalog, schema)
						.loadViews();

			TableRef[] schemas = new TableLister(dataContext, catalog).list();

			TableList views = new TableList();
			for (TableRef sch : schemas) {
				TableInfo[] vws = AbstractColumnsLoader.create(dataContext,
						sch.getKeyspace(), sch.getName()).loadViews();

				for (TableInfo ti : vws)
					views.add(ti);
			}
			return views.toArray();
		} catch (Exception e) {
			throw ErrorFactory.create("getViews",
					"The connection '{0}' failed to get the view metadata for '{1}': {2}.", 
					new Object[] { connectionName, schema,
							StringUtils.getMessage(e) });
		}
	}

	@Override
	public ColumnInfo[] getColumns(String catalog, String schema, String table)
			throws Exception {
		try {
			// Missing catalog and schema fall back to the configured keyspace and table.
			if (catalog == null)
				catalog = config.getKeyspace();
			if (schema == null)
				schema = config.getTable();

			reconnectIfNeeded();
			AbstractColumnsLoader loader = AbstractColumnsLoader.create(
					dataContext, catalog, schema);

			// Without query metadata, the stored column definitions are returned as they are.
			if (!metadataPolicy.usesQueryMetadata())
				return loader.loadColumns(table);

			ColumnInfo[] columns = loader.loadColumns(table);
			// Otherwise a SELECT naming every stored column is built, and its result metadata
			// decides which columns are returned and in what order.
			ColumnFilter columnFilter = new ColumnFilter();
			for (ColumnInfo column : columns)
				columnFilter.add(new ColumnSelector(column.getName()));

			SelectStatement node = new SelectStatement(null);
			node.setTarget(new QualifiedName(null, schema, table));
			node.setColumns(columnFilter);

			ColumnInfo[] queryColumns = loader.getColumnsFromQuery(metadataPolicy,
					node, null);

			// Each query column whose name matches a stored column is replaced by the stored
			// definition; unmatched query columns stay as returned. For example, stored [id, name]
			// and query [id, total] give [stored id, query total].
			for (int i = 0; i < queryColumns.length; i++) {
				ColumnInfo col = AbstractColumnsLoader.findColumn(columns,
						queryColumns[i].getName());
				if (col != null)
					queryColumns[i] = col;
			}
			return queryColumns;
		} catch (Exception e) {
			throw ErrorFactory.create("getColumns",
					"The connection '{0}' failed to get the column metadata for '{1}': {2}.", 
					new Object[] { connectionName,
							table, StringUtils.getMessage(e) });
		}
	}

	@Override
	public IndexInfo[] getIndexes(String catalog, String schema, String table)
			throws Exception {
		throw new NotSupportedException(
				"Get_indexes is not supported.");
	}

	@Override
	public PrimaryKeyInfo[] getPrimaryKeys(String catalog, String schema,
			String table) throws Exception {
		return new PrimaryKeyInfo[0];
	}

	@Override
	public FunctionInfo[] getFunctions(String catalog, String schema,
			String filter) throws Exception {
		return new FunctionInfo[0];
	}

	@Override
	public StatementResult prepareStatement(SequencedEntry statement)
			throws Exception {
		if (dataContext == null) {
			throw ErrorFactory.create("DataContext",
					"The connection is not open.", new Object[0]);
		}
		reconnectIfNeeded();
		// Only INSERT statements are prepared. Any other statement, or one with no parsed form,
		// returns null and stores nothing.
		Query owner = statement.getOwner();
		if (null == owner.getStatement())
			return null;
		if (!(owner.getStatement() instanceof InsertStatement))
			return null;
		// The INSERT is resolved against the config and column metadata, then rendered in the
		// session's CQL dialect before the server prepares it.
		String query = CqlBuilder.toCql(
				CqlBuilder.resolve(owner.getStatement(), config, columnMetadata),
				dataContext.getSettings().dialect);
		PreparedCommand prepared = dataContext.prepare(query);
		// Copies the statement and metadata into a new command, which execute later finds by the
		// statement's name.
		PreparedCommand command = new PreparedCommand(
				prepared.getStatement(), prepared.getMetadata());
		// Throws NullPointerException if initSession did not complete.
		preparedStatements.put(statement.getName(), command);
		return new UpdateResult(0);
	}

	/**
	 * The statement is recorded in the query stats while it runs; a write that ran is the
	 * Connection's last batch.
	 */
	@Override
	public StatementResult executeStatement(SequencedEntry statement,
			Parameters params, int behavior) throws Exception {
		// The stat is opened before execute, and finally marks it not running even when execute
		// throws; in that case no write is recorded.
		QueryStat stat = QueryStatsRegistry.start(connectionName, statement.getName(), statement.getOwner().getQuery());
		try {
			StatementResult result = execute(statement, params, behavior);
			// Negative update counts are clamped to zero.
			stat.affectedRows = Math.max(0, result.getUpdateCount());
			// Only INSERT, UPDATE, DELETE and UPSERT are recorded, each as a one-query batch with
			// no error.
			if (WRITES.contains(statement.getOwner().getType()))
				recordWrite(java.util.Collections.singletonList(statement.getOwner()), null);
			return result;
		} finally {
			stat.running = false;
		}
	}

	private StatementResult execute(SequencedEntry statement,
			Parameters params, int behavior) throws Exception {
		if (dataContext == null) {
			throw ErrorFactory.create("DataContext",
					"The connection is not open.", new Object[0]);
		}
		reconnectIfNeeded();
		Statement parsedStatement = statement.getOwner().getStatement();
		String query = statement.getOwner().getQuery();

		ColumnFilter columnFilter = new ColumnFilter();
		// In raw-query mode the text is sent as is, with parameters spliced into the text.
		// Otherwise the parsed statement is rewritten to CQL, and they are bound to its markers.
		if (parsedStatement != null && !dataContext.getSettings().queryPassthrough) {
			columnFilter = parsedStatement.getColumns();
			// TableMetadata statements are cloned first, so resolve works on a copy rather than on
			// the owner's parsed statement.
			if (parsedStatement instanceof TableMetadata)
				parsedStatement = (Statement) parsedStatement.clone();
			parsedStatement = CqlBuilder.resolve(parsedStatement, 
										config, columnMetadata);
		} else if (params != null && params.size() > 0)
			query = ParameterBinder.bind(query, params);

		// Decided from the parsed columns. In raw mode columnFilter is the empty filter.
		boolean isWildcardSelect = CqlBuilder.isWildcard(columnFilter);

		StatementType type = statement.getOwner().getType();
		try {

			if (StatementType.SELECT == type) {
				// The row key column is requested only when the key collector finds at least one
				// key column for the statement.
				boolean includeRowKeyColumn = false;
				if (parsedStatement != null && dataContext.getSettings().includeRowKey && 
						!dataContext.getSettings().queryPassthrough) {
					KeyColumnCollector collector = new KeyColumnCollector();
					collector.setProperties(config);
					collector.collect(statement);
					if (collector.getResults().size() > 0)
						includeRowKeyColumn = true;
				}

				StatementResult reader;
				// Collects, in marker order, the values that select binds; these are attached to
				// the session through withParameters.
				Parameters bound = new Parameters();
				// The SELECT paths are tried in order: streaming, wildcard, query metadata, then
				// plain. Passthrough skips all of them except the raw reader in the last branch,
				// which uses the session without bound values because the parameters were already
				// spliced into the text.
				if (isStreaming() && !dataContext.getSettings().queryPassthrough) {
					String cql = select(CqlBuilder.buildQuery(parsedStatement,
							query, dataContext.getSettings().dialect,
							includeRowKeyColumn), params, bound);

					reader = new StreamingReader(dataContext.withParameters(bound), cql,
							formatter, pageState,
							new ColumnResolver(config.getKeyspace(),
									QueryBuilderFactory.resolveTableName(dataContext.getSettings(),
											parsedStatement.getTable()),
									dataContext.getSettings()));
				} else if (isWildcardSelect && !dataContext.getSettings().queryPassthrough) {
					// For a wildcard, the reader's columns come from resolving the parsed column
					// list against the table name that QueryBuilderFactory resolves.
					String cql = select(CqlBuilder.buildWildcardQuery(parsedStatement,
							dataContext.getSettings().dialect), params, bound);
					ColumnResolver resolver = new ColumnResolver(config.getKeyspace(),
							QueryBuilderFactory.resolveTableName(dataContext.getSettings(),
									parsedStatement.getTable()),
							dataContext.getSettings());
					reader = new ResultReader(dataContext.withParameters(bound), cql, resolver
							.resolveColumns(parsedStatement.getColumns()));
				} else if (metadataPolicy.usesQueryMetadata() && !dataContext.getSettings().queryPassthrough) {
					// Column info comes from the metadata policy's query against the resolved
					// table, limited to columnFilter.
					ColumnInfo[] info = AbstractColumnsLoader.create(
							dataContext, config.getKeyspace(),
							QueryBuilderFactory.resolveTableName(dataContext.getSettings(),
									parsedStatement.getTable()))
							.getColumnsFromQuery(metadataPolicy,
									(TableMetadata)parsedStatement,
									columnFilter);
					String cql = select(CqlBuilder.buildQuery(parsedStatement,
							query, dataContext.getSettings().dialect,
							includeRowKeyColumn), params, bound);
					reader = new ResultReader(dataContext.withParameters(bound), cql, info,
							formatter, columnMetadata,
							CommandBehavior.fromFlags(behavior));
				} else {
					if (dataContext.getSettings().queryPassthrough) {
						reader = new ResultReader(dataContext, query,
								CommandBehavior.fromFlags(behavior));
					} else {
						String cql = select(CqlBuilder.buildQuery(parsedStatement,
								query, dataContext.getSettings().dialect,
								includeRowKeyColumn), params, bound);
						reader = new ResultReader(dataContext.withParameters(bound), cql,
								columnFilter,
								new ColumnResolver(config.getKeyspace(),
										QueryBuilderFactory.resolveTableName(dataContext.getSettings(),
												parsedStatement.getTable()),
										dataContext.getSettings()), formatter,
								CommandBehavior.fromFlags(behavior));
					}
				}
				return reader;
			} else if (StatementType.INSERT == type) {
				ParameterList markers = new ParameterList();

				// With parameterized inserts, one default-typed marker is added for each parameter
				// node in the parsed statement; the nodes are only counted, so two parameter nodes
				// yield two markers.
				if (dataContext.getSettings().parameterizedInsert && !dataContext.getSettings().queryPassthrough) {
					ColumnFilter parameterNodes = new ColumnFilter<>();
					parsedStatement.accept(new NodeCollector(
							parameterNodes, new ParameterNodeFilter()));
					for (SqlNode node : (ColumnFilter<SqlNode>) parameterNodes)
						markers.add(null, ParameterType.DEFAULT, -1);
				}

				// A statement prepared earlier under the same name runs through executePrepared
				// with the raw params. Otherwise the INSERT text is built, bound against the
				// markers and executed.
				if (preparedStatements.containsKey(statement.getName())) {
					PreparedCommand command = preparedStatements.get(statement
							.getName());
					dataContext.executePrepared(command, params);
				} else {
					String cql = query;
					if (!dataContext.getSettings().queryPassthrough)
						cql = ParameterBinder.bind(CqlBuilder.buildInsertQuery(
								parsedStatement, query,
								dataContext.getSettings().dialect, false,
								dataContext.getSettings().parameterizedInsert), params, markers);
					dataContext.execute(cql, markers);
				}

				// The affected count is always reported as 1, without asking the server.
				int recordsAffected = 1;
				String lastInsertedId = null;
				RowData row = null;

				InsertStatement insert = null;
				if (parsedStatement != null)
					insert = (InsertStatement) parsedStatement;

				// Finds the table's identity columns and takes the values given for them as the
				// last inserted id. Across all such columns and values, the last non-null one
				// wins.
				if (insert != null) {
					QualifiedName table = insert.getTable();
					if (table != null) {
						ColumnInfo[] tableColumns = config.getColumns(table
								.getCatalog(), table.getSchema(), table.getName());
						row = new RowData(tableColumns);
						if (row != null) {
							ArrayList<ColumnInfo> columns = new ArrayList<ColumnInfo>();
							for (int i = 0; i < row.getColumnCount(); i++) {
								if (row.isIdentity(i))
									columns.add(row.getColumn(i));
							}

							for (ColumnInfo column : columns) {
								ColumnDefinition[] values = insert
										.getValues(column.getName(), null);
								for (ColumnDefinition v : values) {
									ConstantValue val = v.getValue();
									if (val != null)
										lastInsertedId = val
												.asString("");
								}
							}
						}
					}
				}
				return new UpdateResult(recordsAffected, row,
						lastInsertedId, formatter);
			} else if (StatementType.CREATE == type
					|| StatementType.DROP == type) {
				// The result of a CREATE or DROP is consumed, and zero affected rows are reported.
				String cql = query;
				if (!dataContext.getSettings().queryPassthrough)
					cql = CqlBuilder.buildQuery(parsedStatement, query,
							dataContext.getSettings().dialect, false);
				dataContext.execute(cql, null).consume();
				return new UpdateResult(0);
			} else {
				// Other statements report 1 affected row unless the estimator gives a count. The
				// estimate is taken before the statement runs, so it reflects the rows as they
				// were before the change.
				int rowCount = 1;
				if (parsedStatement != null && !dataContext.getSettings().queryPassthrough)
					rowCount = RowCountEstimator.count(
									dataContext, parsedStatement,
									dataContext.getSettings().dialect,
									dataContext.getSettings().includeRowKey);

				String cql = query;
				if (!dataContext.getSettings().queryPassthrough)
					cql = CqlBuilder.buildQuery(parsedStatement, query,
							dataContext.getSettings().dialect, false);
				dataContext.execute(cql, null);
				return new UpdateResult(rowCount);
			}
		} catch (Exception e) {
			// Every failure inside the type branches is rewrapped with the connection name and the
			// query text, which in raw mode already has the parameters spliced in.
			throw ErrorFactory.create("Query",
					"The connection '{0}' query failed to execute query '{1}': {2}.", 
					new Object[] { connectionName, query,
							StringUtils.getMessage(e) });
		}
	}

	@Override
	public void reconnect() throws Exception {
		// Connects the pool only when no session exists, or another instance of the name
		// disconnected it. In either case it then rotates to the next node; a rotation keeps the
		// batch handler and prepared commands, whose session stays open.
		boolean connecting = dataContext == null || cluster.nodes.isEmpty();
		if (connecting) {
			QueryBuilderFactory.connect(config, cluster);
		}
		// nextNode chooses the session this instance uses from now on; if the pool yields no node,
		// the call throws.
		ClusterNode node = cluster.nextNode();
		if (node != null)
			dataContext = node.session;
		else
			throw ErrorFactory.create("DataContext",
					"No Cluster node is available.", new Object[0]);
		if (connecting)
			initSession();
	}

	/**
	 * Does nothing when this instance holds a session and the pool still has nodes. Otherwise it
	 * connects the pool, takes its next node and rebuilds the session state through initSession.
	 * Only ConfigException is rewrapped into a connection error; other failures propagate
	 * unchanged.
	 */
	@Override
	public void connect() throws Exception {
		// An empty pool means another instance of the name disconnected it and closed the session.
		if (dataContext == null || cluster.nodes.isEmpty()) {
			try {
				QueryBuilderFactory.connect(config, cluster);
				ClusterNode node = cluster.nextNode();
				if (node != null)
					dataContext = node.session;
				else
					throw ErrorFactory.create("DataContext",
							"No Cluster node is available.", new Object[0]);
				initSession();
			} catch (ConfigException configEx) {
				throw ErrorFactory.create("DataContext", "The connection failed: {0}.",
						new Object[] {StringUtils.getMessage(configEx)});
			}
		}
	}

	/**
	 * Closes every node session in the shared pool, so other instances with the same name lose
	 * their sessions too. It then clears this instance's state and, if the pool is registered,
	 * empties and unregisters it. Other instances keep the emptied pool object, which is why
	 * connect and reconnect treat an empty pool as disconnected.
	 */
	@Override
	public void disconnect() throws Exception {
		for (int i = 0; i < cluster.nodes.size(); i++) {
			cluster.nodes.get(i).session.close();
		}
		dataContext = null;
		batchHandler = null;
		if (preparedStatements != null)
			preparedStatements.clear();
		QueryStatsRegistry.remove(connectionName);

		if (clusterPools.containsKey(connectionName)) {
			cluster.nodes.clear();
			clusterPools.remove(connectionName);
		}
	}

	@Override
	public DriverConnection getNestedConnection() throws Exception {
		return null;
	}

	@Override
	public void flushBatch() throws Exception {
	}

	private boolean isStreaming() {
		return streaming;
	}

	@Override
	public void addBatch(Query query) throws Exception {
		addBatchWithParams(query, null);
	}

	@Override
	public void addBatchWithParams(Query query, Parameters params)
			throws Exception {
		// Queries are tracked in batchQueries even with no batch handler; executeBatch then only
		// clears them.
		if (batchHandler != null)
			batchHandler.addBatchWithParams(query, params);
		batchQueries.add(query);
	}

	@Override
	public void executeBatch() throws Exception {
		if (batchHandler != null) {
			batchHandler.executeBatch();
			// Every query of the batch is recorded with the error of entry 0, if any; three
			// inserts where entry 0 failed are all recorded with Success false.
			recordWrite(batchQueries, getBatchSize() > 0 ? getBatchError(0) : null);
		}
		// Cleared whether or not a handler ran, so the next batch starts empty.
		batchQueries.clear();
	}

	@Override
	public int[] getUpdateCounts() throws Exception {
		// Without a batch handler, the counts come back empty and the single count as 0.
		if (batchHandler != null)
			return batchHandler.getUpdateCounts();
		return new int[] {};
	}

	@Override
	public int getUpdateCountAt(int index) {
		if (batchHandler != null)
			return batchHandler.getUpdateCountAt(index);
		return 0;
	}

	@Override
	public Exception getBatchError(int index) {
		// Without a batch handler, no error is reported and the batch size is 0.
		if (batchHandler != null)
			return batchHandler.getBatchError(index);
		return null;
	}

	@Override
	public int getBatchSize() {
		if (batchHandler != null)
			return batchHandler.getBatchSize();
		return 0;
	}

	// private members
	private void reconnectIfNeeded() throws Exception {
		// Probes only when the pool has more than one node and a session exists; listing the
		// configured keyspace's tables serves as a health check. On failure, the failed session is
		// closed, its node is removed by server and port, and the next node's session takes over.
		if (!(cluster.nodes.size() <= 1 || dataContext == null)) {
			try {
				(new TableLister(dataContext, config.getKeyspace()))
						.list();
			} catch (Exception e) {
				dataContext.close();
				cluster.removeNode(ClusterNode.forAddress(
								dataContext.getSettings().server, dataContext.getSettings().port));

				ClusterNode node = cluster.nextNode();
				if (node != null) {
					dataContext = node.session;
					// The batch, with the statements it holds, runs on the new node.
					batchHandler.setConnection(dataContext);
				} else
					throw ErrorFactory.create("executeQuery",
							"No Cluster node is available.", new Object[0]);
			}
		}
	}

	/**
	 * A Connection remembers the statements as its last batch: a row of the values each wrote, with
	 * Success (and the error of a batch that failed); an INSERT that ran is its last insert too.
	 */
	private void recordWrite(java.util.List<Query> queries, Exception error) throws ConfigException {
		// Only a Connection config keeps a last batch, and an empty list has nothing to record.
		if (!(config instanceof Connection) || queries.isEmpty())
			return;
		ArrayList<Result> rows = new ArrayList<Result>();
		for (Query query : queries) {
			Result row = Rows.create();
			InsertStatement insert = query.getInsert();
			// A query without an insert contributes a row holding only Success and, on failure,
			// ErrorMessage.
			for (NamedExpr column : insert == null ? new ColumnFilter<NamedExpr>() : insert.getColumns()) {
				ColumnDefinition[] values = insert.getValues(column.getName(), null);
				// Only the first value of each column is stored; a column given several values
				// keeps just values[0].
				if (values.length > 0)
					row.set(column.getName(), values[0].getValue().asString(null));
			}
			row.set("Success", String.valueOf(error == null));
			if (error != null)
				row.set("ErrorMessage", StringUtils.getMessage(error));
			rows.add(row);
		}
		// The written table and columns come from the first query, so a batch of mixed statements
		// is labelled by its first one.
		InsertStatement insert = queries.get(0).getInsert();
		WrittenRows written = new WrittenRows(insert == null ? null : insert.getTable(),
				insert == null ? null : insert.getColumns(), rows);
		((Connection) config).setLastBatch(new BatchInfo(written, rows, java.util.UUID.randomUUID().toString(), queries.get(0)));
		// A failed batch, or one led by a non-insert, leaves the Connection's last insert
		// unchanged.
		if (insert != null && error == null)
			((Connection) config).setLastInsert(written);
	}

	/**
	 * The CQL of a SELECT that the back end built, with ALLOW FILTERING when AllowFiltering is on;
	 * the parameters are added to bound in the order of its markers.
	 */
	private String select(String cql, Parameters params, Parameters bound) {
		return ParameterBinder.bind(cql, params, bound) + (dataContext.getSettings().allowFiltering ? " ALLOW FILTERING" : "");
	}

	private void initSession() throws Exception {
		// Must run after dataContext is set. The policy is created first because the column
		// metadata is built from its type mappings, and the batch executor is bound to the current
		// session. The prepared-command table is replaced, which drops any commands prepared
		// before.
		metadataPolicy = QueryBuilderFactory.createQueryContext(config);
		columnMetadata = new ColumnMetadata(metadataPolicy.getTypeMappings());
		batchHandler = new BatchExecutor(
				dataContext, config);
		preparedStatements = new Hashtable<String, PreparedCommand>();
	}
}
