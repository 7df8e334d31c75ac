/*
 * Builds a statement object from command text. For command type 1, the text is parsed into one or
 * more queries; each query gets its own statement class, and several statements are wrapped in a
 * BatchStatement. For command type 4, a stored procedure statement is built, and text wrapped in
 * braces is parsed as a call. createQueryStatement picks the class from the first matching query
 * part in a fixed order. It then attaches the connection, query and command type, and initializes
 * the statement at once unless initialization is deferred. Parse errors are thrown unless the
 * connection is in file or passthrough mode.
 */
package ZalbeLia;

public class StatementFactory implements ObjectFactory {

    /**
     * Best effort to determine the statement type from the
     * command text
     */
    @Override
    public BaseStatement createStatement(Connection conn, int commandType, String commandText) throws Exception {
        BaseStatement stmt = null;
        boolean fileMode = conn.isFileMode();

        // double every backslash when the statement text is not escaped already
        if (!conn.getBooleanProperty("EscapedSQL",true) && commandText != null) {
            StringBuilder builder = new StringBuilder();
            for(int i=0;i<commandText.length();i++) {
                char ch = commandText.charAt(i);
                if (ch == '\\') {
                    builder.append('\\');
                }
                builder.append(ch);
            }
            commandText = builder.toString();
        }

        Query q = null;
        SqlDialect dialect = conn.getDialect();
        if (commandType == 1) {
            Query[] queries = null;
            // The text is parsed unless passthrough mode is on with ParseSql disabled; in that
            // case the raw text becomes one UNPARSED query.
            if (!conn.isPassthroughMode() || GlobalSettings.instance.isEnabled(Feature.ParseSql, true)) {
                queries = Query.parseAll(commandText, dialect);
            } else {
                queries = new Query[] { new Query(commandText,null,QueryKind.UNPARSED)};
            }

            // When parsing returns no queries, stmt stays null and the invalid statement error
            // below is thrown.
            if (queries.length==1) {
                q = queries[0];
                stmt = createQueryStatement(conn,queries[0]);
            } else if (queries.length>1) {
                // For a batch, the first query is recorded as the statement's query.
                q = queries[0];
                BaseStatement[] statements = new BaseStatement[queries.length];
                for(int i=0;i<statements.length;i++) {
                    statements[i] = createQueryStatement(conn,queries[i]);
                }
                stmt = new BatchStatement(conn,statements);
            }
        } else if (commandType == 4) {
            stmt = new StoredProcedureStatement();
            commandText = commandText == null ? null : commandText.trim();
            // Text like {call p(?)} has its braces stripped and the rest is parsed as a call;
            // other text becomes a plain SP query.
            if (commandText != null && commandText.length() > 2 && commandText.trim().startsWith("{") && commandText.endsWith("}")) {
                q = Query.parseCall(commandText.substring(1,commandText.length()-1).trim(), dialect);
            } else {
                q = new Query(commandText,null,QueryKind.SP);
            }
        }

        // The fields are set directly here, and the command type passed in is kept, while batch
        // members get type 1 from createQueryStatement.
        if (stmt != null) {
            stmt.connection = conn;
            stmt.query = q;
            stmt.commandType =commandType;
        } else {
            throw Errors.create("CDataStatement", "Invalid statement for the command type specified. " + commandText);
        }
        if (!fileMode && !conn.isPassthroughMode() && !(q.getCommand() instanceof PassthroughCommand) && q != null && q.getParseError() != null && q.getKind() != QueryKind.SP) {
            // any bad sql is reported here unless the command text may be passed through
            throw q.getParseError();
        }
        return stmt;
    }

