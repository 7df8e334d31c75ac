package ZalbeLia;

import java.io.File;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Parses and processes the info schema of an operation.
 */

public class OperationInfo implements ParseListener {

	//Info types.
	public static int TYPE_SUMMARY = 0;
	/**
	 * Values stored in type and compared in writeResponse. Summary (0) emits the summary item plus
	 * input, namespace and output descriptors; 1 emits only input descriptors; 2 only outputs; 3
	 * only namespaces. TYPE_DATA has the same value as TYPE_INPUT, so setType with either picks
	 * the same branches. Data attribute descriptors are emitted whatever the type.
	 */
	public static int TYPE_INPUT = 1;
	public static int TYPE_DATA=1;
	public static int TYPE_NAMESPACE = 3;
	public static int TYPE_OUTPUT = 2;

	/**
	 * Joined with a trailing space after each sentence, these replace the description in the
	 * default writeResponse output whenever showGeneralNotes is true, even when the info defines
	 * its own description.
	 */
	private static String[] GENERAL_NOTES = {
		"This service does not define any meta-information (see the keyword rsb:info in RSBScript guide).",
		"Please encourage the administrator of this service to describe the API of this service.",
		"Simple meta-information not only clarifies the usage but also facilitates calling the service using software tools."
	};
	
	/**
	 * Normalizes the check name given to either constructor. The mapped name is the error code
	 * passed to every ConfigException and ErrorMessages.create call here, and through
	 * NameMapper.mapName it picks the root element name in toXml.
	 */
	static final NameMapper CHECK_NAMES = new NameMapper("info_check", "rsb:info_check", "api:info_check", "arc:info_check");
	private String checkName = null;
	
	/**
	 * Wildcard pattern that writeResponse tests with StringHelper.matches against each attribute,
	 * input and output name; names that fail it get no descriptor item. The default '*' lets every
	 * name through, and setFilter replaces it.
	 */
	String filter = "*";
	Vector inputs = null;
	Vector outputs = null;
	public Vector attributes = null;
	/**
	 * prefixes and namespaces are parallel: the URI at index i belongs to the prefix at index i.
	 * startElement appends to both in the same step, and only when an ns element yields a prefix.
	 * writeResponse, prepareOperation, writeInfoTo, toInfoXml and toXml all read the two lists
	 * through a shared index.
	 */
	Vector prefixes = null;
	Vector namespaces = null;
	public String title = "";
	String link = "";
	String operation = "";
	String keywords = "";
	
	/**
	 * Set by prepareOperation to the first declared prefix, which also becomes the output item's
	 * default prefix. It stays empty when no ns element was parsed or prepareOperation has not
	 * run.
	 */
	String lastPrefix = "";
	public String description = "";
	String style = "";
	/**
	 * treatAs and url start as null, unlike the other string options. writeResponse passes them on
	 * as they are, and prepareOperation copies treatAs only when it is non-null.
	 */
	String treatAs = null;
	String url = null;
	String methods = "";
	String properties = "";
	int type = 0;
	boolean strict = false;
	int validate = -1;// should data be validated - -1-not set, 1-true, 0-false
	boolean validateDefault = false;// used when validate is not set
	/**
	 * Maps lower-cased option keys to trimmed values, built by parseCompileOptions from the info
	 * element's compileoptions condition. It is null until such a condition is parsed, and
	 * getCompileOption treats null as no options.
	 */
	private HashMap<String, String> compileOptions;
	
	/*
	 * Values read from the info element.
	 */
	public String connection = "";
	public String restrictUser = "";
	public String restrictRole = "";
	/**
	 * Collects info-element conditions whose prefix is exactly 'other' and whose name matched none
	 * of the known options, keyed by the lower-cased name. writeResponse writes each entry as an
	 * 'other:'-prefixed value on the summary item.
	 */
	public Hashtable otherInfo = new Hashtable();
	public boolean showGeneralNotes = false;
	/**
	 * Assigned by parseInfoText and parseInfoFile before parsing starts. startElement reads
	 * parser.current for the element being reported, so it only works while a parse started by one
	 * of those methods is running.
	 */
	private InfoParser parser = null;
	/**
	 * Created on the first registerOperation call. It maps each normalized method name to the
	 * parse node registered for it and keeps the first node registered for a method.
	 */
	private HashMap<String, Node> operationsByMethod = null;

	/**
	 * Starts an empty description for the named operation: all five lists are empty, and title,
	 * description and methods stay empty strings until a parse or setter fills them.
	 */
	public OperationInfo(String _checkName, String _op) {
		checkName = CHECK_NAMES.map(_checkName);
		inputs = new Vector();
		outputs = new Vector();
		attributes = new Vector();
		prefixes = new Vector();
		namespaces = new Vector();
		operation = _op;
	}
	
	/**
	 * Rebuilds an operation from the flattened 'info:' keys that writeInfoTo writes, so the name,
	 * title, description, methods and the fields both sides share for inputs, outputs and
	 * attributes carry across. Only 'info:operation' is required; without it ConfigException is
	 * thrown, while a missing title, description or methods becomes an empty string. Prefixes and
	 * namespaces are not read, so those lists stay empty.
	 */
	public OperationInfo(String _checkName, ParamSet ps) throws ConfigException {
		checkName = CHECK_NAMES.map(_checkName);
		inputs = new Vector();
		outputs = new Vector();
		attributes = new Vector();
		prefixes = new Vector();
		namespaces = new Vector();

		// Populate information from the XML structure.
		operation  = ps.getString("info:operation", false);
		
		title = ps.getString("info:operation@title", false);
		description = ps.getString("info:operation@description", false);
		methods = ps.getString("info:operation@methods", false);
		
		if (operation == null)
			throw new ConfigException ("info", "Info was not found in the item specified.");
		
		if (title == null)
			title = "";
		if (description == null)
			description = "";
		if (methods == null)
			methods = "";
		
		// Each call appends to the freshly created vector chosen by its type string. Any other
		// type string makes loadItems throw, so only these three are used.
		loadItems(ps, "input");
		loadItems(ps, "output");
		loadItems(ps, "attr");
	}

	public void setValidateDefault(boolean val) {
		validateDefault = val;
	}

	/**
	 * Resolves a tri-state flag: 1 is true, 0 is false, and -1 (not set) falls back to
	 * validateDefault. With validateDefault true, isValidate(-1) is true and isValidate(0) is
	 * false.
	 */
	private boolean isValidate(int validate) {
		if (validate == -1)
			return validateDefault;
		else
			return validate == 1;
	}
	/**
	 * @return operation
	 */
	public String getOperation() {
		return operation;
	}
	
	/**
	 * The title replaces the operation name only when the operation is literally 'RSBOperation'
	 * and the title is non-empty. With operation 'RSBOperation' and title 'Orders' the result is
	 * 'Orders'; with operation 'getOrders' it is 'getOrders' whatever the title. The result names
	 * the worksheet, the download file, error messages and the '_opname' rss value, so changing it
	 * changes all of them.
	 */
	private String getDisplayName() {
		if ((!StringHelper.isEmpty(title)) && operation.equals("RSBOperation")) 
			return title;
		else
			return operation;
	}
	
	/**
	 * Reads one group of parameters from parallel multi-valued keys such as 'info:input@name' and
	 * 'info:input@description': entry i of every attribute vector belongs to the i-th name. A
	 * vector that is missing, or shorter than the name vector, leaves those fields at their
	 * InfoParam defaults for the later items and does not shift the earlier ones.
	 */
	private void loadItems(ParamSet ps, String type) throws ConfigException
	{
	    InfoParam pi = null;
			Vector params = null;
			String key = "info:input";
			
			if (type.equals("input"))
			{
				key = "info:input";
				params = inputs;
			} 
			else if (type.equals("output"))
			{
				key = "info:output";
				params = outputs;
			}
			else if (type.equals("attr"))
			{
				key = "info:attr";
				params = attributes;
			}
			else
			{
				throw new ConfigException("internal_error", "Invalid Attr type specified in Info.");
			}
			
			// The names decide how many InfoParams are created. When there are none, no items are
			// added, even if other attribute vectors have values.
			Vector atts = ps.getValues(key + "@name", false);
			if (atts == null)
				atts = new Vector();
			Vector descActs = ps.getValues(key + "@description", false);
			Vector defaultActs = ps.getValues(key + "@default", false);
			Vector nullDefaultActs = ps.getValues(key + "@nulldefault", false);
			Vector valueActs = ps.getValues(key + "@value", false);
			Vector srcActs = ps.getValues(key + "@source", false);
			Vector styleActs = ps.getValues(key + "@style", false);
			Vector groupActs = ps.getValues(key + "@group", false);
			Vector typeActs = ps.getValues(key + "@xs:type", false);
			Vector otherActs = ps.getValues(key + "@other", false);
			Vector aliasActs = ps.getValues(key + "@alias", false);
			Vector requiredActs = ps.getValues(key + "@required", false);
 
			for (int i = 0; i < atts.size(); i++)
			{		   
				pi = new InfoParam();
				pi.name = (String)atts.elementAt(i);
				
				if (descActs!=null && descActs.size()>i)
					pi.description = (String)descActs.elementAt(i);
				
				if (defaultActs!=null && defaultActs.size()>i)
					pi.defaultValue = (String)defaultActs.elementAt(i);
				
				// Must run after the default is read. A 'true' nulldefault turns the default back
				// into null, while any other value keeps it. writeInfoTo writes an empty default
				// together with nulldefault 'true' for a null default, so this step restores null
				// instead of an empty string.
				if (nullDefaultActs!=null && nullDefaultActs.size()>i)
					pi.defaultValue = ((String)nullDefaultActs.elementAt(i)).equals("true")?null:pi.defaultValue;
				
				if (srcActs!=null && srcActs.size()>i)
					pi.source = (String)srcActs.elementAt(i);
				
				if (styleActs!=null && styleActs.size()>i)
					pi.style = (String)styleActs.elementAt(i);
				
				if (groupActs!=null && groupActs.size()>i)
					pi.group = (String)groupActs.elementAt(i);
				
				if (typeActs!=null && typeActs.size()>i)
					pi.dataType = (String)typeActs.elementAt(i);
				
				if (otherActs!=null && otherActs.size()>i)
					pi.other = (String)otherActs.elementAt(i);

				if (aliasActs!=null && aliasActs.size()>i)
					pi.alias = (String)aliasActs.elementAt(i);
				
				// Compared after lower-casing, so 'True' and 'TRUE' both make the parameter
				// required; any other value makes it optional.
				if (requiredActs!=null && requiredActs.size()>i)
					pi.required = ((String)requiredActs.elementAt(i)).toLowerCase().equals("true");

				if (valueActs!=null && valueActs.size()>i)
				{
					// The allowed values arrive as one comma-separated string, and each piece is
					// trimmed in place, so 'a, b ,c' becomes a, b and c.
					pi.values = StringHelper.split((String)valueActs.elementAt(i), ",");
					for (int j=0;j<pi.values.size();j++)
					{
						String value = (String)pi.values.elementAt(j);
						pi.values.setElementAt(value.trim(), j);
					}
				}
				
				params.add(pi);
			}
	}
	
	/**
	 * Builds one two-column worksheet row, with the name in the first cell and the value in the
	 * second, escaping both. buildExcelXml emits these rows from row 2 on, and its Parameter
	 * formulas point at those rows.
	 */
	private StringBuffer excelRow(String paramName, String paramValue)
	{
		StringBuffer sb = new StringBuffer();

		sb.append("\n   <Row ss:AutoFitHeight='0'>");
		sb.append("\n    <Cell><Data ss:Type='String'>" + StringHelper.escape(paramName) + "</Data></Cell>");
		sb.append("\n    <Cell><Data ss:Type='String'>" + StringHelper.escape(paramValue) + "</Data></Cell>");
		sb.append("\n   </Row>");

		return sb;

	}
	
