package ZalbeLia;

/**
 * Output for an entity collection: the type name becomes "Collection(<namespace>.<entity>Output)".
 */
public class CollectionOutput extends EntityOutput
{
    @Override
    public void prepare(RequestContext context) throws ConfigException
    {
        super.prepare(context);
        this.singleEntity = false;
        this.typeName = "Collection(" + this.namespace + "." + this.entityName + "Output)";

        if (this.view != null)
        {
            // When a view is set, the columns it lists replace any columns set earlier.
            this.columnMap.clear();

            // build the columns from the view...
            for (int i = 0; i < this.view.columns.size(); i++)
            {
                ColumnInfo column = (ColumnInfo) this.view.columns.get(i);

                String name = column.getName();
                String renameTo = column.getLabel();

                if (FunctionUtils.isNullOrEmpty(renameTo))
                    renameTo = column.getName();

                String type = column.getProperty("SystemDataType");

                // Keys are the lower-cased source column names; the output uses the alias, or the
                // name itself when the alias is empty.
                this.columnMap.put(name.toLowerCase(), new ColumnDefs.Column(renameTo, type));
            }
        }
    }

    /**
     * Processes the output; answers with status 204 when there is no data.
     * 
     * @param context
     *            context with state information for this transform.
     */
    @Override
    public void process(RequestContext context) throws ConfigException
    {
        // if we have no data, then we have to ensure that the managing procedure
        // know this.
        if (!this.outputStarted && this.view != null)
            if ((this.view.columns == null || this.view.columns.size() == 0) && this.rowCount <= 0)
            {
                // short-circuit back any outer procedures (for the response, for
                // example)
                ParamSet response = context.getParams("_response");

                if (response != null)
                    response.set("statuscode", "204");
            }
            else
            {
                super.process(context);
            }
        else
        {
            super.process(context);
        }
    }

    /**
     * Sets the response status code: 400 when the flag is set, 200 otherwise.
     * 
     * @param context
     * @param hasError
     * @throws ConfigException
     */
    @Override
    protected void writeStatus(RequestContext context, boolean hasError) throws ConfigException
    {
        ParamSet response = context.getParams("_response");

        if (response != null)
        {
            // A true hasError maps to 400 and false maps to 200.
            if (hasError)
                response.set("statuscode", "400");
            else
                response.set("statuscode", "200");
        }
    }
}
