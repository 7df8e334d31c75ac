/*
 * Exposes the current HTTP request as a read-only item named _request. Item names may carry a
 * prefix before the first colon (qstring or querystring, form, server, auth, other), and getValue
 * uses it to choose which part of the request to read. getNames lists names with the same
 * prefixes. Form lookups from both getValue and getValues go through getFormValues. The request
 * provider is taken once from ContextHolder in the constructor, so an instance reads whichever
 * request was current when it was built. Only the transfer attribute can be set.
 */
package ZalbeLia;

import java.io.IOException;
import java.util.Vector;

class RequestVariables extends ReadOnlyItem
{
	static public final String REQUEST_NAME="_request";
	private RequestProvider context=null;
	public RequestVariables()
	{
		// If this is null, getValue returns null and getNames returns an empty list for every
		// name.
		this.context=ContextHolder.current();
		this.name=REQUEST_NAME;
	}
	@Override
	public ParamSet newInstance(String name,boolean global)
	{
		// name and global are ignored; each new instance captures the context that is current at
		// call time.
		return new RequestVariables();
	}
	@Override
	public String getValue(String itemName,boolean includeMetadata) throws ConfigException
	{
		String prefix="";
		String rest=itemName;
		// Only the first colon splits the name, so "server:a:b" gives prefix server and name a:b;
		// the prefix is lower-cased but the name keeps its case.
		int pos=itemName.indexOf(':');
		if (pos!=-1)
		{
			prefix=StringHelper.lowerCase(itemName.substring(0,pos));
			rest=itemName.substring(pos+1);
		}
		if (this.context!=null)
		{
			HttpRequest req=this.context.getRequest();
			String result=null;
			if (prefix.equals(""))
			{
				// body is recognised only without a prefix; any other unprefixed name is passed to
				// req.get.
				if (StringHelper.equalsIgnoreCase(itemName,"body"))
				{
					try
					{
						return req.readBody();
					}
					catch(IOException ie)
					{
						throw new ConfigException("_request.body","Could not read request body."+ExceptionText.describe(ie));
					}
				}
				result=req.get(rest);
			}
			else if (prefix.equals("qstring")||prefix.equals("querystring"))
			{
				result=req.getQueryString(rest);
				// On an exact miss, a case-insensitive scan of the query-string names returns the
				// value of the first name that matches.
				if (result==null)
				{
					String[]qstringItems=req.getQueryStringNames();
					for (int i=0;i<qstringItems.length;i++)
					{
						if (rest.equalsIgnoreCase(qstringItems[i]))
						{
							return req.getQueryString(qstringItems[i]);
						}
					}
				}
			}
			else if (prefix.equals("form"))
			{
				FieldMapping field=StringHelper.parseFieldRef(rest);
				if (field==null)
				{
					return null;
				}
				Vector formValues=this.getFormValues(field.name);
				if (formValues==null||formValues.size()<=0)
				{
					return null;
				}
				// An indexed reference is 1-based and becomes 0-based here, while an unindexed one
				// reads the first value. With three values, index 3 reads element 2, and index 0
				// or 4 returns null.
				int index=0;
				if (field.indexed)
				{
					index=field.index-1;
				}
				if (index<0||index>=formValues.size())
				{
					return null;
				}
				return FunctionUtils.asString(formValues.get(index));
			}
			else if (prefix.equals("server"))
			{
				result=req.getServerVariable(rest);
				if (result==null)
				{
					String[]serverItems=req.getServerVariableNames();
					for (int i=0;i<serverItems.length;i++)
					{
						if (rest.equalsIgnoreCase(serverItems[i]))
						{
							return req.getServerVariable(serverItems[i]);
						}
					}
				}
			}
			else if (prefix.equals("auth"))
			{
				// Only isauthenticated is recognised, and the boolean is returned as the text true
				// or false; any other auth name gives null.
				if (StringHelper.equalsIgnoreCase(rest,"isauthenticated"))
				{
					result=""+req.isAuthenticated();
				}
			}
			else if (prefix.equals("other"))
			{
				if (StringHelper.equalsIgnoreCase(rest,"applicationpath"))
				{
					result=""+req.getApplicationPath();
				}
			}
			// Unknown prefixes also reach this point with result still null.
			return result;
		}
		return null;
	}
	@Override
	public Vector getValues(String attrName,boolean includeMetadata) 
	{
		if (attrName==null)
		{
		}
		else if (this.context==null)
		{
		}
		else if (this.context.getRequest()==null)
		{
		}
		else 
		{
			// The form: test ignores case, but the name after it keeps its original case for
			// getFormValues to match.
			String prefix=FunctionUtils.lowerCase(attrName);
			if (prefix.startsWith("form:"))
			{
				return this.getFormValues(attrName.substring(5));
			}
		}
		// Reached for a null name, a missing context or request, or any name that does not start
		// with form:.
		return super.getValues(attrName,includeMetadata);
	}
	@Override
	public Vector getNames(String pattern,boolean prefixed)
	{
		if (pattern==null)
		{
			pattern="*";
		}
		Vector result=new Vector();
		Vector qstring=new Vector();
		String value="";
		// body is listed without a prefix because getValue reads it only in that form; the auth
		// and other names are not listed.
		String[]otherArr=new String[]{"body",};
		// Names are collected in this order: query string, form, server, then body. Each is
		// filtered by the pattern, and a null pattern is replaced with *.
		if (this.context!=null&&this.context.getRequest()!=null)
		{
			String[]qstringArr=this.context.getRequest().getQueryStringNames();
			for (int i=0;i<qstringArr.length;i++)
			{
				String name="qstring:"+qstringArr[i];
				if (WildcardMatcher.matches(name,pattern))
				{
					result.add(name);
				}
			}
			String[]formArr=this.context.getRequest().getFormNames();
			for (int i=0;i<formArr.length;i++)
			{
				String name="form:"+formArr[i];
				if (WildcardMatcher.matches(name,pattern))
				{
					result.add(name);
				}
			}
			String[]serverArr=this.context.getRequest().getServerVariableNames();
			for (int i=0;i<serverArr.length;i++)
			{
				String name="server:"+serverArr[i];
				if (WildcardMatcher.matches(name,pattern))
				{
					result.add(name);
				}
			}
			for (int i=0;i<otherArr.length;i++)
			{
				String name=otherArr[i];
				if (WildcardMatcher.matches(name,pattern))
				{
					result.add(name);
				}
			}
		}
		return result;
	}
	@Override
	public void setValue(String itemName,String value) throws ConfigException
	{
		String prefix="";
		String rest=itemName;
		int pos=itemName.indexOf(':');
		if (pos!=-1)
		{
			prefix=itemName.substring(0,pos).toLowerCase();
			rest=itemName.substring(pos+1);
		}
		// Only the part after the colon is compared, case-sensitively, so transfer is accepted
		// with any prefix. Without a context the value is dropped and no error is raised.
		if (rest.equals("transfer"))
		{
			if (this.context!=null)
			{
				this.context.getRequest().setTransfer(value);
			}
			return ;
		}
		throw new ConfigException("rsb:item","You cannot set this attribute of the http request.");
	}
	private Vector getFormValues(String attrName) 
	{
		if (this.context==null)
		{
		}
		else if (this.context.getRequest()==null)
		{
		}
		else if (FunctionUtils.isEmpty(attrName))
		{
		}
		else 
		{
			HttpRequest req=this.context.getRequest();
			String[]formArr=req.getFormNames();
			for (int i=0;i<formArr.length;i++)
			{
				// The first form name that matches under nameEquals and has at least one value
				// wins; a match with no values lets the scan continue.
				if (FunctionUtils.nameEquals(attrName,formArr[i]))
				{
					String[]values=req.getFormValues(formArr[i]);
					if (values!=null&&values.length>0)
					{
						Vector vals=new Vector();
						for (int v=0;v<values.length;v++)
						{
							vals.add(values[v]);
						}
						return vals;
					}
				}
			}
		}
		// null covers a missing context or request, an empty name, and the case where no matching
		// name has values.
		return null;
	}
}