	/**
	 * Produces the plain-text usage description sent for the 'infocon' format. Operations with
	 * data attributes list only those, under 'Data Attributes'; otherwise inputs are split into
	 * required and optional sections, followed by outputs. A section header is written only when
	 * the section has at least one entry, so an operation with no inputs or outputs yields just
	 * the name, description and methods lines.
	 */
	private String buildUsageText() 
	{
		String retval = "";
		boolean optional = false, required = false;
		String reqVals = "", optVals = "";

		retval += "\n\n Usage Info \n";
		retval += "-------------\n\n";

		retval += " " + label("Name") + getDisplayName() + "\n"; 
		retval += " " + label("Description") + description + "\n"; 
		retval += " " + label("Methods") + methods + "\n";
		
		if (attributes.size() == 0) {
			for (int i=0;i<inputs.size();i++)
			{
				InfoParam param = (InfoParam)inputs.elementAt(i);
				// required decides the section. reqVals and optVals are filled in input order and
				// appended only after the loop, so all required inputs print before all optional
				// ones.
				if (!param.required) 
				{
					optVals += formatAttr(param);
					optional = true;
				} 
				else 
				{
					required = true;
					reqVals += formatAttr(param);
				}
			}
			
			if (required)
			{
				retval += "\n Required Input Attributes ";
				retval += "\n---------------------------\n\n";
				retval += reqVals;
			}
			
			if (optional)
			{
				retval += "\n Optional Input Attributes ";
				retval += "\n---------------------------\n\n";
				retval += optVals;
			}
			
			for (int i=0;i<outputs.size();i++)
			{
				if (i==0)
				{
					retval += "\n Output Attributes ";
					retval += "\n-------------------\n\n";
				}
				InfoParam param = (InfoParam)outputs.elementAt(i);
				retval += formatAttr(param);
			}				
		} else {
			for (int i=0;i<attributes.size();i++)
			{
				if (i==0)
				{
					retval += "\n Data Attributes ";
					retval += "\n-------------------\n\n";
				}
				InfoParam param = (InfoParam)attributes.elementAt(i);
				retval += formatAttr(param);
			}							
		}

		return retval;
	}

	/**
	 * Builds a spreadsheet XML workbook whose web query posts back to the service. names and vals
	 * are parallel: first every value of each request parameter not starting with '@', then
	 * required or defaulted inputs the request lacked. Row 1 is a header and row i+2 holds
	 * parameter i. Each query Parameter, named after its parameter plus (i+1), reads the value
	 * cell of its row, so the post-string indexes, the rows and the Parameter list must stay in
	 * step.
	 */
	private String buildExcelXml(ParamSet pSet,String extras) 
	{
		Vector names = new Vector();
		Vector vals  = new Vector();


		// Width of the named result range: one column per declared output, or 10 when none are
		// declared. With 3 outputs the range spans columns 1 to 3 of the result row.
		int columns = 10;
		columns = outputs.size();
		if (columns == 0)
			columns = 10;

		// extras is the query string chosen by writeResponse ('@html' or '@html-x'). The query
		// posts to the base URL with extras appended after '?'.
		String url = StringHelper.getBaseUrl() + "?" + extras;
		String params = "";

		boolean isFirst = true;
		Vector paramNames = pSet.names("*");
		for (int i=0;i < paramNames.size();i++) {
			String param = (String)paramNames.elementAt(i);
			// Names starting with '@' are left out of both the post string and the rows. Each
			// value of a repeated parameter gets its own row and its own indexed token, so a
			// parameter sent twice appears twice.
			if (param.startsWith("@") == false) {
				Vector vals2 = pSet.getValues(param, true);
				for (int j=0;j < vals2.size();j++) { 
					names.add(param);
					vals.add((String)vals2.elementAt(j));

					if (isFirst == false) {
						params += "&amp;";
					}

					String escapedParam = StringHelper.escape(param);
					// The parameter is written as name=["nameN","name"], where N is the 1-based
					// row index that the Parameter elements below use as well.
					params += escapedParam + "=[&quot;" + escapedParam + names.size()  + "&quot;,&quot;" + escapedParam + "&quot;]";
					isFirst = false;
				}
			}
		}

		// Adds inputs the request did not carry but that are required or have a default, so the
		// sheet offers a cell for them; a required input with no default gets an empty value. Only
		// inputs whose field mapping exists and is neither multi-valued nor prefixed are
		// considered.
		for (int i=0;i<inputs.size();i++){
			InfoParam ip = (InfoParam)inputs.elementAt(i);
			FieldMapping fMap = StringHelper.lookupField(ip.name);
			if ((fMap == null) || (fMap.multiValued) || fMap.prefixed)
				continue;

			// names.contains stops an input from being added twice: if the request already carried
			// 'id', a required 'id' input adds no second row.
			if (((ip.required) || (ip.defaultValue != null)) && (names.contains(ip.name) == false)) {
				names.add(ip.name);
				vals.add((ip.defaultValue==null)?"":ip.defaultValue);

				if (isFirst == false){
					params += "&amp;";
				}

				params += ip.name + "=[&quot;" + ip.name + names.size() + "&quot;,&quot;" + ip.name + "&quot;]";
				isFirst = false;
			}
		}

		// First row of the result range, which leaves room above it for the header, the parameter
		// rows and two blank rows. With 3 parameters, rows 2 to 4 hold them and the result starts
		// at row 7.
		int qtableBeginRange = names.size() + 4;

		StringBuffer output = new StringBuffer();

		// Create the content.
		output.append("\n<?xml version='1.0'?>");
		output.append("\n<?mso-application progid='Excel.Sheet'?>");
		output.append("\n<Workbook xmlns='urn:schemas-microsoft-com:office:spreadsheet'");
		output.append("\n xmlns:o='urn:schemas-microsoft-com:office:office'");
		output.append("\n xmlns:x='urn:schemas-microsoft-com:office:excel'");
		output.append("\n xmlns:ss='urn:schemas-microsoft-com:office:spreadsheet'");
		output.append("\n xmlns:html='http://www.w3.org/TR/REC-html40'>");
		output.append("\n <DocumentProperties xmlns='urn:schemas-microsoft-com:office:office'>");
		output.append("\n  <Author>Sample Excel Generator</Author>");
		output.append("\n  <LastAuthor>Sample Excel Generator</LastAuthor>");
		output.append("\n  <Created>" + StringHelper.currentDate() + "</Created>");
		output.append("\n  <Company>Sample Vendor</Company>");
		output.append("\n  <Version>12.00</Version>");
		output.append("\n </DocumentProperties>");
		output.append("\n <Styles>");
		output.append("\n  <Style ss:ID='s82'>");
		output.append("\n   <Borders>");
		output.append("\n    <Border ss:Position='Bottom' ss:LineStyle='Continuous' ss:Weight='1' />");
		output.append("\n   </Borders>");
		output.append("\n   <Font ss:FontName='Calibri' x:Family='Swiss' ss:Size='11' ss:Color='#000000' ss:Bold='1'/>");
		output.append("\n  </Style>");
		output.append("\n  <Style ss:ID='s83'>");
		output.append("\n   <Borders>");
		output.append("\n    <Border ss:Position='Bottom' ss:LineStyle='Continuous' ss:Weight='1' />");
		output.append("\n   </Borders>");
		output.append("\n   <Font ss:FontName='Calibri' x:Family='Swiss' ss:Size='11' ss:Color='#000000' ss:Italic='1'/>");
		output.append("\n  </Style>");
		output.append("\n </Styles>");
		output.append("\n");
		// The worksheet name, the NamedRange reference and each Parameter formula all use
		// getDisplayName, so they must match for the formulas to resolve.
		output.append("\n <Worksheet ss:Name='" + getDisplayName() + "'>");
		output.append("\n  <Names>");
		output.append("\n   <NamedRange ss:Name='RSSBus_Result_Range' ss:RefersTo='=" + getDisplayName() + "!R" + qtableBeginRange + "C1:R" + qtableBeginRange + "C" + columns + "'/>");
		output.append("\n  </Names>");
		output.append("\n  <Table ss:ExpandedColumnCount='40' ss:ExpandedRowCount='80' x:FullColumns='1' x:FullRows='1' ss:DefaultRowHeight='15'>");

		for (int i=0;i < names.size(); i++ ) {
			// The header row is written once, just before the first parameter row, so a request
			// with no parameters yields an empty table. Its two text cells are followed by 25
			// empty cells carrying the bordered style.
			if (i==0) {
				// Add the header.
				output.append("\n   <Row ss:AutoFitHeight='0'>");
				             
				output.append("\n    <Cell ss:StyleID='s82'><Data ss:Type='String'>Input Parameters</Data></Cell>");                                                                                                                                                              
				output.append("\n    <Cell ss:StyleID='s83'><Data ss:Type='String'>(Please enable data connections to retrieve data from the service.)</Data></Cell>");                     

				for (int j = 0; j < 25; j ++) {
					output.append("\n    <Cell ss:StyleID='s83'/>");
				}

				output.append("\n   </Row>");
			}        

			output.append(excelRow((String)names.elementAt(i), (String)vals.elementAt(i)));
		}

		output.append("\n  </Table>");
		// The query table refreshes when the file opens, posts params to url, and places the first
		// returned HTML table into the range named above.
		output.append("\n  <QueryTable xmlns='urn:schemas-microsoft-com:office:excel'>");
		output.append("\n   <RefreshOnFileOpen/>");
		output.append("\n   <Name>RSSBus_Result_Range</Name>");
		output.append("\n   <AutoFormatFont/>");
		output.append("\n   <AutoFormatPattern/>");
		output.append("\n   <QuerySource>");
		output.append("\n    <QueryType>Web</QueryType>");
		output.append("\n    <EnableRedirections/>");
		output.append("\n    <RefreshedInXl9/>");
		output.append("\n    <URLString x:HRef='" + url + "'/>"); 
		output.append("\n    <WebPostString>" + params + "</WebPostString>");

		output.append("\n    <HTMLTables>");
		output.append("\n     <Number>1</Number>");
		output.append("\n    </HTMLTables>");
		output.append("\n    <VersionLastEdit>3</VersionLastEdit>");																           
		output.append("\n    <VersionLastRefresh>3</VersionLastRefresh>");          

		for (int i=0;i < names.size(); i++ ){
			String name = (String)names.elementAt(i);
			output.append("\n    <Parameter>");
			output.append("\n     <Name>" + StringHelper.escape(name) + (i+1) + "</Name>");
			output.append("\n     <SQLType>Character</SQLType>");
			output.append("\n     <ParameterType>Formula</ParameterType>");
			// Row i+2, column 2 is the value cell that excelRow wrote for parameter i. For i = 0
			// the formula points at R2C2, the row just below the header.
			output.append("\n     <Formula>" + getDisplayName() +"!R" + (i+2) + "C2</Formula>"); 
			output.append("\n     <NonDefaultName/>");
			output.append("\n     <RefreshOnChange/>");
			output.append("\n    </Parameter>");
		}

		output.append("\n   </QuerySource>");
		output.append("\n  </QueryTable>");
		output.append("\n </Worksheet>");
		output.append("\n</Workbook>");         

		return output.toString();

	}

	private String buildPhonePage() throws ConfigException
	{
	    StringBuffer output = new StringBuffer();
	    
	    // Falls back to the display name only when the title is null; an empty title is kept and
	    // gives an empty heading.
	    String title = this.title;
	    if(title == null) title = getDisplayName();
	    
	    // page header
	    output.append(PageTemplates.pageHeader(title));
	    
	    // page body
	    output.append("<div data-role=\"page\">\n" +
		    	      "  <div data-role=\"header\">\n");
	    output.append("    <h1>").append(title).append("</h1>\n");
	    output.append("  </div>\n");
	    output.append("  <p>").append(description).append("</p>\n");
	    
	    // loop through inputs
	    InfoParam input;
	    StringBuffer inputReq = new StringBuffer();
	    StringBuffer inputOpt = new StringBuffer();
	    for(int i = 0; i < inputs.size(); i++) {
		input = (InfoParam) inputs.elementAt(i);
		FieldMapping fm = StringHelper.lookupField(input.name);
		// skip unmapped, multi-valued and prefixed fields
		if(fm == null || fm.multiValued || fm.prefixed) continue;
		
		// format the INPUT field string
		String fld = PageTemplates.fieldHtml(input.name, "id"+i, 
			input.style, input.defaultValue, input.description, input.values);
		
		// organize field by required ones and optional ones
		if(input.required) {
		    inputReq.append(fld);
		} else {
		    inputOpt.append(fld);
		}
	    }
	    
	    // form posting back to the service
	    output.append("  <form action=\"").append(StringHelper.getBaseUrl() + "?@" + "phone").append("\" method=\"post\">\n");
	    if(inputReq.length() > 0) {
		output.append("    <h3>Required Parameters</h3>\n");
		output.append(inputReq);
	    }
	    
	    if(inputOpt.length() > 0) {
		output.append("    <div data-role=\"collapsible\" data-collapsed=\"true\">\n" +
			      "      <h3>Optional Parameters</h3>\n");
		output.append(inputOpt);
		output.append("</div>\n");
	    }
	    
	    output.append("    <div data-role=\"fieldcontain\">\n" +
	    		  "      <button type=\"submit\" data-theme=\"a\">Submit</button>\n" +
	    		  "    </div>\n");
	    
	    output.append("  </form>\n");
	    output.append(PageTemplates.pageFooter());
	    return output.toString();
	}
	