    public BaseStatement createQueryStatement(Connection conn, Query q) throws Exception {
      boolean fileMode = conn.isFileMode();
      boolean updateGram = conn.getBooleanProperty("allowupdategrams",false);
      boolean qSupported = false;
      BaseStatement stmt = null;

      // Update grams are recognized only when allowupdategrams is enabled; the data-changing parts
      // are checked next, before any select handling.
      if (updateGram && q.getUpdategram() != null) {
        stmt = new UpdategramStatement();
      } else if (q.getInsert() != null) {
        stmt = new InsertDataStatement();
      } else if (q.getUpdate() != null) {
        stmt = new UpdateStatement();
      } else if (q.getDelete() != null) {
        stmt = new DeleteStatement();
      } else if (q.getUpsert() != null) {
        stmt = new UpsertStatement();
      } else if (q.getMerge() != null) {
        stmt = new MergeStatement();
      } else if (q.getTruncate() != null) {
        stmt = new TruncateStatement();
      } else if (q.getReplicate() != null) {
        stmt = new ReplicateStatement();
      } else if (isSystemCall(conn,q)) {
        stmt = new SystemTableStatement();
      } else if (fileMode) {
        stmt = new FileModeStatement();
      } else if (!qSupported) {
        if (isSelectType(q)) {
          stmt = new SelectCommandStatement();
        } else if (isInsertType(q)) {
          stmt = new InsertCommandStatement();
        } else if (q.getCache() != null) {
          stmt = new CheckCacheStatement();
        } else if (q.getCreateTable() != null) {
          stmt = new CreateTableStatement();
        } else if (q.getDropTable() != null) {
          stmt = new DropTableStatement();
        } else if (q.getSelect() != null) {
          // check if call for the identity
          if (q.getSelect().isIdentitySelect()) {
              stmt = new IdentityStatement();
          } else if (isScopeIdentityCall(q,q.getSelect().getTableName())) {
              stmt = new ScopeIdentityStatement();
          } else if (conn.getBooleanProperty("IncludeDualTable",false) && q.getSelect().getTableName().toLowerCase().equals("dual")) {
              stmt = new DualTableStatement();
          } else {
              stmt = new SelectDataStatement();
          }
        } else if (q.getAlterTable() != null) {
          stmt = new AlterTableStatement();
        } else if (q.getCreateIndex() != null) {
          stmt = new CreateIndexStatement();
        } else if (q.getDropIndex() != null) {
          stmt = new DropIndexStatement();
        } else if (q.getCreateView() != null) {
          stmt = new CreateViewStatement();
        } else if (q.getDropView() != null) {
          stmt = new DropViewStatement();
        } else if (q.getSet() != null) {
          stmt = new SetStatement();
        } else if (q.getDeclare() != null) {
          stmt = new DeclareStatement();
        } else if (q.getCommit() != null) {
          stmt = new CommitStatement();
        } else if (q.getRollback() != null) {
          stmt = new RollbackStatement();
        } else if (q.getBeginTransaction() != null) {
          stmt = new BeginTransactionStatement();
        } else if (q.getDeclare() != null) {
          stmt = new DeclareStatement();
          // fall back to passthrough
        } else if (conn.getBooleanProperty("autocache",false)) {
          stmt = new CheckCacheStatement();
        } else if (q.isProcedureCall()) {
          stmt = new StoredProcedureStatement();
        } else if (conn.isPassthroughMode() || q.getCommand() instanceof PassthroughCommand) {
          stmt = new PassthroughStatement();
        }
      }

      if (stmt!=null) {
        stmt.setConnection(conn);
        stmt.setQuery(q);
        stmt.setCommandType(1);
        // Initialization happens now when the connection asks for immediate init or when bit 2 of
        // the flags is clear. For example, flags 3 have bit 2 set, so initialization is deferred
        // unless immediate init is on.
        if (conn.isImmediateInit() || ((stmt.getFlags() & 2)==0)) {
            stmt.initialize();
        }
        return stmt;
      } else {
        // The query's own error is preferred over the generic invalid statement message.
        if (q.error != null) {
          throw q.error;
        } else {
          throw Errors.create("CDataStatement","Invalid statement for the command type specified. " + q.getText());
        }
      }
    }

    /**
     * True only for a select whose lowercased table name starts with sys_ and is listed in
     * SystemTables.
     */
    private static boolean isSystemCall(Connection conn, Query q) {

      // check for a select from a system table whose name starts with sys_
      if (q.getSelect() != null) {
        String name = q.getSelect().getTableName();
        if (!FunctionUtils.isNullOrEmpty(name)) {
          name = name.toLowerCase();
          if (FunctionUtils.startsWith(name,"sys_",true)) {
            return SystemTables.contains(name);
          }
        }
      }
      return false;
    }

    private static boolean isScopeIdentityCall(Query q, String tableName) {
      // empty table name and the only column is SCOPE_IDENTITY
      return (tableName != null && tableName.equals(""))
              && q.getSelect() != null
              && q.getSelect().getColumns().size()==1
              && q.getSelect().getColumns().get(0) instanceof AliasedColumn
              && q.getSelect().getColumns().get(0).getName().toUpperCase().equals("SCOPE_IDENTITY");
    }

    /**
     * A null command or a null command id gives false; otherwise CommandRegistry decides whether
     * the id is a select command.
     */
    private static boolean isSelectType(Query q) {
      if (q.getCommand()==null) {
        return false;
      }
      String id = q.getCommand().getId();
      return (id==null ? false : CommandRegistry.isSelectCommand(id));
    }

    /**
     * Same lookup as isSelectType, but for insert commands.
     */
    private static boolean isInsertType(Query q) {
      if (q.getCommand()==null) {
        return false;
      }
      String id = q.getCommand().getId();
      return (id==null ? false : CommandRegistry.isInsertCommand(id));
    }

}
