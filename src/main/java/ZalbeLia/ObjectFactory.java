package ZalbeLia;

/**
 * Makes the executable statement for a command.
 */
public interface ObjectFactory {
    BaseStatement createStatement(Connection connection, int commandType, String commandText) throws Exception;
}
