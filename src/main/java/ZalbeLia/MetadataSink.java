/*
 * Callback interface that receives procedure metadata: the current catalog, the result column
 * names, each procedure, and each procedure parameter with its raw bytes and flags.
 */
package ZalbeLia;

public interface MetadataSink
{
    void addProcedure(final String catalog, final String schema, final String name, final String[] parts, final boolean flag);
    
    void setCatalog(final String catalog);
    
    void addParameter(final byte[] data, final String catalog, final String schema, final String procedure, final String name, final String type, final boolean[] flags);
    
    void setColumnNames(final String[] names);
}
