/*
 * Defines a persistence context that connects a structure object to a URL and later disconnects
 * it, each call taking a callback.
 */
package dino.ant;

import dino.mount.DUrl;

public interface DAntConnectionPersistenceContext 
  extends DAntPersistenceContext
{
  public void connect (DAntStructureObject structure_object,
                       DUrl url,
                       DAntCallback callback)
    throws DAntException;
  

  public void disconnect (DAntStructureObject structure_object,
                          DAntCallback callback)
    throws DAntException;
}
