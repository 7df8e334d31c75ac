/*
 * Maintains a sync-status table and a backup table in the destination. findHandler recognises a
 * table's layout by its columns among four handlers. sync copies the target's backup row into the
 * status table when the status table lacks one, first migrating an outdated status table into the
 * backup location. needsUpgrade and readAll look at the status table alone.
 */
package ZalbeLia;

public class SyncStatusManager {
	private static String STATUS_TABLE = "CDATA_SYNC_STATUS";
	private static String STATUS_BACKUP_TABLE = "CDATA_SYNC_STATUS_BACKUP";

	/**
	 * Order matters: latestHandler uses the first entry to create new tables, and findHandler
	 * takes the first entry whose matches accepts a table's columns.
	 */
	private static StatusHandler[] handlers = { new StatusHandlerA(), new StatusHandlerB(), new StatusHandlerC(),
			new StatusHandlerD() };

	private Connection connection;
	private DriverConnection destination;

	private SelectStatement statusTable;
	private SelectStatement backupTable;

	private SyncContext context;

	public SyncStatusManager(Connection connection, DriverConnection destination, SyncContext context) {
		this.connection = connection;
		this.context = context;
		this.destination = destination;

		String schema = this.connection.getSchema();
		String catalog = this.connection.getCatalog();

		// Both tables are addressed in the connection's schema and catalog, not in the schema and
		// catalog passed to sync.
		this.statusTable = new SelectStatement(schema, catalog, STATUS_TABLE);
		this.backupTable = new SelectStatement(schema, catalog, STATUS_BACKUP_TABLE);
	}

	public int sync(SyncTarget target, String schema, String catalog) throws Exception {
		int count = 0;

		StatusHandler handler = findHandler(statusTable);

		// No status table: a backup row for the target, if any, is copied into a newly created
		// latest-layout table, because writeStatus creates one when handler is null. Without a
		// backup table nothing happens and 0 is returned.
		if (handler == null) {
			StatusHandler backupHandler = findHandler(backupTable);

			if (backupHandler != null) {
				StatusRecord record = null;

				try {
					record = backupHandler.read(target, schema, catalog);
				} catch (Exception e) {
					throw new Exception("Unable to query the status table.", e);
				}

				if (record != null) {
					try {
						count = writeStatus(handler, record, target, schema, catalog);
					} catch (Exception e) {
						throw new Exception("Unable to update the 'CDATA_SYNC_STATUS' table.", e);
					}
				}
			}
		} else if (handler.isLatestVersion()) {
			StatusHandler backupHandler = findHandler(backupTable);
			if (backupHandler != null) {
				StatusRecord record = null;

				try {
					// The backup only fills in a target the status table has no row for yet; a row it
					// has is newer than the backup's.
					if (handler.read(target, schema, catalog) == null) {
						record = backupHandler.read(target, schema, catalog);
					}
				} catch (Exception e) {
					throw new Exception("Unable to query the status table.", e);
				}

				if (record != null) {
					try {
						count = writeStatus(handler, record, target, schema, catalog);
					} catch (Exception e) {
						throw new Exception("Unable to update the 'CDATA_SYNC_STATUS' table.", e);
					}
				}
			}
		} else {
			// Outdated status table: any existing backup is dropped, then the status table is
			// migrated into the backup location.
			StatusHandler backupHandler = findHandler(backupTable);

			if (backupHandler != null) {
				backupHandler.drop();
				backupHandler = null;
			}

			StatusRecord record = null;
			
			try {
				backupHandler = backupAndUpgrade(handler);
				// the old table has moved to the backup, so a fresh status table gets created below
				handler = null;
			} catch (Exception e) {
				throw new Exception("Failed to backup the old status row.", e);
			}
			
			try {
				// backupAndUpgrade opened the backup with the old layout's handler, so the row is
				// read in that layout.
				record = backupHandler.read(target, schema, catalog);
			} catch (Exception e) {
				throw new Exception("Unable to query the status table.", e);
			}

			if (record != null) {
				try {
					// handler is null here, so writeStatus creates a new latest-layout table. When
					// the backup holds no row for the target, no new table is created in this
					// call.
					count = writeStatus(handler, record, target, schema, catalog);
				} catch (Exception e) {
					throw new Exception("Unable to update the 'CDATA_SYNC_STATUS' table.", e);
				}
			}
		}

		return count;
	}

	/**
	 * False both when the status table is missing and when it already has the latest layout.
	 */
	public boolean needsUpgrade() {
		boolean result = false;

		StatusHandler handler = findHandler(statusTable);

		if (handler != null) {
			result = !handler.isLatestVersion();
		}

		return result;
	}

	/**
	 * The rows of the status table, whatever its layout; none when it is missing.
	 */
	java.util.List<StatusRecord> readAll() throws Exception {
		StatusHandler handler = findHandler(statusTable);
		return handler == null ? new java.util.ArrayList<StatusRecord>() : handler.readAll();
	}

	static StatusHandler latestHandler() {
		return handlers[0];
	}

	/**
	 * A failure while reading the columns and a layout no handler accepts both yield null, which
	 * sync treats as a missing status table.
	 */
	private StatusHandler findHandler(SelectStatement location) {
		ColumnInfo[] columns = null;

		try {
			columns = destination.getColumns(location.getCatalog(), location.getSchema(), location.getTable());
		} catch (Exception e) {
			return null;
		}

		for (StatusHandler handler : handlers) {
			if (handler.matches(columns)) {
				return handler.open(connection, destination, location, context);
			}
		}

		return null;
	}

	/**
	 * Returns 1 on success. A null handler means the latest table is created and the record
	 * inserted. A latest-layout handler updates or inserts, depending on whether the target
	 * already has a row. An older layout throws.
	 */
	private int writeStatus(StatusHandler handler, StatusRecord record, SyncTarget target, String schema,
			String catalog) throws Exception {
		int count = 0;

		if (handler == null) {
			handler = latestHandler().open(connection, destination, statusTable, context);

			handler.create();
			handler.insert(record);

			count = 1;
		} else if (handler.isLatestVersion()) {
			if (handler.read(target, schema, catalog) != null) {
				handler.update(record);

				count = 1;
			} else {
				handler.insert(record);

				count = 1;
			}
		} else {
			throw new Exception("Internal error: The 'CDATA_SYNC_STATUS' table is not the latest version.");
		}

		return count;
	}

	/**
	 * Precondition: the status table exists and is outdated. It is migrated to the backup location
	 * and reopened there with the same handler.
	 */
	private StatusHandler backupAndUpgrade(StatusHandler handler) throws Exception {
		if (handler == null) {
			throw new Exception("Internal error: The 'CDATA_SYNC_STATUS' table does not exist.");
		}

		if (handler.isLatestVersion()) {
			throw new Exception("Internal error: The 'CDATA_SYNC_STATUS' table is already the latest version.");
		}

		TableMigrator.migrate(destination, statusTable, backupTable);

		return handler.open(connection, destination, backupTable, context);
	}
}
