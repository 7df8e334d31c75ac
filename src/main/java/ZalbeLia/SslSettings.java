/*
 * Caches one SSL socket factory together with the flag and profile it was stored with, so callers
 * can reuse it while both still match.
 */
package ZalbeLia;

import javax.net.ssl.SSLSocketFactory;

class SslSettings
{
  private SSLSocketFactory socketFactory = null;
  private SslProfile profile = null;
  private boolean flag = false;
  
  public SSLSocketFactory getSocketFactory()
  {
    return this.socketFactory;
  }
  
  public boolean matches(boolean flag, SslProfile profile)
  {
    // Profiles are compared by reference, and with no factory stored the cache never matches.
    return this.socketFactory != null &&
        this.flag == flag && 
        this.profile == profile;
  }
  
  public void update(SSLSocketFactory socketFactory, boolean flag, SslProfile profile) throws CloneNotSupportedException
  {
    this.socketFactory = socketFactory; 
    this.flag = flag;
    this.profile = profile;
  }
}
