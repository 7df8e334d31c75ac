/*
 * Wraps a CqlSession on one contact point, built from ConnectionSettings for load balancing, page
 * size, consistency, protocol version, timeout, authentication, keyspace and SSL. A statement is
 * built either as plain CQL or as a prepared statement with its values bound. It then goes to run,
 * which waits on the asynchronous call and unwraps any execution failure. withParameters gives a
 * second instance that shares the session and settings and holds the parameters that
 * fetchFirstPage and fetchPage bind. The instance from the public constructor holds null
 * parameters, so its page reads run unbound. close shuts the shared session for every instance
 * derived from it.
 */
package ZalbeLia;

import com.datastax.oss.driver.api.core.CqlSession;
import com.datastax.oss.driver.api.core.CqlSessionBuilder;
import com.datastax.oss.driver.api.core.DefaultConsistencyLevel;
import com.datastax.oss.driver.api.core.auth.AuthProvider;
import com.datastax.oss.driver.api.core.auth.ProgrammaticPlainTextAuthProvider;
import com.datastax.oss.driver.api.core.config.DefaultDriverOption;
import com.datastax.oss.driver.api.core.config.DriverConfigLoader;
import com.datastax.oss.driver.api.core.cql.BoundStatement;
import com.datastax.oss.driver.api.core.cql.ColumnDefinitions;
import com.datastax.oss.driver.api.core.cql.PreparedStatement;
import com.datastax.oss.driver.api.core.cql.SimpleStatement;
import com.datastax.oss.driver.api.core.cql.Statement;
import com.datastax.oss.driver.api.core.type.DataType;
import com.datastax.oss.driver.api.core.type.DataTypes;
import com.datastax.oss.driver.api.core.type.codec.TypeCodec;
import com.datastax.oss.driver.internal.core.loadbalancing.DcInferringLoadBalancingPolicy;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.Date;
import java.util.concurrent.ExecutionException;
import javax.net.ssl.SSLContext;

/**
 * The session with one server node: runs CQL, with values bound or by page.
 */
public class ConnectionInfo
{
    private final ConnectionSettings settings;
    private final CqlSession session;
    /** The values of the markers of the queries read by page. */
    private final Parameters parameters;

    public ConnectionInfo(ConnectionSettings settings) throws Exception
    {
        this.settings = settings;
        // Parameters stay null here; only withParameters gives an instance parameters for page
        // reads.
        this.parameters = null;
        // The settings map onto driver options: consistencyLevel is a numeric protocol code turned
        // into its level name, version 4 becomes "V4", and timeout is in seconds.
        DriverConfigLoader config = DriverConfigLoader.programmaticBuilder()
                .withClass(DefaultDriverOption.LOAD_BALANCING_POLICY_CLASS, DcInferringLoadBalancingPolicy.class)
                .withInt(DefaultDriverOption.REQUEST_PAGE_SIZE, settings.pageSize)
                .withString(DefaultDriverOption.REQUEST_CONSISTENCY,
                        DefaultConsistencyLevel.fromCode(settings.consistencyLevel).name())
                .withString(DefaultDriverOption.PROTOCOL_VERSION, "V" + settings.version)
                .withDuration(DefaultDriverOption.REQUEST_TIMEOUT, Duration.ofSeconds(settings.timeout))
                .build();
        CqlSessionBuilder builder = CqlSession.builder().withConfigLoader(config)
                .addContactPoint(new InetSocketAddress(settings.server, settings.port));
        // The result of authProvider is passed on as is, including null when no User is set.
        builder.withAuthProvider(authProvider(settings));
        // An empty or missing Database leaves the session with no default keyspace.
        if (!FunctionUtils.isEmpty(settings.database))
            builder.withKeyspace(settings.database);
        // SSL uses the JVM's default SSLContext, so trust and key material come from the standard
        // javax.net.ssl settings.
        if (settings.useSsl)
            builder.withSslContext(SSLContext.getDefault());
        // Building connects to the server, so an unreachable node or a failed login throws from
        // this constructor.
        session = builder.build();
    }

    /**
     * AuthScheme KERBEROS logs in through Kerberos; the other schemes with User and Password, or not at
     * all (null) with no User.
     */
    static AuthProvider authProvider(ConnectionSettings settings)
    {
        // The scheme is compared ignoring case and checked before User, so with KERBEROS the User
        // and Password are not used.
        if ("KERBEROS".equalsIgnoreCase(settings.authScheme))
            return new KerberosAuthProvider(settings.kerberosConfig);
        if (FunctionUtils.isEmpty(settings.user))
            return null;
        // A User with no Password logs in with an empty password.
        return new ProgrammaticPlainTextAuthProvider(settings.user, FunctionUtils.orDefault(settings.password, ""));
    }

    /**
     * Shares the session rather than opening a new one, so closing either instance closes both.
     */
    private ConnectionInfo(ConnectionInfo connection, Parameters parameters)
    {
        this.settings = connection.settings;
        this.session = connection.session;
        this.parameters = parameters;
    }

