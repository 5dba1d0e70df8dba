/*
 * Mounts a local file path as a node and tracks whether that path still exists in the transient
 * flag is_connected_. connect checks existence and reads the file's properties. refresh later
 * flips the flag in either direction, swapping the node's logical context and firing a "connect"
 * property change each time. The flag drives the tree icon and makes a missing mount report itself
 * as a directory. Externalization writes only the property table, and Java's Externalizable
 * contract runs the public no-arg constructor on reading, so a deserialized mounter starts out
 * connected.
 */
package dino.mount.file;

import dino.ant.DAnt;
import dino.ant.DAntCallback;
import dino.ant.DAntConnectionPersistenceContext;
import dino.ant.DAntException;
import dino.ant.DAntLogicalContext;
import dino.ant.DAntMounterPersistence;
import dino.ant.DAntPropertyTable;
import dino.ant.DAntStructureObject;
import dino.ant.property.DStringProperty;
import dino.mount.DUrl;
import dino.mount.file.method.DFileGetTreeIconMethod;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

import javax.swing.Icon;

/**
<code>FILEMounter</code> allows creating a hierarchiy from FILE protocol.
It delegates all file-specific operations to its superclass: {@link DFileAntPersistence}
@see DFileAntPersistence
*/
public class FILEMounter extends DFileAntPersistence
    implements DAntMounterPersistence, DAntConnectionPersistenceContext, Externalizable
{
    // false if nonexisting
    protected transient boolean is_connected_;

    public FILEMounter()
    {
        is_connected_ = true;
    }

    public boolean isSymlink(DAntStructureObject obj)
    {
        return true;
    }

    public DAntConnectionPersistenceContext getMounter(
        DAntStructureObject obj, DUrl url, DAntCallback call_back)
        throws DAntException
    {
        // The node's properties are copied into a fresh table, and this same instance is returned
        // as the connection context.
        properties_ = new DAntPropertyTable(obj.getProperties());
        return this;
    }

    public boolean isParentSetable(
        DAntStructureObject obj, DAntStructureObject parent_obj)
    {
        return false;
    }

    public DAntLogicalContext createDefaultLogicalContext(DAntStructureObject obj)
    {
        return new DFileAntMounterLogical();
    }

    public void connect(DAntStructureObject obj, DUrl url, DAntCallback call_back)
        throws DAntException
    {
        // Backslashes are turned into forward slashes before the existence check; checkConnected
        // does the same.
        DFile file = new DFile(url.getFile().replace('\\', '/'));
        if(!file.exists())
            is_connected_ = false;

        // Properties are read even when the file is missing; only the flag records the absence.
        readProperties(file);
    }

    // override this to change the logical context of the mng ant
    public void notifyExistency(DAntStructureObject obj, DAntCallback call_back)
        throws DAntException
    {
        DAntLogicalContext log = obj.getLogicalContext();
        if(log instanceof DFileAntMounterLogical)
            ((DFileAntMounterLogical)log).removeMountServices();
        // The superclass default is used on purpose, because this class's own
        // createDefaultLogicalContext returns a mounter context again.
        obj.setLogicalContext(super.createDefaultLogicalContext(obj));
    }

    public void disconnect(DAntStructureObject obj, DAntCallback call_back)
        throws DAntException { }

    public Icon getTreeIcon(Boolean is_expanded, DAnt inf)
    {
        Icon[] icons = DFileGetTreeIconMethod.getIcons();

        // Index 2 is the connected icon and index 3 the disconnected one, taken from the shared
        // icon array.
        if(is_connected_)
            return icons[2];
        return icons[3];
    }

    // provide exernalization
    public void writeExternal(ObjectOutput out) throws IOException
    {
        out.writeObject(properties_);
    }

    public void readExternal(ObjectInput in)
        throws IOException, ClassNotFoundException
    {
        properties_ = (DAntPropertyTable)in.readObject();
    }

    public boolean isDirectory(DAntStructureObject obj)
    {
        // A missing mount is treated as a directory, so it stays expandable in the tree.
        if(is_connected_)
            return super.isDirectory(obj);
        else
          return true;
    }

    public boolean isConnected()
    { return is_connected_; }

    public void checkConnected(DUrl url)
    {
        is_connected_ = new DFile(
            url.getFile().replace('\\','/')).exists();
    }

    public void refresh(DAntStructureObject obj, int num)
        throws DAntException
    {
        try
        {
            super.refresh(obj, num);
            // A refresh that succeeds after a disconnect marks the node as reconnected and
            // replaces its logical context.
            if(!is_connected_)
            {
                is_connected_ = true;
                if(obj != null)
                {
                    obj.setLogicalContext(new DFileAntLogical());
                    obj.firePropertyChange(
                        new DStringProperty("connect", "no"), null);
                }
            }
        }
        catch(DAntException e)
        {
            // the mounted file no longer exists
            if(e.getType() == DAntException.TYPE_BRAIN_ERROR && is_connected_)
            {
                // The flag drops only on the first failure, so a repeated failure does not fire
                // the change again; the exception is still rethrown in every case.
                is_connected_ = false;
                if(obj != null)
                {
                    obj.setLogicalContext(new DFileAntLogical());
                    obj.firePropertyChange(
                        new DStringProperty("connect", "no"), null);
                }
            }
            throw e;
        }
    }
}
