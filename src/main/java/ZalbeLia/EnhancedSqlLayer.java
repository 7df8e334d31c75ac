package ZalbeLia;

/**
 * The layer that runs in memory the SQL the source itself cannot (SupportEnhancedSQL).
 */
public class EnhancedSqlLayer extends ConnectionLayer
{
    public EnhancedSqlLayer(ConnectionLayer inner)
    {
        // The inner layer is passed to ConnectionLayer unchanged.
        super(inner);
    }
}
