/*
 * Dispatches each client command by numeric code after logging the command name at level 3. Code
 * 27 gets an immediate status reply with both values zero, and codes 14, 0, 11, 15, 16 and 20 are
 * forwarded through ForwardReply. Every other code gets an UNSUPPORTED error naming the code.
 */
package ZalbeLia;

final class CommandHandler extends CommandHandlerBase
{
    public CommandHandler(final Archive archive, final ClientConnection connection) {
        super(archive, connection);
    }
    
    @Override
    public Reply handle(final Command command) throws Exception {
        this.log.write(3, this.connection.getId(), Command.nameOf(command.getCode()));
        if (27 == command.getCode()) {
            return new StatusReply(new Status(0, 0), this.connection);
        }
        if (14 == command.getCode() || 0 == command.getCode() || 11 == command.getCode() || 15 == command.getCode() || 16 == command.getCode() || 20 == command.getCode()) {
            return new ForwardReply(this.connection, this.context, false);
        }
        final ErrorCode error = ErrorCode.UNSUPPORTED.withMessage(Messages.format("The command '{0}' is not supported.", command.getCode()));
        return new ErrorReply(this.connection, error);
    }
}
