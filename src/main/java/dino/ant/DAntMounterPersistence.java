/*
 * Contract DAntMounterFactory instantiates by class name, then asks for a connection persistence
 * context.
 */
package dino.ant;

import dino.mount.DUrl;

public interface DAntMounterPersistence {
    public DAntConnectionPersistenceContext getMounter(DAntStructureObject struct, DUrl u, DAntCallback acb)
                                            throws DAntException;
}
