package ZalbeLia;

/**
 * A statement of no known kind, sent to the server as it is written. The id is its first word.
 */
public class PassthroughCommand {
    private final String id;

    public PassthroughCommand(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
