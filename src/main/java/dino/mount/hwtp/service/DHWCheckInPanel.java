package dino.mount.hwtp.service;

import dino.ant.DAnt;
import dino.ant.DAntCallback;
import dino.ant.DAntException;
import dino.ant.DAntMethod;
import dino.ant.service.DInteractable;
import dino.awt.gui.DStandardCallbackDialog;
import dino.awt.gui.DStandardJPanel;
import dino.louse.DProperties;
import dino.mount.hwtp.HWTPMounter;
import dino.mount.hwtp.method.DHWCheckInMethod;

import com.lormenix.util.HWErrorDialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * The check-in dialog: a comment and whether the minor or the major version is raised. OK runs
 * the ant's CheckIn method on every ant, one after the other on a worker thread, with a progress
 * dialog. The mode bits come from the mounter's check-in options. A DHWVersionPanel as parent is
 * handed the new version.
 */
public class DHWCheckInPanel
    extends JPanel
    implements DInteractable, Runnable
{
    /**
     * The name of the check-in method of the ant.
     */
    public static final String CHECK_IN_METHOD = "CheckIn";

    public static String check_in_title_ = DProperties.getLangString("lblCheckInTitle");
    public static String comment_head_title_ = DProperties.getLangString("lblCommentHeader");
    public static String increase_minor_version_title_ = DProperties.getLangString("lblIncMinVersion");
    public static String increase_major_version_title_ = DProperties.getLangString("lblIncMajVersion");

    private DAnt [] ant_;
    private Component parent_comp_;
    private DStandardJPanel standard_panel_;
    private DStandardCallbackDialog dialog_;
    private JTextArea text_area_;
    private JRadioButton increase_minor_version_;
    private JRadioButton increase_major_version_;
    /**
     * Read in interact on the caller's thread and handed to the worker thread.
     */
    private Object [] arguments_;
    private DAntMethod method_;

    public DHWCheckInPanel(DAnt ant, Component parent_comp)
    {
        this(new DAnt[] { ant }, parent_comp);
    }

    /**
     * The array must hold at least one ant; all belong to the same mounter.
     */
    public DHWCheckInPanel(DAnt [] ant, Component parent_comp)
    {
        ant_ = ant;
        parent_comp_ = parent_comp;

        JPanel content = new JPanel(new BorderLayout());
        content.add(new JLabel(comment_head_title_), BorderLayout.NORTH);
        text_area_ = new JTextArea(5, 20);
        content.add(new JScrollPane(text_area_), BorderLayout.CENTER);
        JPanel levels = new JPanel(new GridLayout(1, 0));
        levels.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        increase_minor_version_ = createRadioButton(increase_minor_version_title_);
        // Minor increase is the default choice.
        increase_minor_version_.setSelected(true);
        increase_major_version_ = createRadioButton(increase_major_version_title_);
        ButtonGroup group = new ButtonGroup();
        group.add(increase_minor_version_);
        group.add(increase_major_version_);
        levels.add(increase_minor_version_);
        levels.add(increase_major_version_);
        content.add(levels, BorderLayout.SOUTH);

        // The OK and Cancel buttons are our own; the dialog around us listens to this panel.
        standard_panel_ = DStandardJPanel.createOkCancelJPanel(this, content);
        setLayout(new GridLayout(1, 1));
        add(standard_panel_);
    }

    protected JRadioButton createRadioButton(String title)
    {
        int mne = DProperties.getMnemonic(title);
        JRadioButton button = new JRadioButton(mne != -1 ? DProperties.removeMnemonic(title) : title);
        if (mne != -1)
            button.setMnemonic(mne);
        return button;
    }

    public DStandardJPanel getDStandardJPanel()
    {
        return standard_panel_;
    }

    /**
     * Each "\n" becomes the character references for CR and LF, as the configuration comment.
     */
    public String getComment()
    {
        return DProperties.replaceString(text_area_.getText(), "\n", "&#013;&#010;");
    }

    /**
     * The mode bits of the check-in, from the options of the ants' mounter.
     */
    public int getMode() throws DAntException
    {
        HWTPMounter mounter = (HWTPMounter) ant_[0].getMounter();
        int mode = 0;
        if (mounter.isForceCheckInOfDocuments())
            mode |= DHWCheckInMethod.FORCE_VERSION_CONTROL;
        if (mounter.isCheckInOnlyIfChanged())
            mode |= DHWCheckInMethod.REVERT_IF_NOT_CHANGED;
        if (!mounter.isAutomaticallyCommitOnCheckIn())
            mode |= DHWCheckInMethod.NO_AUTO_COMMIT;
        return mode;
    }

    /**
     * Only type 0 (OK) acts: it looks up the method on ant_[0] and starts the check-in. It
     * returns false, after showing an error, when the method is missing or the lookup fails.
     */
    public boolean interact(int interact_type, Object caller)
    {
        if (interact_type != 0)
            return true;
        try {
            method_ = ant_[0].getMethod(CHECK_IN_METHOD, new Class [] {
                String.class, Integer.class, String.class, Integer.class, Integer.class, DAntCallback.class });
            if (method_ == null) {
                HWErrorDialog.showError(check_in_title_ + " '" + ant_[0].getTitle() + "'", this);
                return false;
            }
            dialog_ = new DStandardCallbackDialog(parent_comp_, check_in_title_);
            // A null version lets every document raise its own version by the level.
            arguments_ = new Object [] {
                null,
                new Integer(increase_minor_version_.isSelected() ? DHWCheckInMethod.MINOR : DHWCheckInMethod.MAJOR),
                getComment(),
                new Integer(getMode()),
                new Integer(ant_.length),
                dialog_ };
        }
        catch(DAntException publ_exc) {
            HWErrorDialog.showError(publ_exc, this, check_in_title_ + " '" + ant_[0].getTitle() + "'");
            return false;
        }
        dialog_.init();
        new Thread(this, "check in thread of DHWCheckInPanel").start();
        return true;
    }

    /**
     * Checks in every ant in turn. Errors are reported in the progress dialog by the method
     * itself; an interrupt (error 42) is noted there and the parent is refreshed.
     */
    public void run()
    {
        for (int ant_no = 0; ant_no < ant_.length; ant_no++) {
            try {
                DAnt result_ant = (DAnt) ant_[ant_no].syncInvoke(method_, arguments_);
                if (parent_comp_ instanceof DHWVersionPanel) {
                    if (result_ant != null)
                        ((DHWVersionPanel) parent_comp_).setAnt(result_ant);
                    ((DHWVersionPanel) parent_comp_).updateTable();
                }
            }
            catch(Exception exc) {
                if (exc instanceof DAntException && ((DAntException) exc).getError() == DAntException.ERR_INTERRUPTED) {
                    dialog_.addMessage(DProperties.getLangString("lblInterrupted"));
                    try {
                        DAnt parent = ant_[ant_no].getParent();
                        if (parent == null)
                            parent = ant_[ant_no];
                        parent.refresh(1);
                    }
                    catch(DAntException dexc) {
                    }
                    break;
                }
            }
        }
        dialog_.finished();
    }
}
