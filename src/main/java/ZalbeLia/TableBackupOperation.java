/*
 * Backs up a table by copying it into a backup table and merging its rows there. Restoring clears
 * the original, merges the backup rows back in, then drops the backup table. Backup runs only when
 * canPerform(1) holds and sets state to 2; restore runs only when canPerform(2) holds and sets
 * state to 1. Errors are logged with the table name and rethrown.
 */
package ZalbeLia;

class TableBackupOperation extends BackupOperationBase
{
	public TableBackupOperation(DataTypeMapper mapper, TransactionContext transaction) 
	{
		super(mapper, transaction);
	}

	@Override
	public void backupTable(TableRef table) throws Exception 
	{
		if(!canPerform(1)) return;
		
		//back up the table to the backup table
		TableRef backupTableMetadata = getBackupTable(table);
		TableRef backupSet;
		try 
		{
			backupSet = this.store.createTableCopy(table, backupTableMetadata, true);
		} catch (Exception ex) 
		{
			if(logger != null) this.logger.log(2, "", "Unable to create the backup table of the '{0}' for backup. Error: {1}", new String[]{table.getName(), StringUtils.errorText(ex)});
			throw ex;
		}		

		try
		{
			TableOps.mergeRows(store, table, backupSet);
			// The state changes only after the merge succeeds, so a failure leaves it as it was.
			state = 2;
		} catch (Exception ex) 
		{
			if(logger != null) this.logger.log(2, "", "Unable to merge the original table '{0}' to the backup table for backup. Error: {1}", new String[]{table.getName(), StringUtils.errorText(ex)});
			throw ex;
		}
	}

	@Override
	public void restoreTable(TableRef table) throws Exception 
	{
		if(!canPerform(2)) return;

		//clear all rows of the original table
		try 
		{
			// The original is emptied before the merge, so a failed merge leaves it empty while
			// the backup table remains.
			TableOps.clearRows(this.store, table);
		} catch (Exception ex) 
		{
			if(logger != null) this.logger.log(2, "", "Unable to clear rows of the original table '{0}'. Error: {1}", new String[]{table.getName(), StringUtils.errorText(ex)});

			throw ex;
		}

		//merge data from the backup table into the original table
		TableRef backupTableMetadata = getBackupTable(table);

		try
		{
			TableOps.mergeRows(this.store, backupTableMetadata, table);
			// The backup table is dropped only after the merge has succeeded.
			dropBackupTable(table);
			state = 1;
		} catch (Exception ex) 
		{			
			if(logger != null) this.logger.log(2, "", "Unable to merge the backup table back to the original table '{0}' for restoration. Error: {1}", new String[]{table.getName(), StringUtils.errorText(ex)});

			throw ex;
		}
	}

}
