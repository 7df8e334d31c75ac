/*
 * Collects result items and writes them as one SOAP envelope when the request finishes. begin
 * resolves the operation description, addItem stores each item, and setFault records an error.
 * finish builds the whole document in a StringBuffer and writes it as UTF-8 to the context's
 * response stream. Items become Item elements inside an element named after the operation plus
 * Response, and a recorded fault replaces that whole body with a soap:Fault. Everything stays in
 * memory until finish, so nothing is sent earlier.
 */
package ZalbeLia;

import java.io.OutputStream;
import java.util.Hashtable;
import java.util.Vector;

class SoapResponseWriter implements ResponseHandler
{
	static final String SOAP_ENVELOPE_NS="http://schemas.xmlsoap.org/soap/envelope/";
	private ConfigException fault;
	private Vector items=new Vector();
	private StringBuffer output=new StringBuffer();
	private NamespaceDecl namespaceMap=new NamespaceDecl();
	private Hashtable params=new Hashtable();
	private OperationInfo operation=null;
	public ParamSet rssParams=null;
	/**
	 * The fixed default namespace declared here also applies to the unprefixed Item and child
	 * elements written inside this element.
	 */
	private void startElement(String name)
	{
		output.append('<').append(name).append(" xmlns='").append("http://www.vendor.example/ns?VendorOps/v2/anonymous/").append("'>");
	}
	private void writeEnvelopeStart(RequestContext context)
	{
		output.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		output.append("<soap:Envelope xmlns:soap='").append(SOAP_ENVELOPE_NS).append("'>").append("<soap:Body>");
	}
	private void endElement(String name)
	{
		output.append("</").append(name).append(">");
	}
	private void writeEnvelopeEnd()
	{
		output.append("</soap:Body></soap:Envelope>");
	}
	@Override
	public void addItem(RequestContext context,ParamSet item) throws ConfigException 
	{
		// Items are only collected here; finish writes them in the order they were added.
		ParamSet copy=ParamSet.copy(item,false);
		this.items.add(copy);
	}
	@Override
	public void finish(RequestContext context) throws ConfigException 
	{
		this.writeEnvelopeStart(context);
		// A fault set at any time before finish takes precedence, and the collected items are then
		// not written.
		if (this.fault==null)
		{
			String responseName=WsdlGenerator.getOperationName()+"Response";
			this.startElement(responseName);
			for (int i=0;i<items.size();i++)
			{
				this.writeItem((ParamSet)items.get(i));
			}
			this.endElement(responseName);
		}
		else 
		{
			this.writeFault();
		}
		this.writeEnvelopeEnd();
		this.flushOutput(context);
	}
	private void flushOutput(RequestContext context) throws ConfigException 
	{
		try
		{
			// With a null response stream the envelope is built but not written; any write error
			// is rethrown as a ConfigException.
			byte[]bytes=ByteCodec.toUtf8(output.toString());
			OutputStream stream=context.responseStream;
			if (stream!=null)
			{
				stream.write(bytes);
				stream.flush();
			}
		}
		catch(Exception e)
		{
			throw new ConfigException("rsb:soap_repsonse","Unable to write SOAP to the response."+"The write failed because of the following error."+ExceptionText.describe(e));
		}
	}
	@Override
	public void setFault(RequestContext context,ConfigException fault) throws ConfigException 
	{
		this.fault=fault;
	}
	private void writeItem(ParamSet item) throws ConfigException 
	{
		output.append("<Item>");
		Vector childNames=item.listNames("*");
		if (childNames.size()>0)
		{
		}
		// without an operation or declared outputs (or only "*") every attribute is written generically
		boolean generic=(operation==null||operation.outputs==null||(operation.outputs.size()==1&&((InfoParam)operation.outputs.get(0)).name.equals("*")));
		if (generic)
		{
			for (int i=0;i<childNames.size();i++)
			{
				output.append("<Attr>").append("<Name");
				String childName=(String)childNames.get(i);
				int pos=childName.indexOf(':');
				// pos>0 skips names that begin with a colon. A prefixed name such as dc:title
				// declares its prefix on the Name element, using a fixed URI when the item has no
				// namespace for that prefix.
				if (pos>0)
				{
					String nsPrefix=childName.substring(0,pos);
					String nsUri=item.getNamespace(nsPrefix);
					if (nsUri==null)
					{
						nsUri="http://backend.userland.com/rss2";
					}
					output.append(" xmlns:").append(nsPrefix).append("='").append(nsUri).append("'");
				}
				output.append('>').append(childName).append("</Name>");
				// Values are read at 1-based positions from 1 to countValues, and each is
				// XML-escaped into its own Value element.
				for (int v=1;v<=item.countValues(childName);v++)
				{
					String childValue=item.getValueAt(childName,v);
					String extValue=StringHelper.escapeXml(childValue);
					output.append("<Value>").append(extValue).append("</Value>");
				}
				output.append("</Attr>");
			}
		}
		else 
		{
			for (int i=0;i<operation.outputs.size();i++)
			{
				InfoParam par=(InfoParam)operation.outputs.get(i);
				// Each declared output is written under its title, or under its name when the
				// title is empty, with one trailing # removed. Values are looked up by the
				// lower-cased title, so a title Rows# writes Rows elements holding the values
				// stored under rows.
				String title=par.title;
				if (title==null||title.length()==0)
				{
					title=par.name;
				}
				if (title.endsWith("#"))
				{
					title=title.substring(0,title.length()-1);
				}
				for (int v=1;v<=item.countValues(title.toLowerCase());v++)
				{
					String value=item.getValueAt(title.toLowerCase(),v);
					String extValue=StringHelper.escapeXml(value);
					output.append("<").append(title).append(">").append(extValue).append("</").append(title).append(">");
				}
			}
		}
		output.append("</Item>");
	}
	private void writeFault()
	{
		String errorCode="soap:Server";
		// Only the codes soap:Client or Client, compared with sameText, produce a client fault;
		// any other code is reported as soap:Server.
		if (StringHelper.sameText("soap:Client",fault.getCode())||StringHelper.sameText("Client",fault.getCode()))
		{
			errorCode="soap:Client";
		}
		output.append("<soap:Fault>").append("<faultcode>").append(errorCode).append("</faultcode>").append("<faultstring>").append(StringHelper.escapeXml(ExceptionText.describe(fault))).append("</faultstring>").append("<detail>").append(StringHelper.faultDetail(fault)).append("</detail>").append("</soap:Fault>");
	}
	@Override
	public void begin(RequestContext context) throws ConfigException 
	{
		// Operation comes from the template on top of the stack if there is one; otherwise it
		// comes from the "_opname" value OperationInfo writes into the feed params.
		if (this.rssParams==null)
		{
			// A value assigned to rssParams before begin is kept; the context's params are used
			// only when it is still null.
			this.rssParams=context.getRssParams();
		}
		if (context.engine.templateStack.size()>0)
		{
			TemplateResult info=(TemplateResult)context.engine.templateStack.peek();
			// A null entry on top of the stack leaves operation unchanged, and _opname is not
			// consulted in that case.
			if (info!=null)
			{
				operation=info.getOperation();
			}
		}
		else 
		{
			String opName=this.rssParams.lookup("_opname",false);
			if (opName!=null)
			{
				operation=context.engine.operations.get(opName);
			}
		}
	}
}