	/**
	 * Parses an info schema string: inputs, outputs, attributes, prefixes
	 * and the other information options.
	 * @param text info body
	 */
	public void parseInfoText(String text) {
		// Replaces the input, output and attribute lists with empty ones and parses the schema
		// text, with startElement filling the lists as elements are reported. Prefixes, namespaces
		// and the info-level options are not reset, so a second parse adds to the prefix lists.
		// Any exception from the parser is discarded, leaving whatever elements were reported
		// before it. Empty text returns before anything is reset.
		if (StringHelper.isEmpty(text)) return;
			
		inputs = new Vector();
		outputs = new Vector();
		attributes = new Vector();

		try {
			parser = new InfoParser(this, this);
			parser.setValidating(true);
			parser.parse(text);
		} catch (Exception ex) {
		}
	}
	
	/**
	 * Parses an info schema from a file, or from the text itself when no such file exists.
	 * @param filename file for schema
	 */
	public void parseInfoFile(String filename) {
		// Treats the argument first as a path: if such a file exists it is parsed and the method
		// returns. If no file exists, or checking or parsing the file throws, the same string is
		// parsed as schema text instead. Lists are reset as in parseInfoText, and failures of the
		// text parse are discarded.
		if (StringHelper.isEmpty(filename)) return;
			
		inputs = new Vector();
		outputs = new Vector();
		attributes = new Vector();

		try {
			parser = new InfoParser(this, this);
			parser.setValidating(true);
			try{
				File f = new File(filename);
				if (f.exists()) {
					parser.parseFile(filename);
					return;
				}
			} catch(Exception ex) {
			}
			parser.parse(filename);
		} catch (Exception ex) {
		}
		
		return;
	}
	
	
	/**
	 * writeResponse will inject the processed body of the INFO element into the outgoing response.
	 * The output type is based on the request.response.format.
	 * @param request outgoing request
	 * @throws ConfigException if the response could not be built
	 */
	public void writeResponse(RequestContext request) throws ConfigException
	{
		// Each special format replaces the response body with a rendered document and returns at
		// once. A null or unrecognised format falls through to the default path, which fills rss
		// parameters and adds descriptor items to the request. type decides which descriptor
		// groups are added and filter decides which names appear, so setType and setFilter must be
		// called first.
		if (request.response.format != null && request.response.format.equals("infocon"))
		{	
			String infocon = buildUsageText();
			request.response.body = ByteCodec.toBytes(infocon);
			return;
		}
		else if (request.response.format != null && request.response.format.equals("wsdl"))
		{
			String wsdl = new WsdlGenerator().generate(this, request.getInputParams());
			request.response.body = ByteCodec.toBytes(wsdl);
			return;
		}
		else if (request.response.format != null && request.response.format.equals("googlegadgetinfo"))
		{
			String gadget = buildGadgetXml();
			// Headers are changed only when the request carries an '_httpheaders' parameter set.
			if (request.getNamedParams("_httpheaders") != null)
			{
				request.getNamedParams("_httpheaders").setValue("Content-Type", "application/xml");
			}
			request.response.body = ByteCodec.toBytes(gadget);
			return;
		}
		else if (request.response.format != null && request.response.format.equals("iqy"))
		{
			// Query string appended to the workbook's post URL: '@html' normally, or '@html-x'
			// when the response has the ex_non_rss flag.
			String queryString = "@html";
			if (StringHelper.isFlagSet("ex_non_rss", request.response))
				queryString = "@html-x";

			String excelxml = buildExcelXml(request.getInputParams(), queryString);

			if (request.getNamedParams("_httpheaders")!= null)
			{
				request.getNamedParams("_httpheaders").setValue("Content-Type", "application/vnd.ms-excel");
				// The download name is the display name plus '.xml', so an operation 'getOrders'
				// downloads as getOrders.xml.
				request.getNamedParams("_httpheaders").setValue("Content-Disposition", "attachment; filename=" + this.getDisplayName() + ".xml");
			}

			request.response.body = ByteCodec.toBytes(excelxml);
			return;
		}
		else if (request.response.format != null && request.response.format.equals("infoxml"))
		{
			String output = toInfoXml();
			request.response.body = ByteCodec.toBytes(output);
			return;		    
		}
		else if(request.response.format != null && request.response.format.equals("info-j")) {
			if (request.getNamedParams("_httpheaders") != null)
				request.getNamedParams("_httpheaders").setValue("Content-Type", "application/json;charset=utf-8");
			String json = toJson();
			request.response.body = ByteCodec.toBytes(json);
			return;
		}
		else if(request.response.format != null && request.response.format.equals("phoneinfo")) {
		    String page = buildPhonePage();
		    request.response.body = ByteCodec.toBytes(page);
		    return;
		}
		
		// On the default path the title falls back to the display name. The description falls back
		// to a generated sentence, for example 'Usage information for the operation getOrders.'
		// when the operation has no description.
		String title = "";
		String description = "";
		
		//Add the description.
		if (this.title != null && !this.title.equals(""))
			title = this.title;
		else
			title = this.getDisplayName();
		
		
		if (this.description != null && !this.description.equals(""))
			description = this.description;
		else 
			description = "Usage information for the operation " + this.getDisplayName() + ".";
		
		// General notes override any description, including one set in the info.
		if (showGeneralNotes)
		{
			description = "";
			for (int i=0;i<GENERAL_NOTES.length;i++)
				description += GENERAL_NOTES[i] + " ";
		}
		
		// These rss values carry the info-level options for the feed itself, whatever the type; a
		// null url or treatAs is passed through as null.
		ParamSet rssParams = request.getRssParams();
		rssParams.setValue("rss:title", title);
		rssParams.setValue("rss:description", description);
		rssParams.setValue("info:methods", methods);
		rssParams.setValue("info:keywords", keywords);
		rssParams.setValue("info:url", url);
		rssParams.setValue("info:treatas", treatAs);
		rssParams.setValue("info:properties", properties);
		rssParams.setValue("info:connection", connection);
		rssParams.setValue("info:restrictuser", restrictUser);	
		rssParams.setValue("info:restrictrole", restrictRole);

		// Create the output item.
		ParamSet item = request.getOutputParams();
		item.addNamespace("info", "http://www.rssbus.com/ns?RsbOps/v2/info");

		//Add the summary descriptor.
		if (type==TYPE_SUMMARY)
		{ 
			
			item.setValue("info:type", "summary");
			item.setValue("info:name", title);
			item.setValue("info:title", title);
			item.setValue("info:description", description);
			item.setValue("info:methods", methods);									
			item.setValue("info:keywords", keywords);
			item.setValue("info:url", url);
			item.setValue("info:treatas", treatAs);			
			item.setValue("info:properties", properties);
			item.setValue("info:connection", connection);
			item.setValue("info:restrictuser", restrictUser);										
			item.setValue("info:restrictrole", restrictRole);
			// Hashtable enumeration order is unspecified, so the order of the 'other:' values is
			// not fixed.
			Enumeration keys = otherInfo.keys();
			while (keys.hasMoreElements())
			{
				String key = (String)keys.nextElement();
				String value = (String) otherInfo.get(key);
				item.setValue("other:" + key, value);
			}
			request.addItem(item);
		}
		
		//Add data attribute descriptors.					
		Vector processedAttrNames = new Vector();
		// processedAttrNames collects the names of data attributes that passed the filter, and an
		// input with the same name is skipped later. So with an attribute and an input both named
		// 'id', only the data descriptor appears. Data descriptors are emitted for every type
		// value.
		if (attributes.size()!=0){
			for (int i = 0; i < attributes.size(); i++)
			{
				// reset runs before the filter check, so a filtered-out name only leaves an empty
				// item for the next pass.
				item.reset("*");

				InfoParam param = (InfoParam)attributes.elementAt(i);

				if (!StringHelper.matches(param.name, filter))
					continue;

				item.setValue("info:type", "data");
				item.setValue("info:name", param.name);
				processedAttrNames.add(param.name);

				item.setValue("info:datatype", param.dataType);
				item.setValue("info:description", param.description);
				item.setValue("info:required", "" + (param.required?"true":"false"));
				item.setValue("info:iskey", param.isKey + "");							
				item.setValue("info:isreadonly", param.readOnly + "");							
				item.setValue("info:normalized", param.normalized + "");							
				item.setValue("info:isnullable", param.nullable + "");	
				item.setValue("info:properties", param.properties);					
				item.setValue("info:columnsize", param.columnSize);
				item.setValue("info:precision", param.precision);					
				item.setValue("info:other", param.other);	
				item.setValue("info:alias", param.alias);					
				item.setValue("info:scale", param.scale);					
				item.setValue("info:references", param.references);			
				item.setValue("info:relationships", param.relationships);			

				if (param.values != null && param.values.size() > 0){
					item.setValues("info:value", param.values);					
				}

				// A null default is set explicitly to null rather than skipped, which keeps 'no
				// default' apart from an empty-string default.
				if (param.defaultValue == null){
					item.setValue("info:default", null);
				}
				else{
					item.setValue("info:default", param.defaultValue);					
				}

				//Add the extra "other" values.
				Enumeration keys = param.extras.keys();
				// Each extras entry came from a condition with the 'other' prefix on this element
				// and is written back under the 'other:' prefix.
				while (keys.hasMoreElements())
				{
					String key = (String)keys.nextElement();
					String value = (String) param.extras.get(key);
					item.setValue("other:" + key, value);
				}

				request.addItem(item);
			}
		}
		
		//Add input parameters descriptors.
		if (type == TYPE_SUMMARY || type == TYPE_INPUT)
		{
			// Input descriptors appear for summary and for type 1, which is both TYPE_INPUT and
			// TYPE_DATA.
			for (int i = 0; i < inputs.size(); i++)
			{
				item.reset("*");

				InfoParam param = (InfoParam)inputs.elementAt(i);

				if (!StringHelper.matches(param.name, filter))
					continue;

				if (processedAttrNames.contains(param.name))
					continue;

				item.setValue("info:type", "input");
				item.setValue("info:name", param.name);

				item.setValue("info:datatype", param.dataType);
				item.setValue("info:description", param.description);						
				item.setValue("info:required", "" + (param.required?"true":"false"));
				item.setValue("info:group", "" + param.group);					
				item.setValue("info:source", param.source);
				item.setValue("info:style", param.style);							
				item.setValue("info:other", param.other);							
				item.setValue("info:alias", param.alias);															

				if (param.values != null && param.values.size() > 0){
					item.setValues("info:value", param.values);					
				}

				if (param.defaultValue == null){
					item.setValue("info:default", null);
				}
				else{
					item.setValue("info:default", param.defaultValue);					
				}

				//Add the extra "other" values.
				Enumeration keys = param.extras.keys();
				while (keys.hasMoreElements())
				{
					String key = (String)keys.nextElement();
					String value = (String) param.extras.get(key);
					item.setValue("other:" + key, value);
				}
				request.addItem(item);					
			}
		}		
		
		//Add namespace descriptors.
		if (attributes.size()==0 && (type == TYPE_SUMMARY || type == TYPE_NAMESPACE))
		{
			// Namespace descriptors are emitted only for operations without data attributes, and
			// then only for summary or the namespace type; output descriptors below follow the
			// same rule with the output type.
			for (int i = 0; i < prefixes.size(); i++)
			{
				item.reset("*");

				String prefixName = (String)prefixes.elementAt(i);
				String namespace = (String)namespaces.elementAt(i);

				item.setValue("info:prefix", prefixName);
				item.setValue("info:namespace", namespace);
				item.setValue("info:type", "namespace");

				request.addItem(item);
			}
		}
		
		//Add output parameters descriptors.
		if (attributes.size()==0 && (type == TYPE_SUMMARY || type == TYPE_OUTPUT))
		{
			for (int i = 0; i < outputs.size(); i++)
			{
				String prefix = "";
				String localName = "";

				item.reset("*");

				InfoParam param = (InfoParam)outputs.elementAt(i);

				if (!StringHelper.matches(param.name, filter))
					continue;

				localName = param.name;

				// Splits 'prefix:local' at the first colon. A name without a colon takes the first
				// declared prefix, or none when no prefix exists. With prefixes [x], output
				// 'total' is named 'x:total', while 'y:total' stays 'y:total'.
				int colon = -1;
				if ((colon = localName.indexOf(':')) != -1){
					prefix = localName.substring(0,colon);
					localName = localName.substring(colon + 1);
				}
				else if (prefixes.size() > 0){
					prefix = (String) prefixes.elementAt(0);
				}

				item.setValue("info:type", "output");
				item.setValue("info:name", "" + (prefix.length() == 0?"":prefix + ":") + localName);
				item.setValue("info:datatype", param.dataType);	
				item.setValue("info:description", param.description);

				item.setValue("info:columnsize", param.columnSize);
				item.setValue("info:precision", param.precision);					
				item.setValue("info:other", param.other);	
				item.setValue("info:alias", param.alias);	

				// The namespace for the prefix is looked up by index in the parallel lists. A
				// prefix with no ns declaration gets the fixed anonymous namespace instead, and an
				// output without any prefix gets no 'info:ns' value.
				if (!StringHelper.isEmpty(prefix)){
					boolean found = false;
					for (int ns=0;ns<prefixes.size();ns++){
						if (prefix.equals(prefixes.elementAt(ns))){
							item.setValue("info:ns", (String) namespaces.elementAt(ns));
							found = true;
							break;
						}
					}
					
					if (found == false){
						item.setValue("info:ns", "http://www.rssbus.com/ns?RsbOps/v2/anonymous/");
					}
				}

				// Add the extra "other" values.
				Enumeration keys = param.extras.keys();
				while (keys.hasMoreElements())
				{
					String key = (String)keys.nextElement();
					String value = (String) param.extras.get(key);
					item.setValue("other:" + key, value);
				}

				request.addItem(item);					
			}
		}
	}
	
