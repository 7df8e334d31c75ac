/*
 * Presents the results of several statements as one result set. The result passed to the
 * constructor stays current until the first next(). That call closes it, takes the following
 * statement from the StatementSource, executes it with the source's context and makes its result
 * current. Navigation and metadata calls delegate to the current result and answer false, null, 0
 * or -1 when there is none. close closes both the current result and the source.
 */
package ZalbeLia;

public class MultipleResultSet implements DataTypeResultSet, ResultNavigator {
	private StatementSource statements;
	private DataTypeResultSet current;

	/**
	 * current may be null; the navigation methods then report nothing until next() finds a result.
	 */
	public MultipleResultSet(StatementSource statements, DataTypeResultSet current) throws ConfigException {
		this.statements = statements;
		this.current = current;
	}

	@Override
	public boolean next() throws ConfigException {
		try {
			// Closed and cleared first, so a failed or exhausted advance leaves no current result.
			if (current != null) {
				current.close();
			}
			current = null;

			if (!statements.hasNext()) {
				return false;
			}

			SqlStatement next = statements.nextStatement();

			// A source that reports another statement but hands back null is treated as an error.
			if (next == null) {
				throw new ConfigException("CDataStatement", Messages.get("No statement to execute."));
			}

			DataTypeResultSet result = next.execute(statements.getContext());

			// A statement that yields no result set ends the walk with false, even if the source
			// still holds statements.
			if (result == null) {
				return false;
			}

			this.current = result;

			return true;
		} catch (Exception e) {
			throw new ConfigException("MultipleResultSet", CodecException.toMessage(e));
		}
	}

	@Override
	public boolean isStreaming() {
		if (current != null && current instanceof StreamingReader) {
			return true;
		}

		return false;
	}

	@Override
	public boolean first() throws ConfigException {
		try {
			if (current == null) {
				return false;
			}

			return current.first();
		} catch (Exception e) {
			throw new ConfigException("MultipleResultSet", CodecException.toMessage(e), e);
		}
	}

	@Override
	public boolean last() throws ConfigException {
		try {
			if (current == null) {
				return false;
			}

			return current.last();
		} catch (Exception e) {
			throw new ConfigException("MultipleResultSet", CodecException.toMessage(e), e);
		}
	}

	@Override
	public boolean absolute(int row) throws ConfigException {
		try {
			if (current == null) {
				return false;
			}

			return current.absolute(row);
		} catch (Exception e) {
			throw new ConfigException("MultipleResultSet", CodecException.toMessage(e), e);
		}
	}

	@Override
	public void close() throws ConfigException {
		try {
			if (current != null) {
				current.close();
			}

			if (statements != null) {
				statements.close();
			}
		} catch (Exception e) {
			throw new ConfigException("MultipleResultSet", CodecException.toMessage(e), e);
		}
	}

	@Override
	public ColumnInfo[] getColumns() throws ConfigException {
		try {
			if (current == null) {
				return null;
			}

			return current.getColumns();
		} catch (Exception e) {
			throw new ConfigException("MultipleResultSet", CodecException.toMessage(e), e);
		}
	}

	@Override
	public Object getObject(int column) throws ConfigException {
		// Precondition: a result is current, either from the constructor or from a next() that
		// returned true.
		try {
			return current.getObject(column);
		} catch (Exception e) {
			throw new ConfigException("MultipleResultSet", CodecException.toMessage(e), e);
		}
	}

	@Override
	public Object getObject(int column, int sqlType) throws Exception {
		try {
			return current.getObject(column, sqlType);
		} catch (Exception e) {
			throw new ConfigException("MultipleResultSet", CodecException.toMessage(e), e);
		}
	}

	@Override
	public int getColumnCount() {
		if (current != null) {
			return current.getColumnCount();
		}

		return 0;
	}

	@Override
	public int getUpdateCount() throws Exception {
		if (current != null) {
			return current.getUpdateCount();
		}

		return -1;
	}

	@Override
	public void setResultListener(ResultListener listener) {
		current.setResultListener(listener);

	}

	public DataTypeResultSet getCurrent() {
		return current;
	}

}
