package dino.ant;

import dino.mount.DUrl;

public class DAntMounterFactory
{
    /**
     * Creates a mounter for an url
     * @param struct the system you want to mount
     * @param u url to mount
     * @param acb the callback
     * @return the mounter
     */
    public static DAntConnectionPersistenceContext getMounter(DAntStructureObject struct, DUrl u, DAntCallback acb)
											throws DAntException
    {
        try
        {
            // The protocol is used as given for the package and upper-cased for the class name.
            // For example, "hwtp" loads dino.mount.hwtp.HWTPMounter, which needs a public
            // no-argument constructor.
            String protocol = u.getProtocol();
            // the mounter class is dino.mount.<protocol>.<PROTOCOL>Mounter
            DAntMounterPersistence mounter = (DAntMounterPersistence)Class.forName("dino.mount." + protocol + "." + protocol.toUpperCase() + "Mounter")
                .newInstance();
            
            return mounter.getMounter(struct, u, acb);
        }
        catch(ClassNotFoundException e)
        {
            // A missing class and one that cannot be instantiated both report an unknown protocol.
            // The source is a DAnt on struct, so the message carries its address.
            throw new DAntException(DAntException.TYPE_ILLEGAL_MOUNT, DAntException.ERR_UNKNOWN_PROTOCOL, new DAnt(struct));
        }
        catch(InstantiationException e)
        {
            throw new DAntException(DAntException.TYPE_ILLEGAL_MOUNT, DAntException.ERR_UNKNOWN_PROTOCOL, new DAnt(struct));
        }
        catch(IllegalAccessException e)
        {
            // The class exists but its constructor is not accessible.
            throw new DAntException(DAntException.TYPE_ILLEGAL_MOUNT, DAntException.ERR_ACCESS_DENIED, new DAnt(struct));
        }
    }
}