	/**
	 * Builds a gadget module XML document: ModulePrefs with fixed author, icon and size values,
	 * one UserPref per input, and a Content element pointing at the base URL with a gadget query
	 * string. Inputs with allowed values become datatype 'enum' with one EnumValue child per
	 * value; the rest are 'string'.
	 */
	private String buildGadgetXml()
	{
		String width = "600";
		String height = "800";
		String author = "Sample Gadget Generator";
		String authorEmail = "info@vendor.example";
		String scrolling = "true";
		String icon = "http://vendor.example/favicon.ico";
		String title_url = "http://www.vendor.example";
		String output = "";
		String baseURL = StringHelper.getBaseUrl();
		String contentUrl = baseURL + "?@igoogle";

		output += "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>";
		output += "\n\t<Module>";
		output += "\n\t\t<ModulePrefs title=\"" + this.title + "\"";
		output += "\n\t\t\t title_url=\"" + title_url + "\"";
		output += "\n\t\t\t height=\"" + width + "\"";
		output += "\n\t\t\t width=\"" + height + "\"";
		output += "\n\t\t\t author=\"" + author + "\"";
		output += "\n\t\t\t author_email=\"" + authorEmail + "\"";
		output += "\n\t\t\t scrolling=\"" + scrolling + "\">";
		output += "\n\t\t\t<Icon>" + icon + "</Icon>";
		output += "\n\t\t</ModulePrefs>";

		for (int i=0;i<this.inputs.size();i++)
		{
			InfoParam ip = (InfoParam) inputs.elementAt(i);
			Vector values = null;
			String datatype = "string";
			String required = "false";
			String enum_vals = "";
			values = ip.values;
			if(ip.required) required = "true";
			// With values [a, b] the UserPref gets datatype 'enum' and is closed after two
			// EnumValue lines; with none it is self-closing with datatype 'string'.
			if (values != null && values.size() > 0)
			{
				for (int j=0;j<values.size();j++)
				{
					String value = (String) values.elementAt(j);
					enum_vals += "\n\t\t\t<EnumValue value=\"" + value + "\"/>";
				}
				datatype="enum";
			}

			output += "\n\t\t<UserPref name=\"" + ip.name + "\" display_name=\"" + ip.description + "\"";
			output += " datatype=\"" + datatype + "\"";
			output += " default_value=\"" + (ip.defaultValue == null ? "" : ip.defaultValue) + "\"";
			output += " required=\""+required;
			if(enum_vals.length() > 0) {
			    output += "\">" + enum_vals + "\n\t\t</UserPref>";
			} else {
			    output += "\"/>";
			}
		}

		output += "\n\t\t<Content preferred_width=\"" + height + "\" preferred_height=\"" + width + "\" type=\"url\" href=\"" + contentUrl + "\"/>";
		output += "\n\t</Module>";
		
		return output;

	}
	
	@Override
	public void startEntity(String qName) 
	{
	}
	
	@Override
	public void endEntity(String qName) {
	}
	
	/**
	 * Receives each parsed element of the info schema.
	 */
	@Override
	public void startElement(String namespace, String name, String qName, boolean open) {
		// Called by the parser for each element. It reads the current node's conditions, each a
		// prefixed name and a value, and fills the fields or a new InfoParam according to the
		// element's local name: info, input, attr, ns or output; other names are ignored. The
		// if-chains test lower-cased condition names, several of them as prefixes with startsWith,
		// and the first matching branch wins. So 'desc' and 'description' both set the
		// description, and reordering the branches changes which branch a name reaches.
		String keyLower;
		Node element = parser.current;
		
		if (name.equals("info"))
		{
			for (int i=0;i < element.conditions.size();i++)
			{
				String value;
				Condition condition = (Condition) element.conditions.elementAt(i);
				keyLower = condition.getName().toLowerCase();
				value = condition.getValue();

				// For the info element the 'other' prefix is tested last, so an 'other:' condition
				// whose name starts with a known option, such as 'other:title', sets that option
				// instead of landing in otherInfo.
				if (keyLower.startsWith("desc"))
					description = value;
				else if (keyLower.startsWith("url"))
					url = value;
				else if (keyLower.startsWith("title"))
					title = value;
				else if (keyLower.startsWith("style"))
					style = value;
				else if (keyLower.equals("link"))
					link = value;
				else if (keyLower.equalsIgnoreCase("strict"))
				{
					// Only 'true', in any case, sets strict; any other value clears it.
					strict = value.toLowerCase().equals("true");
				}
				else if (keyLower.equalsIgnoreCase("treatas"))
				{
					treatAs = value;
				}
				else if (keyLower.equalsIgnoreCase("keywords"))
				{
				    keywords = value;
				}
				else if (keyLower.startsWith("prop"))
				{
				    properties = value;
				}
				else if (keyLower.equalsIgnoreCase("validate"))
				{
					// validate becomes 1 for 'true' and 0 for any other value, so any validate
					// condition overrides validateDefault for this operation.
					this.validate = value.toLowerCase().equals("true")?1:0;
				}
				else if (keyLower.equalsIgnoreCase("compileoptions"))
				{
					// A later compileoptions condition replaces the whole map, and an empty value
					// sets it to null.
					this.compileOptions = parseCompileOptions(value);
				}
				else if (keyLower.equalsIgnoreCase("connection")){
					connection = value;
				}
				else if (keyLower.equalsIgnoreCase("restrictuser"))
				{
					restrictUser = value;
				}			
				else if (keyLower.equalsIgnoreCase("restrictrole"))
				{
					restrictRole = value;
				}
				else if (condition.getPrefix().equals("other"))
				{
					// Here the prefix must be exactly 'other', while input, attr and output
					// elements compare it case-insensitively.
					otherInfo.put(keyLower, value); //Store off any "other" values
				}
			}			
		}
		else if (name.equals("input"))	
		{
			InfoParam param = new InfoParam();
			for (int i=0;i < element.conditions.size();i++)
			{
				String value;
				Condition condition = (Condition) element.conditions.elementAt(i);
				keyLower = condition.getName().toLowerCase();
				value = condition.getValue();

				// Conditions with the 'other' prefix, in any case, go to extras and skip the name
				// chain, so 'other:name' never sets the parameter name.
				if (condition.getPrefix().toLowerCase().equals("other"))
				{
					param.extras.put(keyLower, value);
				}
				else
				{
					if (keyLower.startsWith("desc"))
						param.description = value;
					else if (keyLower.startsWith("nam"))
						param.name = value;
					else if (keyLower.startsWith("req"))
						param.required = value.toLowerCase().equals("true");
					else if (keyLower.startsWith("def"))
						param.defaultValue = value;
					else if (keyLower.startsWith("type"))
						param.dataType = value;
					else if (keyLower.startsWith("value"))
					{
						// Comma-split and trimmed in place, as in loadItems: 'x, y' gives x and y.
						param.values = StringHelper.split(value, ",");
						for (int j=0;j<param.values.size();j++)
						{
							String avalue = (String) param.values.elementAt(j);
							param.values.setElementAt(avalue.trim(), j);
						}
					}
					else if (keyLower.startsWith("style"))
						param.style = value;
					else if (keyLower.equals("source") || keyLower.equals("src"))
					{
						// 'source' and 'src' are matched exactly. The source is kept only when it
						// maps to a single-valued, unprefixed field, and it is then replaced by
						// the mapped field name. Otherwise it becomes null, so applyInputs never
						// resolves it and getSources leaves it out.
						param.source = value;
						FieldMapping fMap = StringHelper.lookupField(param.source);
						if (fMap != null && !fMap.multiValued && !fMap.prefixed)
							param.source = fMap.name;
						else
							param.source = null;
					}
					else if (keyLower.equals("group"))
						param.group = value;
					else if (keyLower.startsWith("key"))
						param.isKey = value.toLowerCase().equals("true");
					else if (keyLower.startsWith("prop"))
						param.properties = value;
					else if (keyLower.startsWith("other"))
						param.other = value;
					else if (keyLower.startsWith("alias"))
						param.alias = value;	
					else if (keyLower.startsWith("validate"))
						param.validate = value.toLowerCase().equals("true")?1:0;
				}
			}			
			// Added once all conditions are read, in document order; applyInputs later processes
			// inputs in this same order.
			inputs.addElement(param);
		}
		else if (name.equals("attr"))	
		{
			InfoParam param = new InfoParam();
			// Tracks whether an explicit isnullable condition has been seen. A key condition sets
			// nullable to the opposite of isKey only while none has, and a later isnullable
			// overrides it either way. So key='true' alone gives nullable false, while
			// isnullable='true' before key='true' keeps nullable true.
			boolean nullableAttributeFound = false;
			for (int i=0;i < element.conditions.size();i++)
			{
				Condition condition = (Condition) element.conditions.elementAt(i);
				keyLower = condition.getName().toLowerCase();
				String lower = condition.getPrefix().toLowerCase();
				String value = condition.getValue();

				if (lower.equals("other"))
				{
					param.extras.put(keyLower, value);
				}
				else
				{
					if (keyLower.startsWith("desc"))
						param.description = value;
					else if (keyLower.startsWith("nam"))
						param.name = value;
					else if (keyLower.startsWith("style"))
						param.style = value;
					else if (keyLower.startsWith("req"))
						param.required = value.toLowerCase().equals("true");
					else if (keyLower.startsWith("def"))
						param.defaultValue = value;
					else if (keyLower.startsWith("type"))
						param.dataType = value;
					else if (keyLower.startsWith("value"))
					{
						param.values = StringHelper.split(value, ",");
						for (int j=0;j<param.values.size();j++)
						{
							String avalue = (String) param.values.elementAt(j);
							param.values.setElementAt(avalue.trim(), j);
						}
					}
					else if (keyLower.startsWith("key"))
					{
						param.isKey = value.toLowerCase().equals("true");
						if (nullableAttributeFound == false)
						{
							if (param.isKey == true)
								param.nullable = false;
							else
								param.nullable = true;
						}
					}
					else if (keyLower.startsWith("readonly"))
						param.readOnly = value.toLowerCase().equals("true");
					else if (keyLower.startsWith("normalized"))
						param.normalized = value.toLowerCase().equals("true");
					else if (keyLower.startsWith("isnullable"))
					{
						param.nullable = value.toLowerCase().equals("true");
						nullableAttributeFound = true;
					}
					else if (keyLower.startsWith("prop"))
						param.properties = value;
					else if (keyLower.equalsIgnoreCase("columnsize"))
						param.columnSize = value;
					else if (keyLower.equalsIgnoreCase("precision"))
						param.precision = value;
					else if (keyLower.equalsIgnoreCase("decimaldigits") || keyLower.equalsIgnoreCase("numericscale") || keyLower.equalsIgnoreCase("scale"))
						param.scale = value;					
					else if (keyLower.startsWith("other"))
						param.other = value;
					else if (keyLower.startsWith("alias"))
						param.alias = value;
					else if (keyLower.startsWith("reference"))
						param.references = value;
					else if (keyLower.startsWith("validate"))
						param.validate = value.toLowerCase().equals("true")?1:0;
					else if (keyLower.startsWith("relationships"))
						param.relationships = value;

				}
			}			
			attributes.addElement(param);
		}
		else if (name.equals("ns"))	
		{
			// Conditions starting with 'pref' give the prefix and those starting with 'name' give
			// the URI. So the 'prefix' attribute written by toInfoXml and the 'pref' attribute
			// written by toXml are both read back.
			NamespaceDecl ns = new NamespaceDecl();

			for (int i=0;i < element.conditions.size();i++)
			{
				String value;
				Condition condition = (Condition) element.conditions.elementAt(i);
				keyLower = condition.getName().toLowerCase();
				value = condition.getValue();

				if (keyLower.startsWith("pref"))
					ns.prefix = value;
				else if (keyLower.startsWith("name"))
					ns.uri = value;					
			}
			
			
			ns.validate(ns.prefix, ns.uri);
			
			// Only declarations with a prefix are kept. Both parallel lists get the new entry
			// together, so their indexes stay aligned.
			if (ns.prefix != null)
			{
				prefixes.addElement(ns.prefix);
				namespaces.addElement(ns.uri);
			}
		}
		else if (name.equals("output"))	
		{
			// For outputs, 'name' and 'group' must match exactly, unlike the 'nam' prefix accepted
			// for inputs and attributes.
			InfoParam param = new InfoParam();

			for (int i=0;i < element.conditions.size();i++)
			{
				String value;
				String lower;
				Condition condition = (Condition) element.conditions.elementAt(i);
				keyLower = condition.getName().toLowerCase();
				lower = condition.getPrefix().toLowerCase();
				value = condition.getValue();
				
				if (lower.equals("other"))
				{
					param.extras.put(keyLower, value);
				}
				else
				{
					if (keyLower.startsWith("desc"))
						param.description = value;
					else if (keyLower.equals("name"))
						param.name = value;
					else if (keyLower.startsWith("type"))
						param.dataType = value;
					else if (keyLower.equals("group"))
						param.group = value;
					else if (keyLower.equalsIgnoreCase("columnsize"))
						param.columnSize = value;
					else if (keyLower.equalsIgnoreCase("precision"))
						param.precision = value;
					else if (keyLower.startsWith("other"))
						param.other = value;
					else if (keyLower.startsWith("alias"))
						param.alias = value;
				}
			}
			
			outputs.addElement(param);
		}
	}
	
		
	/**
	 * The remaining listener callbacks do nothing. Every value this class keeps comes from the
	 * conditions read in startElement, so text, comments, separate attribute events and closing
	 * tags have no effect.
	 */
	@Override
	public void comment(String text) {}	
	@Override
	public void error(int reason, String text) {}	
	@Override
	public void doctype(String type, String[] values) {}	
	@Override
	public void whitespace(String text) {}
	@Override
	public void entityReference(String text) {}
	@Override
	public void processingInstruction(String text){}
	@Override
	public void attribute(String attrName, String attrValue) {}
	@Override
	public void endElement(String namespace, String name, String qName, boolean closingTag) {}
	@Override
	public void characters(String kind, String text) {}
	
