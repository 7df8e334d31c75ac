package ZalbeLia;

import java.util.HashSet;
import java.util.Set;

/**
 * The driver commands that read or write rows, by id. No command is registered in this build, so
 * every other statement is passed through.
 */
class CommandRegistry {
    private static final Set<String> SELECT_COMMANDS = new HashSet<String>();
    private static final Set<String> INSERT_COMMANDS = new HashSet<String>();

    static boolean isSelectCommand(String id) {
        // Ids are upper-cased before the lookup, so entries must be stored in upper case. A null
        // id throws. While the set is empty, this always returns false.
        return SELECT_COMMANDS.contains(id.toUpperCase());
    }

    static boolean isInsertCommand(String id) {
        return INSERT_COMMANDS.contains(id.toUpperCase());
    }
}
