/*
 * Builds one OData JSON reply per request. prepare must run first: it clears the rows and counter
 * and forms typeName. addRow stores each row, and process then renders the stored rows, writes
 * them to the response stream and calls the subclass's writeStatus. singleEntity is set true by
 * prepare, and subclasses may change it before process.
 */
package ZalbeLia;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

/**
 * Writes entities of the type namespace.entityName as OData JSON to the response stream. The
 * column map renames attributes (lower-case name to Column); without columns every attribute is
 * written.
 */
public abstract class EntityOutput {
    protected boolean singleEntity;
    protected boolean outputStarted;
    protected String typeName;
    public String namespace = "";
    public String entityName = "";
    /** The view's columns, when a view is set. */
    public ColumnDefs view;
    protected final Map columnMap = new LinkedHashMap();
    protected long rowCount;
    private final Vector rows = new Vector();

    public void prepare(RequestContext context) throws ConfigException {
        singleEntity = true;
        outputStarted = false;
        rowCount = 0;
        rows.clear();
        // For namespace Ns and entityName Orders this gives Ns.Orders. With both left at their
        // empty defaults it is just a dot.
        typeName = namespace + "." + entityName;
    }

    public void addRow(ParamSet row) {
        rows.add(ParamSet.copy(row, true));
        rowCount++;
    }

    public void process(RequestContext context) throws ConfigException {
        outputStarted = true;
        StringBuilder json = new StringBuilder("{\"@odata.context\":\"$metadata#" + JsonEscaper.escape(typeName) + "\"");
        // In single mode only the first row is written, and its properties go straight into the
        // top-level object. An example is {"@odata.context":"$metadata#Ns.Orders","id":1}. With no
        // rows, only the context is written.
        if (singleEntity) {
            String entity = rows.isEmpty() ? "" : properties((ParamSet) rows.get(0));
            json.append(entity.length() > 0 ? "," : "").append(entity);
        } else {
            Vector entities = new Vector();
            for (Object row : rows)
                entities.add("{" + properties((ParamSet) row) + "}");
            // In collection mode each row becomes an object in the value array, which is [] when
            // there are no rows.
            json.append(",\"value\":[").append(String.join(",", entities)).append(']');
        }
        json.append('}');
        try {
            // Without a response stream nothing is written, but writeStatus is still called.
            if (context.responseStream != null)
                context.responseStream.write(ByteCodec.toBytes(json.toString()));
        } catch (IOException e) {
            // On a write failure this throws before writeStatus is reached.
            throw new ConfigException("odata:output", "Unable to write the response: " + e.getMessage());
        }
        writeStatus(context, false);
    }

    private String properties(ParamSet row) {
        Vector properties = new Vector();
        for (Object item : row.getNames("*", false)) {
            String name = (String) item;
            ColumnDefs.Column column = (ColumnDefs.Column) columnMap.get(name.toLowerCase());
            // Once any column is mapped, attributes with no mapping are dropped. The lookup uses
            // the lower-cased attribute name.
            if (column == null && !columnMap.isEmpty())
                continue;
            String value = row.getFirst(name);
            String type = column == null ? null : column.type;
            // A null value, or one whose column type is numeric or boolean, is written unquoted.
            // For example, Edm.Int32 with 5 gives 5, and a missing value gives null. Every other
            // value is escaped and quoted.
            boolean bare = value == null || (type != null && type.matches("Edm\\.(Int\\d+|Decimal|Double|Single|Boolean)"));
            properties.add("\"" + JsonEscaper.escape(column == null ? name : column.name) + "\":"
                    + (bare ? String.valueOf(value) : "\"" + JsonEscaper.escape(value) + "\""));
        }
        return String.join(",", properties);
    }

    protected abstract void writeStatus(RequestContext context, boolean hasError) throws ConfigException;
}