	/**
	 * formatAttr prints out the parameter information for the usage text.
	 * @param param the parameter being processed for info
	 * @return output string
	 */
	private String formatAttr(InfoParam param) 
	{
		// Formats one parameter as ' name : description', followed by indented allowed-value and
		// default lines when present. For name 'id', description 'Key', values [a, b] and default
		// 'a', the lines are ' id : Key', '  :  Allowed Values : a, b' and '  :  Default : a',
		// each ending in a newline.
		String output = " " + label(param.name) + param.description + "\n";

		if (param.values != null && param.values.size() > 0)
		{
			output += " " + label("") + " Allowed Values : ";
			for (int i=0;i<param.values.size();i++)
			{
				if (i!=0) output += ", ";
				String desc = (String)param.values.elementAt(i);
				output += desc;
			}

			output += "\n";
		}

		if (param.defaultValue != null)
			output += " " + label("") + " Default : " + param.defaultValue + "\n";

		return output;
	}
	
	/**
	 * label prints out the label for an entry of the usage text.
	 * @param name name of the label
	 * @return the formatted string
	 */
	private String label(String name) 
	{
		return name + " : ";
	}
	
	public String getLastPrefix() 
	{
		return lastPrefix;
	}
	
	public String getDescription() 
	{
		return description;
	}
	
	/**
	 * Returns the stored vector itself. parseInfoText and parseInfoFile replace the vector, so a
	 * reference taken before a parse keeps the old list.
	 */
	public Vector getInputs() 
	{
		return inputs;
	}
	
	public Vector getNamespaces() 
	{
		return namespaces;
	}
	
	public Vector getOutputs() 
	{
		return outputs;
	}
	
	public Vector getPrefixes() 
	{
		return prefixes;
	}
	
	/**
	 * Joins the non-empty source field names of all inputs, each preceded by a space: sources 'x'
	 * and 'y' give ' x y', and no sources give an empty string.
	 */
	public String getSources() 
	{
		String result = "";
		
		for (int i=0;i<inputs.size();i++) 
		{
			String source = ((InfoParam)getInputs().get(i)).source;
			if (!StringHelper.isEmpty(source))
				result += " " + source;
		}
		
		return result;		
	}

	/**
	 * Binds a request for an operation with data attributes into a new ParamSet. A body is taken
	 * from the first present of the 'odata:postdata', 'atom:postdata' and 'json:postdata' rss
	 * values and parsed into the '_postdata' parameter set. Each single-valued attribute takes its
	 * value from post data before request parameters; multi-valued ones come only from the
	 * request. Inputs are then applied through applyInputs with no entity id, and the rss title,
	 * description and link are set last.
	 */
	public ParamSet bindRequestInputs(ParamSet pIn, RequestContext ctx) throws ConfigException
	{
		InfoParam ip = null;
		String value = null;

		ParamSet rssParams = ctx.getRssParams();
		ParamSet postData = ctx.createNamedParams("_postdata");
		postData.setPostMode(true);
		// Receives the keys that StringHelper.matchPath extracts from 'odata:path'. A match flags
		// the response to be formatted as an entry, and the keys are exposed below as 'odatapath:'
		// rss values.
		ParamSet pathKeys = new ParamSet("pathinfo_item");

		if (StringHelper.matchPath(rssParams.getString("odata:path", false), pathKeys))
			StringHelper.setFlag("FormatAsEntry", ctx.response);
		
		// Only the 'json:postdata' body is flagged as JSON. A body found under either earlier key
		// is parsed as non-JSON, even when a JSON body is also present.
		boolean isJson = false;
		String body = rssParams.getString("odata:postdata", false);
		if (body == null)
			body = rssParams.getString("atom:postdata", false);
		if (body == null)
		{
			body = rssParams.getString("json:postdata", false);
			isJson = body != null;
		}
		
		// The body fills postData, which is finished before any attribute reads from it, and any
		// body also flags the response to be formatted as an entry.
		if (body != null)
		{
		     StringHelper.applyPostData(ctx, postData, body, isJson);
		     StringHelper.finishPostData(postData);
		     StringHelper.setFlag("FormatAsEntry", ctx.response);
		}

		ParamSet pTemp = new ParamSet("info_item");
		Vector keyAttrs = new Vector();

		for (int i = 0; i < attributes.size(); i++)
		{
			ip = (InfoParam)attributes.elementAt(i);
			// Spaces are removed before the field lookup, so 'Order Id' is looked up as 'OrderId'.
			// An attribute whose name maps to no field aborts the whole binding.
			FieldMapping fMap = StringHelper.lookupField(ip.name.replace(" ", ""));
			if (fMap == null)
			{
				throw new ConfigException(checkName, "Info could not be processed. An invalid attribute name '" + ip.name + "' was used.");
			}
			else
			{		
				// Key attributes are remembered by mapped field name for the single-key check
				// after the loop.
				if (ip.isKey)
					keyAttrs.add(fMap.name);
				
				if (!fMap.multiValued && !fMap.prefixed)
				{
					// Check if attribute is given the post data.
					value = postData.getString(StringHelper.isEmpty(ip.alias)?ip.name:ip.alias, false);
					if (value == null)
						value = postData.getString(fMap.name, false);
					
					if (value == null)
					{
						value = postData.getString(fMap.paramName, false);
					}
	
					if (pathKeys.getFirst(fMap.name)!=null)
						rssParams.putValue("odatapath:" + fMap.name, pathKeys.getFirst(fMap.name));
					
					// The request is checked for repeated values even when post data already
					// supplied one, so two request values for an attribute fail regardless of the
					// body.
					if (pIn.countValues(fMap.name, true) > 1)
					{
						throw new ConfigException(checkName, "The data table " + this.getDisplayName() + " expects a single value for the attribute '" + ip.name + "'. More than one value was provided.");
					}
					else if (value == null)
					{						
						value = pIn.getFirst(fMap.name);

						// Try the full parameter name.
						if (value == null)
							value = pIn.getFirst(fMap.paramName);					
					}
	
					//Check the input against the allowed values.
					if (value != null && ip.values != null && ip.values.size() > 0)
					{
						// valueStr grows only until a match breaks the loop, so it lists every
						// allowed value only when the check fails. With values [a, b] and input
						// 'c', k reaches 2 and the error lists 'a, b'.
						String valueStr = ""; int k = 0;
						for (k=0;k < ip.values.size();k++)
						{
							if (k!=0)valueStr+=", ";
							valueStr+=ip.values.elementAt(k);
							if (value.equals(ip.values.elementAt(k)))
							{
								break;
							}	
						}
										
						if (k == ip.values.size())
						{
							throw new ConfigException(checkName, "The data table " + this.getDisplayName() + " expects one of the following as a value for the attribute '" + ip.name + "'. The eligible values are: " + valueStr);
						}							
						
					}    				 

					// The script and iframe check runs when either the operation-level or the
					// attribute-level flag resolves to true. An unset attribute flag also falls
					// back to validateDefault, so a true default turns the check on for every
					// attribute.
					if ((isValidate(validate) || isValidate(ip.validate)) && !isSafeValue(value))
						throw ErrorMessages.create(checkName, "Invalid input for attribute {0} to operation {1}.", new Object[]{ip.name, this.getDisplayName()});
			
					// Stored under the mapped field name; putValue is also called with null when
					// no source supplied a value.
					pTemp.putValue(fMap.name, value); //input override.
				}
				else
				{
					// Multi-valued attributes take all request values under the field's parameter
					// name, and each value must pass the allowed-value and script checks before
					// the list is stored. Prefixed attributes that are not multi-valued are
					// rejected.
					if (fMap.multiValued)
					{
						Vector values = pIn.getValues(fMap.paramName, true);
						
						if (values != null)
						{
							for (int j=0;values!=null && j < values.size();j++)
							{
								String avalue = (String) values.get(j);
								
				    		   //Check the input against the allowed values.
								if (ip.values != null && ip.values.size() > 0)
								{
									String valueStr = ""; int k = 0;
									for (k=0;k < ip.values.size();k++)
									{
										if (k!=0)valueStr+=", ";
										valueStr+=ip.values.elementAt(k);
										if (avalue.equals(ip.values.elementAt(k)))
										{
											break;
										}									
									}
	        				    			    
	        				    	 if (k == ip.values.size())
	        					    		 throw new ConfigException(checkName, "The operation "  + this.getDisplayName() + " expects one of the following as a value for the attribute '" + ip.name + "'. The eligible values are: " + valueStr);
								}    				 
	        				
								if ((isValidate(validate) || isValidate(ip.validate)) && !isSafeValue(avalue))
									throw ErrorMessages.create(checkName, "Invalid input for attribute {0} to operation {1}.", new Object[]{ip.name, this.getDisplayName()});
							}
						}
						
						pTemp.setValues(fMap.paramName, values);
					}
					else
						throw new ConfigException(checkName, "Info could not be processed. An invalid attribute name '" + ip.name + "' was used.");
				}
			}
		}

		// When there is exactly one key attribute and it got no value, the '_defaultVALUE' path
		// key, if matchPath produced one, is exposed as that attribute's 'odatapath:' rss value.
		if (keyAttrs.size() == 1 && pTemp.getFirst((String)keyAttrs.elementAt(0)) == null)
		{
			if (pathKeys.getString("_defaultVALUE", false) != null)
				rssParams.putValue("odatapath:" + keyAttrs.elementAt(0), pathKeys.getString("_defaultVALUE", false));
		}
		
		// Inputs are applied after attributes and write into the same pTemp. entityId is null, so
		// input source bindings are not resolved here.
		applyInputs(ctx, pTemp, pIn, null);

		//Carry rows@next and iterator@key over into pTemp when the request is paged.
		if ((ctx.hasFlag(8)))
		{
			String noCacheKey = "rows@next";
			String noCacheValue = null;

			// Each paging value is copied from pIn only when pTemp does not already hold it, so a
			// value bound by an attribute or input takes precedence.
			noCacheValue = pIn.getString(noCacheKey, true);
			if (noCacheValue != null && pTemp.getString(noCacheKey, false) == null)
				pTemp.putValue(noCacheKey, noCacheValue);

			noCacheKey = "iterator@key";
			noCacheValue = pIn.getString(noCacheKey, true);
			if (noCacheValue != null && pTemp.getString(noCacheKey, false) == null)
				pTemp.putValue(noCacheKey, noCacheValue);
		}

		// Same rss setup as in prepareOperation: the title or the display name, the description,
		// and a link only when none is set yet, taken from the info link or else the base URL with
		// '?@html'.
		rssParams.putValue("_opname", this.getDisplayName());
		if (title.length() > 0)
			rssParams.setValue("rss:title", title);
		else
			rssParams.setValue("rss:title", this.getDisplayName());

		rssParams.setValue("rss:description", description);

		if (rssParams.count("rss:link") == 0)
		{
			if (link.length() > 0)
			{
				rssParams.setValue("rss:link", link);
			}
			else
			{
				String baseURL = StringHelper.getBaseUrl() + "?@html";
				if (baseURL.length() > 0)
				{
					rssParams.setValue("rss:link", baseURL);
				}
			}
		}
		
		return pTemp;
	}

