package ZalbeLia;

/**
 * A query on the metadata tables; the provider answers it with executeMetadataQuery.
 */
public class MetadataQueryStatement implements QueryStatement
{
    /**
     * The execution is not kept; the provider receives it again in executeMetadataQuery.
     */
    public MetadataQueryStatement(SequencedEntry execution)
    {
    }
}
