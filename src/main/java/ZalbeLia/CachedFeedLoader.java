/*
 * Loads a saved feed named by the base path plus the resource path and replays its rows into the
 * request context. Memory feeds are looked up in the context's savedFeeds map, and disk feeds are
 * read through a FeedCacheReader. The first saved row is copied into the request parameters, and
 * each later row becomes a fresh input set pushed onto the context. setPath must be called before
 * execute, because the full URL is built from both parts at each call.
 */
package ZalbeLia;

import java.util.Vector;

public class CachedFeedLoader implements FeedOperation
{
  private String path = "";
  private String basePath = "";
  private String fullUrl;

  public CachedFeedLoader(String basePath)
  {
    this.basePath = basePath;
  }

  @Override
  public void setPath(String resourcePath)
  {
    path = resourcePath;
  }

  @Override
  public void execute(RequestContext requestContext, boolean call)
    throws ConfigException
  {
    // Rebuilt on every call, so a path set after an earlier execute is picked up.
    fullUrl = (basePath + path);
    ParamSet params = null;
    ParamSet inputsToSet = null;
    int cacheType = 0;
    Vector savedParams;
    // indexOf means the marker may appear anywhere in the URL, not only at its start.
    if (fullUrl.indexOf("rsbcache://local/mem/") != -1)
    {
      savedParams = (Vector)requestContext.savedFeeds.get(fullUrl);
    }
    else if (fullUrl.indexOf("rsbcache://local/disk/") != -1)
    {
      // Everything after the disk marker is the file name; it is decoded and given to the reader
      // together with the top of the context's path stack.
      String fileName = fullUrl.substring("rsbcache://local/disk/".length());
      cacheType = FeedCacheReader.diskType;
      FeedCacheReader reader = new FeedCacheReader((String)requestContext.pathStack.peek(), StringHelper.decode(fileName));

      reader.cacheType = cacheType;
      reader.mode = FeedCacheReader.readMode;

      reader.open(requestContext);
      savedParams = reader.readItems();
    }
    else {
      throw new ConfigException("rsb:saved_feed", "The URL specified '" + fullUrl + "', is not a valid Acme saved feed URL.");
    }

    // A null result means the feed was not found and raises an error, while an empty list is
    // accepted and changes nothing.
    if (savedParams != null)
    {
      if (savedParams.size() > 0)
      {
        params = requestContext.getParams();
        inputsToSet = requestContext.getInputs();
        // Row 0 fills the request parameters. For example, with three saved rows, row 0 goes to
        // params and rows 1 and 2 each become one pushed input set.
        params.copyFrom((ParamSet)savedParams.get(0), true);
        for (int x = 1; x < savedParams.size(); x++)
        {
          ParamSet row = (ParamSet)savedParams.get(x);
          // The input set is cleared before each copy so that values from the previous row do not
          // carry over into the next pushed set.
          inputsToSet.removeMatching("*");
          inputsToSet.copyFrom(row, true);
          requestContext.pushInputs(inputsToSet);
        }
      }

    }
    else
    {
      throw new ConfigException("rsb:saved_feed", "The feed '" + fullUrl + "' is not one of the saved feeds.");
    }
  }

  @Override
  public OperationInfo getInfo(RequestContext requestContext)
    throws ConfigException
  {
    // Always throws, because cached calls have no operation info.
    throw new ConfigException("info_not_available", "Info is not available for cached calls.");
  }
}