	/**
	 * Resolves every declared input into pTemp. For single-valued, unprefixed fields the value
	 * comes from exactly one request value under the field's parameter name, else from the source
	 * binding when entityId is given, else from the default. A required input with none of these
	 * fails, and so does more than one request value. Multi-valued fields copy the request's value
	 * list, and prefixed fields copy every request name matching the input name, checking each
	 * value against the allowed list and the script check.
	 */
	private void applyInputs(RequestContext ctx, ParamSet pTemp, ParamSet pIn, String entityId) throws ConfigException
	{
		InfoParam ip = null;
		String value = null;
		boolean addValue = false;

		for (int i=0;i < inputs.size();i++)
		{
			addValue = false;

			ip = (InfoParam) inputs.elementAt(i);
			// Spaces are stripped before the lookup, as in bindRequestInputs. An input with no
			// field mapping throws, which stops the binding at that input.
			FieldMapping fMap = StringHelper.lookupField(ip.name.replace(" ", ""));

			if (fMap == null)
			{
				throw ErrorMessages.create(checkName, "The inputs could not be processed. An invalid attribute name '{0}' was used.", new Object[]{ip.name});
			}
			else
			{
				if (!fMap.multiValued && !fMap.prefixed)
				{
					value = null;
					
					//Look to see if the field mapping parameter name was used.
					if (!addValue)
					{
						// With zero matches the input falls through to the source and the default;
						// one match is used; more than one throws.
						int matches = pIn.countValues(fMap.paramName, true); 
						
						if (matches == 1)
						{
							addValue = true;
							value = pIn.getFirst(fMap.paramName);
							
							//Check the input against the allowed values.
							if (ip.values != null && ip.values.size() > 0)
							{
								String valueStr = ""; int k = 0;
								for (k=0;k < ip.values.size();k++)
								{
									if (k!=0)valueStr+=", ";
									valueStr+=ip.values.elementAt(k);
									if (value.equals(ip.values.elementAt(k)))
									{
										break;
									}									
								}
										
								if (k == ip.values.size())
									throw ErrorMessages.create(checkName, "The operation {0} expects one of the following as a value for the attribute {1}. The eligible values are: {2}.", new Object[]{this.getDisplayName(), ip.name, valueStr});
							}
							
							if ((isValidate(validate) || isValidate(ip.validate)) && !isSafeValue(value))
								throw ErrorMessages.create(checkName, "Invalid input for attribute {0} to operation {1}.", new Object[]{ip.name, this.getDisplayName()});
						}
						else if (matches > 1)
						{
							throw ErrorMessages.create(checkName, "The operation {0} expects a single value for the attribute {1}. More than one value was provided.", new Object[]{this.getDisplayName(), ip.name});
						}
					}		
					
					if (!addValue)
					{
						//Look to see if the source has a value bound.
						if (!StringHelper.isEmpty(ip.source))
						{
							// A source value is resolved only when an entityId is given, through a
							// ValueResolver built from it. prepareOperation passes the response
							// source, while bindRequestInputs passes null.
							String sourceValue = null;
							
							if (sourceValue == null && entityId!=null)
								sourceValue=new ValueResolver(entityId).resolve(ip.source);
							
							if (sourceValue != null )
							{
								value = sourceValue;
								addValue = true;
							}	
						}
					}
					
					// Any non-null default counts, including the empty string, so an input with
					// default '' is always written and never fails the required check.
					if (!addValue){
						if (ip.defaultValue != null)
						{
							value = ip.defaultValue;
							addValue = true;
						}
					}
					
					if (ip.required && addValue == false){
						throw ErrorMessages.create(checkName, "The attribute {0} is required by {1}.", new Object[]{ip.name, this.getDisplayName()});
					}
					
					if (addValue)
					{
						// Only inputs that found a value are written, under the field's parameter
						// name. Otherwise pTemp keeps anything set earlier under that name, such
						// as a value bound by an attribute.
						pTemp.putValue(fMap.paramName, value);
					}
				}
				else
				{
					if (fMap.multiValued)
					{

						Vector values = pIn.getValues(fMap.paramName, true);
						
						// A required multi-valued input needs at least one request value; the list
						// is then stored as it came from the request.
						if (ip.required && (values == null || values.size() == 0)){
							throw ErrorMessages.create(checkName, "The attribute {0} is required by {1}.", new Object[]{ip.name, this.getDisplayName()});
						}
							
						for (int j=0;values!=null && j < values.size();j++)
						{						   
						    String avalue = (String) values.get(j);
						    
        				     //Check the input against the allowed values.
        				     if (ip.values != null && ip.values.size() > 0)
        				     {
        				    	 String valueStr = ""; int k = 0;
        				    	 for (k=0;k < ip.values.size();k++)
        				    	 {
        				    		 if (k!=0)valueStr+=", ";
        				    		 valueStr+=ip.values.elementAt(k);        				    		
        				    		 if (avalue.equals(ip.values.elementAt(k)))
        				    		 {
        				    			 break;
        				    		 }    				    	
        				    	 }

        				    	 if (k == ip.values.size())
        				    		 throw ErrorMessages.create(checkName, "The operation {0} expects one of the following as a value for the attribute {1}. The eligible values are: {2}.", new Object[]{this.getDisplayName(), ip.name, valueStr});
        				     }    				 
        				
        				     if ((isValidate(validate) || isValidate(ip.validate)) && !isSafeValue(avalue))
        				    	 throw ErrorMessages.create(checkName, "Invalid input for attribute {0} to operation {1}.", new Object[]{ip.name, this.getDisplayName()});
						}
													
						pTemp.setValues(fMap.paramName, values);
					}
					else
					{
						// Prefixed fields are matched by the input name through getNamesMatching,
						// and each matching request name is copied with all its values under that
						// same name. Here the allowed-value list in the error message is joined
						// with newlines rather than commas.
						Vector names = pIn.getNamesMatching(ip.name, true);
						
						if (ip.required && (names.size() == 0)){
							throw ErrorMessages.create(checkName, "At least one attribute matching {0} is required to call the operation {1}.", new Object[]{ip.name, this.getDisplayName()});
						}

						
						for (int j=0;j < names.size();j++){
							String name = (String)names.elementAt(j);
							Vector values = pIn.getValues(name, true);
							for (int k=0;values!=null && k < values.size();k++)
							{
								String avalue = null;
							    avalue = (String) values.get(k);
								
        				     //Check the input against the allowed values.
        				     if (ip.values != null && ip.values.size() > 0)
        				     {
        				    	 String valueStr = ""; int l = 0;
        				    	 for (l=0;l < ip.values.size();l++)
        				    	 {        				    	
        				    		 valueStr+=ip.values.elementAt(l) + "\n";
        				    		 if (avalue.equals(ip.values.elementAt(l)))
        				    		 {
        				    			 break;
        				    		 }    				    	
        				    	 }

        				    	 if (l == ip.values.size())
        				    		throw ErrorMessages.create(checkName, "The operation {0} expects one of the following as a value for the attribute {1}. The eligible values are: {2}.", new Object[]{this.getDisplayName(), ip.name, valueStr});
        				     }    				 
        				
        				     if ((isValidate(validate) || isValidate(ip.validate)) && !isSafeValue(avalue))
        				    	 throw ErrorMessages.create(checkName, "Invalid input for attribute {0} to operation {1}.", new Object[]{name, this.getDisplayName()});
							}
														
							pTemp.setValues(name, values);
						}
					}
				}
			}
		}
	}
	
	
	
	/**
	 * Prepares a request without attribute binding. Inputs are applied with the response source as
	 * the entity id, so source bindings can resolve. The rss title, description, link and treatas
	 * are then set, and every declared namespace is added to the output item. Returns the new
	 * ParamSet holding the bound inputs.
	 */
	public ParamSet prepareOperation(ParamSet pIn, RequestContext ctx) throws ConfigException
	{
		ParamSet item = ctx.getOutputParams();
		ParamSet rssParams = ctx.getRssParams();
		String source = ctx.response.source;

		ParamSet pTemp = new ParamSet("info_item");

		// Apply the inputs.
		applyInputs(ctx, pTemp, pIn, source);

		rssParams.putValue("_opname", this.getDisplayName());
		if (title.length() > 0)
			rssParams.setValue("rss:title", title);
		else
			rssParams.setValue("rss:title", this.getDisplayName());

		rssParams.setValue("rss:description", description);

		if (rssParams.count("rss:link") == 0)
		{
			if (link.length() > 0)
			{
				rssParams.setValue("rss:link", link);
			}
			else
			{
				String baseURL = StringHelper.getBaseUrl() + "?@html";
				if (baseURL.length() > 0)
				{
					rssParams.setValue("rss:link", baseURL);
				}
			}
		}	
		
		// treatas is set only when the rss parameters do not carry one yet and the info declared
		// one.
		if (rssParams.count("rss:treatas") == 0)
		{
			if (this.treatAs != null)
			{
				rssParams.setValue("rss:treatas", this.treatAs);
			}
		}

		new NamespaceDecl();
		// Every declared prefix is registered; the first one becomes the default prefix.
		for (int i = 0;i >= 0 && i < prefixes.size(); i++)
		{
			String aPrefix = (String)prefixes.elementAt(i);
			String aNamespace = (String)namespaces.elementAt(i);

			item.addNamespace(aPrefix, aNamespace);

			if (i == 0)
			{
				item.setDefaultPrefix(aPrefix);
				this.lastPrefix = aPrefix;							
			}
		}		

		return pTemp;
	}
	
