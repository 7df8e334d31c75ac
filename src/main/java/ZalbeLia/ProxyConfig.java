/*
 * Proxy settings, plus static helpers that read the Windows Internet Settings registry key:
 * whether a proxy is enabled, the proxy server string and the bypass list. matchesBypassList
 * checks a semicolon-separated bypass list against a scheme, a port and a host, and host entries
 * may use * wildcards. On other systems the helpers report no proxy. Failures turn into false or
 * empty results, except where throwErrors asks for an exception.
 */
package ZalbeLia;

public class ProxyConfig extends ComponentBase
{
	//Proxy Information
	public String host = "";
	private String proxyHost = "";
	private int port = 80;
	private String user = "";
	private int userPort = 0;
	private String password = "";
	private int authType = 0;
	private String domain = "";
	private boolean enabled = false;
	private boolean useDefault = true;
	private String bypassList = "";
	private String proxyScheme = "";

	private String proxyPath = "";
	private boolean autoDetect = false;
	

	public ProxyConfig()
	{
		super();
	}

	public static boolean isWindowsProxyEnabled(boolean throwErrors) throws DecodeException
	{
		if(!SystemInfo.isOs("windows")) return false;
		
		try
		{
			// ProxyEnable must read exactly "1". Any other value, or a read error with throwErrors
			// false, gives false.
			return WindowsRegistry.readValue("Software\\Microsoft\\Windows\\CurrentVersion\\Internet Settings", "ProxyEnable").equals("1");
		}
		catch (java.lang.Exception e)
		{
			if(throwErrors) throw new DecodeException(0, DecodeException.describe(e));
			return false;
		}
	}

	public static String getWindowsProxyServer(boolean throwErrors) throws DecodeException
	{
		if(!SystemInfo.isOs("windows")) return "";
		
		try
		{
			return WindowsRegistry.readValue("Software\\Microsoft\\Windows\\CurrentVersion\\Internet Settings", "ProxyServer");
		}
		catch (java.lang.Exception e)
		{
			if(throwErrors) throw new DecodeException(0, DecodeException.describe(e));
			return "";
		}
	}

	public static boolean isProxyBypassed(String host, int port, String scheme)
	{
		if(!SystemInfo.isOs("windows")) return false;
		
		try
		{
			String byPassListStr = WindowsRegistry.readValue("Software\\Microsoft\\Windows\\CurrentVersion\\Internet Settings", "ProxyOverride");
			return matchesBypassList(byPassListStr, host, port, scheme);
		}
		catch (java.lang.Exception e)
		{
			return false;
		}
	}

	public static boolean matchesBypassList(String byPassListStr, String host, int port, String scheme)
	{
		try
		{
			if (byPassListStr == null || byPassListStr.trim().length() == 0) return false;
			
			// Entries are trimmed and lowercased so that matching ignores case and surrounding
			// spaces; e.g. " *.Local ; 8080" becomes "*.local" and "8080".
			String[] byPassList = byPassListStr.split(";");
			
			for(int i = 0; i < byPassList.length; i++)
			{
				byPassList[i] = byPassList[i].trim().toLowerCase();				
			}
			
			if(byPassList.length == 0) return false;
			
			//Check for scheme			
			if(scheme != null && scheme.trim().length() > 0)
			{
				String byPassEntry = scheme.trim().toLowerCase();
				if(!byPassEntry.endsWith("://")) byPassEntry = byPassEntry + "://";
				
				for(int i = 0; i < byPassList.length; i++)
				{
					if(byPassList[i].equals(byPassEntry)) return true;
				}
			}
			
			//Check for port
			if(port > 0)
			{
				for(int i = 0; i < byPassList.length; i++)
				{
					// Port entries are compared as plain decimal text.
					if(byPassList[i].equals(port + "")) return true;
				}
			}
			
			//Check for host or ip address
			if(host != null && host.trim().length() > 0)
			{
				String byPassEntry = host.trim().toLowerCase();
				for(int i = 0; i < byPassList.length; i++)
				{
					//Check explicitly
					if(byPassList[i].toLowerCase().equals(byPassEntry))
					{
						return true;
					}
					else if(byPassList[i].contains("*"))
					{
						boolean isValid = false;
						String sourceToken = byPassEntry, compareToken = byPassList[i];
						// Walks the pattern from left to right. It consumes literal prefixes of
						// the host and, after each run of stars, jumps ahead to the next literal
						// in the host.
						while(compareToken.length() > 0)
						{
							if(compareToken == "*")
							{
								isValid = true;
								break;
							}
							else if(compareToken.charAt(0) == '*')
							{
								//check how many '*' are there
								while(compareToken.length() > 0 && compareToken.charAt(0) == '*') compareToken = compareToken.substring(1);
								
								// Trailing stars match whatever is left of the host.
								if(compareToken.length() == 0) 
								{
									isValid = true;
									break;
								}
								
								int starIndex = compareToken.indexOf("*");
								String compareEntry = compareToken;
								if(starIndex >= 0) compareEntry = compareToken.substring(0, starIndex);
								
								// The last literal must end the host, so it is taken at its last occurrence;
								// an earlier one at its first, which leaves the most room for the rest.
								int indexOf = starIndex >= 0 ? sourceToken.indexOf(compareEntry) : sourceToken.lastIndexOf(compareEntry);
								if(indexOf >= 0)
								{
									// The host is cut at the literal but keeps it, so the next
									// pass matches it as a prefix; e.g. "*.local" against
									// "db.local" finds ".local" at 2, and the remainder then
									// equals the literal.
									sourceToken = sourceToken.substring(indexOf);
								}
								else
								{
									break;
								}
							}
							else
							{
								int starIndex = compareToken.indexOf("*");
								if(starIndex < 0)
								{
									if(compareToken.equals(sourceToken)) isValid = true;
									break;
								}
								else
								{
									// A literal before a star must be a prefix of the remaining
									// host; e.g. "db*" against "db1" consumes "db" from both,
									// leaving "1" and "*".
									if(starIndex <= sourceToken.length() && sourceToken.substring(0, starIndex).equals(compareToken.substring(0, starIndex))) 
									{
										sourceToken = sourceToken.substring(starIndex);
										compareToken = compareToken.substring(starIndex); 
									}
									else
									{
										break;
									}
								}
							}
						}
						if(isValid) return true;
					}
				}
				return false;
			}
			
			return false;
		}
		catch (java.lang.Exception e)
		{
			return false;
		}
	}

	@Override
	public Object clone() throws CloneNotSupportedException 
	{
		return super.clone();
	}
}
