/*
 * Sends three commands through one CommandHandler and checks that each code selects a reply type.
 * The codes give a status reply, a reply forwarding to the archive, and an error naming the
 * unsupported code.
 */
package ZalbeLia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.List;
import org.junit.jupiter.api.Test;

class CommandHandlerTest
{
    @Test
    void answersStatusForwardsOrRefusesByCode() throws Exception
    {
        Archive archive = new Archive(3);
        ClientConnection connection = new ClientConnection(7);
        CommandHandler handler = new CommandHandler(archive, connection);

        StatusReply status = assertInstanceOf(StatusReply.class, handler.handle(new Command(27)));
        assertEquals(0, status.status.flags);
        ForwardReply forward = assertInstanceOf(ForwardReply.class, handler.handle(new Command(14)));
        assertSame(archive, forward.context);
        ErrorReply error = assertInstanceOf(ErrorReply.class, handler.handle(new Command(3)));
        assertSame(connection, error.connection);
        assertEquals("The command '3' is not supported.", error.error.message);
        // Every command, the refused one included, is logged to the archive in the order received
        // and tagged with the connection number 7.
        assertEquals(List.of("[7] Command 27", "[7] Command 14", "[7] Command 3"), archive.lines);
    }
}