	/**
	 * Flattens the description into 'info:' keys that the ParamSet constructor reads back. The
	 * operation name, title, description and methods are always written. With data attributes only
	 * the 'info:attr@' lists follow; otherwise the prefix, input and output lists do. Every list
	 * is filled in item order, so entry i of each key belongs to the i-th item.
	 */
	public void writeInfoTo(ParamSet paramSet)
	{
		paramSet.putValue("info:operation", operation);
		paramSet.putValue("info:operation@title", title);
		paramSet.putValue("info:operation@description", description);
		paramSet.putValue("info:operation@methods", methods);
		
		if (attributes.size() == 0){
			// Namespace prefixes.
			Vector nsTexts = new Vector();
			Vector nsUrls = new Vector();		
			for (int i=0;i<prefixes.size();i++)
			{
				String prefixStr = (String)prefixes.elementAt(i);
				String nsStr = (String)namespaces.elementAt(i);

				nsTexts.add(prefixStr);
				nsUrls.add(nsStr);
			}				
			paramSet.setValues("info:prefix", nsTexts);
			paramSet.setValues("info:prefix@ns", nsUrls);

			// Input descriptors.
			Vector inputs = new Vector();
			Vector descs_inputs = new Vector();
			Vector defaultValue_inputs = new Vector();
			Vector sources_inputs = new Vector();
			Vector styles_inputs = new Vector();
			Vector groups_inputs = new Vector();
			Vector dataTypes_inputs = new Vector();
			Vector others_inputs = new Vector();
			Vector aliases_inputs = new Vector();
			Vector keys_inputs = new Vector();
			Vector vals_inputs = new Vector();
			Vector isRequired_inputs = new Vector();
			Vector nullDefaultValue_inputs = new Vector();

			for (int i=0;i<this.inputs.size();i++)
			{
				InfoParam ip = (InfoParam) this.inputs.elementAt(i);

				inputs.add(ip.name);
				descs_inputs.add(ip.description);

				// A null default is written as an empty string with nulldefault 'true', and an
				// actual default with 'false', so loadItems can tell null apart from ''.
				if (ip.defaultValue == null)
				{
					defaultValue_inputs.add("");
					nullDefaultValue_inputs.add("true");
				}
				else
				{
					defaultValue_inputs.add(ip.defaultValue);
					nullDefaultValue_inputs.add("false");
				}

				sources_inputs.add(ip.source);
				styles_inputs.add(ip.style);
				groups_inputs.add(ip.group);
				dataTypes_inputs.add(ip.dataType);
				others_inputs.add(ip.other);
				aliases_inputs.add(ip.alias);
				keys_inputs.add(ip.isKey?"true":"false");

				String val = "";
				if (ip.values != null && ip.values.size() > 0)
				{
					for (int j=0;j<ip.values.size();j++)
					{
						if(j!=0) val += ",";
						String value = (String) ip.values.elementAt(j);
						val += value;
					}
				}

				vals_inputs.add(val);
				isRequired_inputs.add(ip.required + "");
			}

			paramSet.setValues("info:input@name", inputs);
			paramSet.setValues("info:input@description", descs_inputs);
			paramSet.setValues("info:input@default", defaultValue_inputs);
			paramSet.setValues("info:input@nulldefault", nullDefaultValue_inputs);
			paramSet.setValues("info:input@source", sources_inputs);
			paramSet.setValues("info:input@style", styles_inputs);
			paramSet.setValues("info:input@group", groups_inputs);
			paramSet.setValues("info:input@xs:type", dataTypes_inputs);
			paramSet.setValues("info:input@other", others_inputs);
			paramSet.setValues("info:input@alias", aliases_inputs);
			paramSet.setValues("info:input@key", keys_inputs);
			paramSet.setValues("info:input@required", isRequired_inputs);

			// Output descriptors.
			inputs = new Vector();
			dataTypes_inputs = new Vector();
			descs_inputs = new Vector();
			others_inputs = new Vector();
			aliases_inputs = new Vector();

			for (int i=0;i<this.outputs.size();i++)
			{
				InfoParam ip = (InfoParam) outputs.elementAt(i);

				inputs.add(ip.name);
				descs_inputs.add(ip.description);
				dataTypes_inputs.add(ip.dataType);
				others_inputs.add(ip.other);
				aliases_inputs.add(ip.alias);
			}

			paramSet.setValues("info:output@name", inputs);
			paramSet.setValues("info:output@description", descs_inputs);
			paramSet.setValues("info:output@xs:type", dataTypes_inputs);
			paramSet.setValues("info:output@other", others_inputs);
			paramSet.setValues("info:output@alias",  aliases_inputs);
		}
		else
		{
			// Attribute descriptors.
			Vector inputs = new Vector();
			Vector descs_inputs = new Vector();
			Vector styles_inputs = new Vector();
			Vector dataTypes_inputs = new Vector();
			Vector others_inputs = new Vector();
			Vector aliases_inputs = new Vector();
			Vector keys_inputs = new Vector();
			Vector vals_inputs = new Vector();
			Vector is_readonly_inputs = new Vector();

			for (int i=0;i<this.attributes.size();i++)
			{
				InfoParam ip = (InfoParam) attributes.elementAt(i);

				inputs.add(ip.name);
				descs_inputs.add(ip.description);
				styles_inputs.add(ip.style);
				dataTypes_inputs.add(ip.dataType);
				others_inputs.add(ip.other);
				aliases_inputs.add(ip.alias);
				keys_inputs.add(ip.isKey?"true":"false");
				is_readonly_inputs.add(ip.readOnly?"true":"false");

				String val = "";
				if (ip.values != null && ip.values.size() > 0)
				{
					for (int j=0;j<ip.values.size();j++)
					{
						if(j!=0) val += ",";
						String value = (String) ip.values.elementAt(j);
						val += value;
					}
				}

				vals_inputs.add(val);
			}

			paramSet.setValues("info:attr@name", inputs);
			paramSet.setValues("info:attr@description", descs_inputs);
			paramSet.setValues("info:attr@style", styles_inputs);
			paramSet.setValues("info:attr@xs:type", dataTypes_inputs);
			paramSet.setValues("info:attr@other", others_inputs);
			paramSet.setValues("info:attr@alias", aliases_inputs);
			paramSet.setValues("info:attr@key", keys_inputs);
			paramSet.setValues("info:attr@readonly", is_readonly_inputs);
		}	
	}
	
	/**
	 * Writes an info element with title, methods and description. It then writes either the ns,
	 * input and output elements or, when data attributes exist, only attr elements. Required is
	 * written as 'True' or 'False', and defaults and the other optional attributes appear only
	 * when non-empty.
	 */
	public String toInfoXml()
	{
		String output = "";
		
		output += "<info xmlns:rsb=\"http://www.rssbus.com/ns?RsbOps/v2/\" " +
		           "xmlns:xs=\"http://www.w3.org/2001/XMLSchema-instance\" ";
		
		output += "title=\"" + this.title + "\"";
		output += " methods=\"" + this.methods + "\"";
		output += " description=\"" + this.getDescription() + "\">\n";
		
		if (attributes.size() == 0){
			for (int i=0;i<prefixes.size();i++)
			{
				String prefixStr = (String)prefixes.elementAt(i);
				String nsStr = (String)namespaces.elementAt(i);

				output += "<ns prefix=\"" + prefixStr + "\" name=\"" + nsStr + "\"/>\n";				
			}					
		
			for (int i = 0; i < inputs.size(); i++)
			{
				InfoParam param = (InfoParam)inputs.elementAt(i);

				output += "<input name=\"" + param.name + "\" ";
				output += "description=\"" + StringHelper.escape(param.description) + "\" ";
				// An empty default is left out here, while toXml writes any non-null default,
				// including ''.
				if (!StringHelper.isEmpty(param.defaultValue))
					output += "default=\"" + StringHelper.escape(param.defaultValue) + "\" ";	
				if (!StringHelper.isEmpty(param.source))
					output += "source=\"" + param.source + "\" ";
				if (!StringHelper.isEmpty(param.style))
					output += "style=\"" + param.style + "\" ";
				if (!StringHelper.isEmpty(param.group))
					output += "group=\"" + param.group + "\" ";
				if (!StringHelper.isEmpty(param.dataType))
					output += "xs:type=\"" + param.dataType + "\" ";
				if (!StringHelper.isEmpty(param.other))
					output += "other=\"" + param.other + "\" ";
				if (!StringHelper.isEmpty(param.alias))
					output += "alias=\"" + param.alias + "\" ";
				if (param.isKey)
					output += "key=\"true\" ";
				
				if (param.values != null && param.values.size()>0)
				{
					output += "values=\"";
					for (int j=0;j<param.values.size();j++)
					{
						if (j!=0) output += ",";
						String value = (String) param.values.elementAt(j);
						output += value;
					}
					output += "\" ";
				}

				String reqValue = param.required?"True":"False";
				output += "required=\"" + reqValue + "\" ";								
				output += "/>\n";						
			}		

			
			for (int i = 0; i < outputs.size(); i++)
			{
				InfoParam param = (InfoParam)outputs.elementAt(i);
				output += "<output name=\"" + param.name + "\" ";

				if (!StringHelper.isEmpty(param.dataType))
					output += "xs:type=\"" + param.dataType + "\" ";	
				if (!StringHelper.isEmpty(param.other))
					output += "other=\"" + param.other + "\" ";
				if (!StringHelper.isEmpty(param.alias))
					output += "alias=\"" + param.alias + "\" ";

				output += "description=\"" + param.description + "\"/>\n";
			}					
		}
		else
		{
			for (int i = 0; i < attributes.size(); i++)
			{
				InfoParam param = (InfoParam)attributes.elementAt(i);

				output += "<attr name=\"" + StringHelper.escape(param.name) + "\" ";
				output += "description=\"" + StringHelper.escape(param.description) + "\" ";								
				if (!StringHelper.isEmpty(param.style))
					output += "style=\"" + param.style + "\" ";
				if (!StringHelper.isEmpty(param.dataType))
					output += "xs:type=\"" + param.dataType + "\" ";	
				if (!StringHelper.isEmpty(param.columnSize))
                    output += "columnsize=\"" + param.columnSize + "\" ";
                if (!StringHelper.isEmpty(param.precision))
                    output += "precision=\"" + param.precision + "\" ";	
				if (!StringHelper.isEmpty(param.other))
					output += "other=\"" + param.other + "\" ";
				if (!StringHelper.isEmpty(param.alias))
					output += "alias=\"" + param.alias + "\" ";
				if (param.isKey)
					output += "key=\"true\" ";
				
				if (param.values != null && param.values.size()>0)
				{
					output += "values=\"";
					for (int j=0;j<param.values.size();j++)
					{
						if (j!=0) output += ",";
						String value = (String) param.values.elementAt(j);
						output += StringHelper.escape(value);
					}
					output += "\" ";
				}
				
				output += "/>\n";						
			}
		}	
		
		output += "</info>";
		
		return output;
	}
	
	
	/**
	 * Builds a JSON object with name (the title), description, a methods array, and attrs, inputs
	 * and outputs arrays, passing every string through JsonEscaper. key is written as a JSON
	 * boolean but required as the string 'true' or 'false'. A values array appears only when the
	 * parameter has allowed values.
	 */
	public String toJson()
	{	
		String json = "";
		json += "{\"name\":\"" + JsonEscaper.escape(this.title) + "\",";
		json += "\"description\":\"" + JsonEscaper.escape(this.getDescription()) + "\",";
		json += "\"methods\":[";
		// Each piece returned by splitting the methods string at commas becomes one quoted array
		// entry, so 'GET,POST' gives two entries, GET and POST.
		String[] methodList = FunctionUtils.split(this.methods, true, ",");
		for (int i=0;i<methodList.length;i++)
		{
			if (i>0) json+=",";
			json += "\"" + JsonEscaper.escape(methodList[i]) + "\"";
		}		
		json +="],";

		json += "\"attrs\": [";
		for (int i = 0; i < attributes.size(); i++)
		{
			if (i>0) json+=",";

			InfoParam param = (InfoParam)attributes.elementAt(i);

			json += "{\"name\":\"" + JsonEscaper.escape(param.name) + "\"";
			json += ",\"description\":\"" + JsonEscaper.escape(param.description) + "\"";
			json += ",\"alias\":\"" + JsonEscaper.escape(param.alias) + "\"";
			json += ",\"key\":" + (param.isKey?"true":"false") +  "";
			json += ",\"type\":\"" + JsonEscaper.escape(param.dataType) + "\"";
			
			if (param.values != null && param.values.size()>0)
			{
				json += ",\"values\": [";
				for (int j=0;j<param.values.size();j++)
				{
					if (j!=0) json += ",";
					String value = (String) param.values.elementAt(j);
					json += "\"" + JsonEscaper.escape(value) + "\"";
				}
				json += "]";
			}

			json +="}";
		}							
		json +="],";


		json += "\"inputs\": [";
		for (int i = 0; i < inputs.size(); i++)
		{
			if (i>0) json+=",";

			InfoParam param = (InfoParam)inputs.elementAt(i);

			json += "{\"name\":\"" + JsonEscaper.escape(param.name) + "\"";
			json += ",\"description\":\"" + JsonEscaper.escape(param.description) + "\"";
			json += ",\"default\":\"" + JsonEscaper.escape(param.defaultValue) + "\"";		
			json += ",\"source\":\"" + JsonEscaper.escape(param.source) + "\"";
			json += ",\"alias\":\"" + JsonEscaper.escape(param.alias) + "\"";
			
			json += ",\"key\":" + (param.isKey?"true":"false") + "";

			json += ",\"required\":\"" + (param.required ? "true" : "false") + "\"";
			json += ",\"type\":\"" + JsonEscaper.escape(param.dataType) + "\"";
			if (param.values != null && param.values.size()>0)
			{
				json +=",\"values\": [";
				for (int j=0;j<param.values.size();j++)
				{
					if (j!=0) json +=",";
					String value = (String) param.values.elementAt(j);
					json += "\"" + JsonEscaper.escape(value) + "\"";
				}
				json += "]";
			}
			
			json +="}";
		}							
		json +="],";

		json += "\"outputs\": [";
		for (int i = 0; i < outputs.size(); i++)
		{
			if (i>0) json+=",";

			InfoParam param = (InfoParam)outputs.elementAt(i);
			json += "{\"name\":\"" + JsonEscaper.escape(param.name) + "\"";
			json += ",\"description\":\"" + JsonEscaper.escape(param.description) + "\"";
			json += ",\"alias\":\"" + JsonEscaper.escape(param.alias) + "\"";
			json += ",\"type\":\"" + JsonEscaper.escape(param.dataType) + "\"";
			json +="}";
		}							
		json +="]";
			
		json +="}";

		return json;
	}
	
	
	/**
	 * Serializes the full description back into schema markup: info-level options on a root
	 * element named through NameMapper.mapName, then ns, input, attr and output elements. Unlike
	 * toInfoXml it writes inputs, attributes and outputs together. Only options that are set
	 * appear: validate only when not -1, strict only when true.
	 */
	public String toXml()
	{
		String output = "";
		
		output += "<" + NameMapper.mapName(checkName, "info") + " ";
		
		if (!StringHelper.isEmpty(this.title))
			output += "title=\"" + this.title + "\" ";
		if (!StringHelper.isEmpty(this.description))
			output += "description=\"" + this.description + "\" ";
		if (!StringHelper.isEmpty(this.url))
			output += "url=\"" + this.url + "\" ";
		if (!StringHelper.isEmpty(this.style))
			output += "style=\"" + this.style + "\" ";
		if (!StringHelper.isEmpty(this.link))
			output += "link=\"" + this.link + "\" ";
		if (this.strict)
			output += "strict=\"true\" ";
		if (!StringHelper.isEmpty(this.treatAs))
			output += "treatas=\"" + this.treatAs + "\" ";
		if (!StringHelper.isEmpty(this.keywords))
			output += "keywords=\"" + this.keywords + "\" ";
		if (!StringHelper.isEmpty(this.properties))
            output += "properties=\"" + this.properties + "\" ";
		if (!StringHelper.isEmpty(this.connection))
            output += "connection=\"" + this.connection + "\" ";
		if (!StringHelper.isEmpty(this.restrictUser))
            output += "restrictuser=\"" + this.restrictUser + "\" ";
		if (!StringHelper.isEmpty(this.restrictRole))
            output += "restrictrole=\"" + this.restrictRole + "\" ";
		if (this.validate != -1)
			output += "validate=\"" + (this.validate==1?"true":"false") + "\" ";
		
		output += ">\n";
		
		
		for (int i=0;i<prefixes.size();i++)
		{
			String prefixStr = (String)prefixes.elementAt(i);
			String nsStr = (String)namespaces.elementAt(i);

			// The 'pref' attribute name matches the 'pref' prefix test in startElement, so parsing
			// this output registers the same prefixes.
			output += "<ns pref=\"" + prefixStr + "\" name=\"" + nsStr + "\"/>\n";				
		}					
	
		for (int i = 0; i < inputs.size(); i++)
		{
			InfoParam param = (InfoParam)inputs.elementAt(i);

			output += "<input name=\"" + param.name + "\" ";
			output += "description=\"" + StringHelper.escape(param.description) + "\" ";
			// Any non-null default is written, so an empty default comes back as an empty default
			// attribute rather than disappearing.
			if (param.defaultValue != null)
				output += "default=\"" + StringHelper.escape(param.defaultValue) + "\" ";	
			if (!StringHelper.isEmpty(param.source))
				output += "source=\"" + param.source + "\" ";
			if (!StringHelper.isEmpty(param.style))
				output += "style=\"" + param.style + "\" ";
			if (!StringHelper.isEmpty(param.group))
				output += "group=\"" + param.group + "\" ";
			if (!StringHelper.isEmpty(param.dataType))
				output += "xs:type=\"" + param.dataType + "\" ";
			if (!StringHelper.isEmpty(param.other))
				output += "other=\"" + param.other + "\" ";
			if (!StringHelper.isEmpty(param.alias))
				output += "alias=\"" + param.alias + "\" ";
			if (!StringHelper.isEmpty(param.properties))
	            output += "properties=\"" + param.properties + "\" ";

			if (param.isKey)
				output += "key=\"true\" ";
			
			if (param.validate != -1)
				output += "validate=\"" + (param.validate==1?"true":"false") + "\" ";
			
			if (param.values != null && param.values.size()>0)
			{
				output += "values=\"";
				for (int j=0;j<param.values.size();j++)
				{
					if (j!=0) output += ",";
					String value = (String) param.values.elementAt(j);
					output += value;
				}
				output += "\" ";
			}

			String reqValue = param.required?"True":"False";
			output += "required=\"" + reqValue + "\" ";								
			output += "/>\n";						
		}		

		for (int i = 0; i < attributes.size(); i++)
		{
			InfoParam param = (InfoParam)attributes.elementAt(i);

			output += "<attr name=\"" + StringHelper.escape(param.name) + "\" ";
			output += "description=\"" + StringHelper.escape(param.description) + "\" ";								
			if (!StringHelper.isEmpty(param.style))
				output += "style=\"" + param.style + "\" ";
			if (!StringHelper.isEmpty(param.dataType))
				output += "xs:type=\"" + param.dataType + "\" ";	
			if (!StringHelper.isEmpty(param.other))
				output += "other=\"" + param.other + "\" ";
			if (!StringHelper.isEmpty(param.alias))
				output += "alias=\"" + param.alias + "\" ";
			if (!StringHelper.isEmpty(param.properties))
               output += "properties=\"" + param.properties + "\" ";

			if (!StringHelper.isEmpty(param.columnSize))
				output += "columnsize=\"" + param.columnSize + "\" ";
			if (!StringHelper.isEmpty(param.scale))
				output += "scale=\"" + param.scale + "\" ";
			if (!StringHelper.isEmpty(param.precision))
				output += "precision=\"" + param.precision + "\" ";	
			if (!StringHelper.isEmpty(param.references))
				output += "reference=\"" + param.references + "\" ";	
			if (!StringHelper.isEmpty(param.defaultValue))
				output+="default=\"" + StringHelper.escape(param.defaultValue) + "\" ";
			
			if (param.isKey)
				output += "key=\"true\" ";
			if (param.readOnly)
				output += "readonly=\"true\" ";
			
			if (param.values != null && param.values.size()>0)
			{
				output += "values=\"";
				for (int j=0;j<param.values.size();j++)
				{
					if (j!=0) output += ",";
					String value = (String) param.values.elementAt(j);
					output += StringHelper.escape(value);
				}
				output += "\" ";
			}
			
			String reqValue = param.required?"True":"False";
			output += "required=\"" + reqValue + "\" ";								
			
			output += "/>\n";						
		}
		
		for (int i = 0; i < outputs.size(); i++)
		{
			InfoParam param = (InfoParam)outputs.elementAt(i);
			output += "<output name=\"" + param.name + "\" ";

			if (!StringHelper.isEmpty(param.dataType))
				output += "xs:type=\"" + param.dataType + "\" ";	
			if (!StringHelper.isEmpty(param.group))
                output += "group=\"" + param.group + "\" ";
			if (!StringHelper.isEmpty(param.columnSize))
                output += "columnsize=\"" + param.columnSize + "\" ";
            if (!StringHelper.isEmpty(param.precision))
                output += "precision=\"" + param.precision + "\" ";	
			if (!StringHelper.isEmpty(param.other))
				output += "other=\"" + param.other + "\" ";
			if (!StringHelper.isEmpty(param.alias))
                output += "alias=\"" + param.alias + "\" ";
			
			output += "description=\"" + param.description + "\"/>\n";
		}					
		
		output += "</" + NameMapper.mapName(checkName, "info") + ">";
		
		return output;
	}

