package dino.mount.file.service;

import com.lormenix.util.HWErrorDialog;

import dino.ant.DAnt;
import dino.ant.DAntServiceInfo;
import dino.louse.DProperties;
import dino.mount.file.FILEMounter;

import java.awt.Component;

/**
 * Action-only service of a disconnected file mount. Asking for an Object component refreshes
 * the mount, which reconnects it when its directory is back, and always returns null, so no UI
 * is produced.
 */
public class DFileReconnectMounterServiceInfo extends DAntServiceInfo {
    public final static String SERVICE_NAME = DProperties.getLangString("FileReconnectMounterName");
    protected final static String SERVICE_DESCR = DProperties.getLangString("FileReconnectMounterDescription");

    protected final static Class[] COMPONENT_TYPES = new Class[]{Object.class};
    private FILEMounter mounter_;

    public DFileReconnectMounterServiceInfo(FILEMounter mounter, DAnt ant) {
        super(SERVICE_NAME, SERVICE_DESCR, ant);
        mounter_ = mounter;
    }

    /**
     * Returns the supported component types.
     * @return The supported component types.
     */
    public Class[] getPossibleComponentTypes() {
        return COMPONENT_TYPES;
    }

    public Component getComponent(Class componentClass) {
        if (componentClass == Object.class) {
            try {
                // The refresh of a mount swallows the error of a still missing directory, so the
                // mounter is asked afterwards.
                ant_.refresh(1);
                if (!mounter_.isConnected()) {
                    HWErrorDialog.showError(DProperties.getLangString("errMountDir",
                        ant_.getMounterInfo().getUrl().getFile()), getParentComponent());
                }
            }
            catch (Exception e) {
                HWErrorDialog.showError(e, getParentComponent());
            }
        }
        return null;
    }

    public boolean supportsComponent(Class componentClass) {
        return componentClass == Object.class;
    }
}