    /** The same session, whose pages are read with the parameters bound to the markers. */
    public ConnectionInfo withParameters(Parameters parameters)
    {
        return new ConnectionInfo(this, parameters);
    }

    public ConnectionSettings getSettings()
    {
        return settings;
    }

    /** The server's major version. */
    public int getVersion()
    {
        // Reads the first node in the metadata's node map; an empty map throws
        // NoSuchElementException.
        return session.getMetadata().getNodes().values().iterator().next().getCassandraVersion().getMajor();
    }

    public PreparedCommand prepare(String cql)
    {
        // Prepares on the server and blocks; the variable definitions give the marker types that
        // bind converts to.
        PreparedStatement statement = session.prepare(cql);
        return new PreparedCommand(statement, statement.getVariableDefinitions());
    }

    /**
     * The parameters are bound to the ? markers in turn.
     */
    public ResultPage execute(String cql, Parameters parameters) throws Exception
    {
        return run(statement(cql, parameters));
    }

    private Statement<?> statement(String cql, Parameters parameters)
    {
        // With no parameters the text runs unprepared; otherwise it is prepared again on each call
        // and then bound.
        if (parameters == null || parameters.size() == 0)
            return SimpleStatement.newInstance(cql);
        return bind(prepare(cql), parameters);
    }

    /**
     * Each parameter's text is parsed as a CQL literal of its marker's type; text types take it as
     * it is. A null value is left unset when NullToUnset is on.
     */
    public ResultPage executePrepared(PreparedCommand command, Parameters parameters) throws Exception
    {
        return run(bind(command, parameters));
    }

    private BoundStatement bind(PreparedCommand command, Parameters parameters)
    {
        PreparedStatement prepared = (PreparedStatement) command.getStatement();
        ColumnDefinitions variables = (ColumnDefinitions) command.getMetadata();
        // Bound statements are immutable: each setter returns a new statement, which is why bound
        // is reassigned after every call.
        BoundStatement bound = prepared.bind();
        // Binding stops at the shorter of the two lists, so extra parameters are ignored and
        // unmatched markers stay unset.
        for (int i = 0; parameters != null && i < parameters.size() && i < variables.size(); i++)
        {
            String text = parameters.get(i).getValue();
            DataType type = variables.get(i).getType();
            // When NullToUnset is on, a null leaves the marker unset, which under protocol V4 and
            // later leaves the column unchanged instead of writing a null.
            if (text == null)
            {
                if (!settings.nullToUnset)
                    bound = bound.setToNull(i);
            }
            else if (type.equals(DataTypes.TEXT) || type.equals(DataTypes.ASCII))
                bound = bound.setString(i, text);
            else
            {
                // Other types parse the text as a CQL literal: "42" for an int marker binds 42,
                // and text the codec cannot parse throws from parse.
                TypeCodec<Object> codec = bound.codecRegistry().codecFor(type);
                bound = bound.set(i, codec.parse(text), codec);
            }
        }
        return bound;
    }

    public ResultPage fetchFirstPage(String cql, Object parameters) throws Exception
    {
        // Binds the parameters this instance holds from withParameters.
        return run(statement(cql, this.parameters));
    }

    public ResultPage fetchPage(String cql, byte[] state, Object parameters) throws Exception
    {
        // state is the paging state returned with an earlier page; the same CQL and parameters are
        // rebuilt so the server resumes after that page.
        return run(statement(cql, this.parameters).setPagingState(ByteBuffer.wrap(state)));
    }

    private ResultPage run(Statement<?> statement) throws Exception
    {
        try
        {
            // Blocks until the driver answers; the AsyncResultSet holds one page of at most the
            // configured page size.
            return new ResultPage(session.executeAsync(statement).toCompletableFuture().get());
        }
        catch (ExecutionException e)
        {
            // Rethrows the driver's own exception, such as a syntax or timeout error, instead of
            // the wrapper; a cause that is not an Exception leaves the wrapper.
            throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
        }
    }

    /**
     * Lines up to the Verbosity level (0 errors, 1 and up more detail) go to the Logfile.
     */
    public void log(int level, String message)
    {
        log(settings.logFile, settings.verbosity, level, message);
    }

    static void log(String logFile, int verbosity, int level, String message)
    {
        // With verbosity 1, levels 0 and 1 are written and level 2 is dropped; an empty Logfile
        // turns logging off.
        if (FunctionUtils.isEmpty(logFile) || level > verbosity)
            return;
        // The file is opened in append mode and closed after each line.
        try (Writer writer = new FileWriter(logFile, true))
        {
            writer.write(new Date() + " [" + level + "] " + message + System.lineSeparator());
        }
        catch (IOException e)
        {
            // A log that cannot be written does not stop the operation.
        }
    }

    public void close()
    {
        // Closes the session shared by this instance and all instances made from it with
        // withParameters.
        session.close();
    }
}