	// example compile option string: ";key1=value1;key2=value2;"
	private HashMap<String, String> parseCompileOptions(String value) {
		// Splits at ';', skips empty pieces and pieces without '=', and maps the trimmed,
		// lower-cased key to the trimmed value, which is empty when nothing follows '='. A later
		// duplicate key overwrites an earlier one. For ';a=1; B = x ;c;d=' the map holds a=1, b=x
		// and d=''. Empty input yields null.
		if(!StringHelper.isEmpty(value)) {
			HashMap<String,String> optionMap = new HashMap<String,String>();			
			String[] options = value.split(";");
			String key = "";
			String val = "";
			int separatorIdx;
			for(String opt : options) {
				if(!StringHelper.isEmpty(opt)) {
					key = "";
					val = "";
					separatorIdx = opt.indexOf('=');
					if(separatorIdx > -1) {				
						key = opt.substring(0,separatorIdx).trim();
						if(separatorIdx+1 < opt.length()) {  // make sure there is something after the separator if it exists
							val = opt.substring(separatorIdx+1).trim();
						}
						optionMap.put(key.toLowerCase(), val);
					}
				}
			}
			return optionMap;
		} else {
			return null;
		}
	}
	
	/**
	 * Looks the key up lower-cased, matching the keys stored by parseCompileOptions. Returns null
	 * when no options were parsed or the key is empty or absent.
	 */
	public String getCompileOption(String key) 
	{	
		if(this.compileOptions != null && !StringHelper.isEmpty(key) && compileOptions.containsKey(key.toLowerCase())) {
			return this.compileOptions.get(key.toLowerCase());
		} else {
			return null;
		}			
	}
	
	/**
	 * Falls back to defaultVal only for null, so an option written as 'key=' returns '' and not
	 * the default.
	 */
	public String getCompileOptionOr(String key, String defaultVal) {
	    String ret = getCompileOption(key);
	    if(ret == null) ret = defaultVal;
	    return ret;
	}

	/**
	 * Must be set before writeResponse, which compares it with the TYPE_ values; it defaults to
	 * summary.
	 */
	public void setType(int type) {
		this.type = type;
	}

	public void setFilter(String field) {
		this.filter = field;
	}

	/**
	 * Null or empty input leaves the current methods unchanged.
	 */
	public void setMethods(String methods){
		if (methods != null && !methods.equals(""))
			this.methods = methods;
	}
	
	/**
	 * Maps an incoming operation with a parse node.
	 */
	public void registerOperation(String method, Node operationNode)
	{
		// Blank methods or a null node are ignored.
		if (FunctionUtils.isBlank(method) || null == operationNode)
			return;
		
		//Break down the method.
		String[] methods = FunctionUtils.split(method, true, ",");
		
		if (methods.length <= 0)
			return;
				
		if (null == operationsByMethod)
			operationsByMethod = new HashMap<String, Node>();
		
		// Each comma-separated method is normalized and mapped to the node only if it is not
		// registered yet, so the first registration wins. Registering 'get,post' with node A and
		// then 'get' with node B leaves get on A.
		for (int i=0;i<methods.length;i++)
		{
			String base = FunctionUtils.normalizeKey(methods[i]);
			if (!this.operationsByMethod.containsKey(base))
				this.operationsByMethod.put(base, operationNode);
		}
	}
	
	/**
	 * Returns true only when the node registered for the method has exactly one child. That child
	 * must have no children or siblings, the id 'push', and a single condition naming the matching
	 * call: get with apiSelect, post with apiInsert, put, merge or patch with apiUpdate, and
	 * delete with apiDelete. Any other shape or pairing, or an unregistered method, returns false.
	 */
	public boolean isDirectOperation(String method)
	{
		if (FunctionUtils.isBlank(method))
			return false;
		
		if (null == operationsByMethod)
			return false;
		
		String base = FunctionUtils.normalizeKey(method);
		
		if (!operationsByMethod.containsKey(base))
			return false;
		
		Node node = operationsByMethod.get(base).firstChild();
		if (null == node || null != node.firstChild() || null != node.nextSibling())
			return false;
		
		if (node.conditions == null || node.conditions.size()!=1)
			return false;
		
		if (!"push".equals(node.getId()))
			return false;
		
		//Get the corresponding condition.
		Condition cond = (Condition) node.conditions.get(0);
		// The normalized method is compared with lower-case literals, and the condition value must
		// match exactly.
		if (base.equals("get") && cond.getValue().equals("apiSelect"))
			return true;
		if (base.equals("post") && cond.getValue().equals("apiInsert"))
			return true;
		if ((base.equals("put") || base.equals("merge") || base.equals("patch")) && cond.getValue().equals("apiUpdate"))
			return true;
		if (base.equals("delete") && cond.getValue().equals("apiDelete"))
			return true;
		
		return false;
	}
	
	public String getMethods() {
			return methods;
	}
	
	public String getCheckName() {
		return checkName;
	}

	/**
	 * Passes null and any value shorter than 7 characters without looking at it, since '<script'
	 * and '<iframe' are each 7 characters long. Longer values are normalized with
	 * StringHelper.normalize and fail if they contain either tag opening.
	 */
	private static boolean isSafeValue(String value){
		if (value == null || value.length() < 7)
			return true;
		String normalizedValue = StringHelper.normalize(value);
		return !normalizedValue.contains("<script")
				&& !normalizedValue.contains("<iframe");
	}

}
