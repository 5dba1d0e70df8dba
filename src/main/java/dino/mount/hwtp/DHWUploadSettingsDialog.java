/*
 * Modal dialog that lets the user edit a mounter's upload settings through a PropertyTree built
 * for the mounter's class, plus one checkbox for whether this dialog is shown. The constructor
 * fills the tree through createTree, expands every folder through expandRecursive and
 * getPathToRoot, sizes the window, then calls setVisible(true). Because the dialog is modal, that
 * call blocks until OK or Cancel hides it, so the caller reads isOK() only after construction
 * returns. OK calls the tree's setValues and copies the checkbox state to the mounter. Cancel only
 * closes the dialog.
 */
package dino.mount.hwtp;

import com.lormenix.util.PropertyTree;
import com.lormenix.util.PropertyTreeNode;

import dino.louse.DProperties;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Just shows a property tree dialog with some params which can be set to
 * upload files.
 *
 */
public class DHWUploadSettingsDialog extends JDialog implements ActionListener {
    /**
     * Built in the constructor, expanded by expandRecursive and read back in actionPerformed when
     * OK is pressed.
     */
    private PropertyTree tree_;
    private JButton ok_button_;
    /**
     * Stays false unless the OK button fires, so Cancel or closing the window leaves the settings
     * unapplied.
     */
    private boolean ok_ = false;
    private JCheckBox show_dialog_cb_;
    /**
     * Receives the checkbox state on OK; it is also the source of the checkbox's initial value.
     */
    private HWTPMounter mounter_;

    public DHWUploadSettingsDialog(Component parent, HWTPMounter mounter) {
        // The owner frame is null and the modal flag is true; the parent argument only affects
        // where the window is placed.
        super((Frame) null, DProperties.getLangString("lblUploadSettingsDialogTitle"), true);
        mounter_ = mounter;
        getContentPane().setLayout(new BorderLayout());
        JPanel content_panel = new JPanel();
        content_panel.setLayout(new BorderLayout());
        content_panel.setBorder(new EmptyBorder(8, 8, 4, 8));

        // The tree is given the mounter's class, not the instance; each entry added in createTree
        // is paired with a key string.
        tree_ = new PropertyTree(mounter.getClass());
        createTree(tree_);
        // This has to run after createTree, because expanding an empty model would open nothing.
        expandRecursive((PropertyTreeNode) tree_.getModel().getRoot());
        // With the root hidden, the top-level folders become the first visible rows.
        tree_.setRootVisible(false);
        tree_.setRowHeight(17);

        JScrollPane scrollpane = new JScrollPane(tree_);
        content_panel.add(scrollpane, BorderLayout.CENTER);

        show_dialog_cb_ = new JCheckBox(DProperties.getLangString("lblUploadSettingsShowDialog"), mounter.isUploadShowPropertiesDialog());
        content_panel.add(show_dialog_cb_, BorderLayout.SOUTH);

        getContentPane().add(content_panel, BorderLayout.CENTER);

        JPanel buttons = new JPanel();
        buttons.setLayout(new GridLayout(1, 2, 5, 0));
        ok_button_ = new JButton(DProperties.getLangString("btnOk"));
        // Both buttons share this listener; actionPerformed tells them apart by comparing the
        // event source with ok_button_.
        ok_button_.addActionListener(this);
        buttons.add(ok_button_);
        JButton cancel_button = new JButton(DProperties.getLangString("btnCancel"));
        buttons.add(cancel_button);
        cancel_button.addActionListener(this);
        JPanel buttons_pad = new JPanel();
        buttons_pad.setBorder(new EmptyBorder(4, 8, 8, 8));
        buttons_pad.add(buttons);
        getContentPane().add(buttons_pad, BorderLayout.SOUTH);

        // pack runs first so that getPreferredSize below reflects the laid-out content.
        pack();

        // compute the preferred size
        Dimension dim = this.getPreferredSize();
        // now keep a minimum width and a maximum height
        this.setSize(Math.max(dim.width, 350), Math.min(dim.height, 500));
        // With a null parent the window keeps its default location.
        if (parent != null) {
            setLocationRelativeTo(parent);
        }
        // For this modal dialog the call blocks until actionPerformed hides it.
        this.setVisible(true);
    }

    /**
     * Overridable. The constructor calls it once, before expansion. Each folder key ends without
     * an underscore and each property key ends with one, and entries are added strictly in this
     * order.
     */
    protected void createTree(PropertyTree tree) {
        tree.addFolder(DProperties.getLangString("lblMounterPrefupload"), "upload");
        tree.addProperty(DProperties.getLangString("lblMounterPrefupload_absolutelinks"), "upload_absolutelinks_");
        tree.addProperty(DProperties.getLangString("lblMounterPrefupload_delayindexing"), "upload_delayindexing_");
        tree.addFolder(DProperties.getLangString("lblMounterPrefupload_replace"), "upload_replace");
        tree.addProperty(DProperties.getLangString("lblMounterPrefupload_replace_usehmi"), "upload_replace_usehmi_");
        tree.addProperty(DProperties.getLangString("lblMounterPrefupload_replace_askforconfirmation"), "upload_replace_askforconfirmation_");
        tree.addProperty(DProperties.getLangString("lblMounterPrefupload_replace_neverreplace"), "upload_replace_neverreplace_");
        tree.addProperty(DProperties.getLangString("lblMounterPrefupload_replace_alwaysreplace"), "upload_replace_alwaysreplace_");
        tree.addProperty(DProperties.getLangString("lblMounterPrefupload_replace_replaceifmorerecent"), "upload_replace_replaceifmorerecent_");
        tree.addProperty(DProperties.getLangString("lblMounterPrefupload_replace_askifmorerecent"), "upload_replace_askifmorerecent_");
        tree.addFolder(DProperties.getLangString("lblMounterPrefupload_access"), "upload_access");
        tree.addProperty(DProperties.getLangString("lblMounterPrefupload_access_inherit"), "upload_access_inherit_");
        tree.addFolder(DProperties.getLangString("lblMounterPrefupload_access_readable"), "upload_access_readable");
        tree.addProperty(DProperties.getLangString("lblMounterPrefupload_access_readable_onlybymyself"), "upload_access_readable_onlybymyself_");
        tree.addProperty(DProperties.getLangString("lblMounterPrefupload_access_readable_onlybygroups"), "upload_access_readable_onlybygroups_");
        tree.addProperty(DProperties.getLangString("lblMounterPrefupload_access_readable_groups"), "upload_access_readable_groups_");
        tree.addProperty(DProperties.getLangString("lblMounterPrefupload_access_readable_byeveryone"), "upload_access_readable_byeveryone_");
        tree.addFolder(DProperties.getLangString("lblMounterPrefupload_access_writeable"), "upload_access_writeable");
        tree.addProperty(DProperties.getLangString("lblMounterPrefupload_access_writeable_onlybymyself"), "upload_access_writeable_onlybymyself_");
        tree.addProperty(DProperties.getLangString("lblMounterPrefupload_access_writeable_onlybygroups"), "upload_access_writeable_onlybygroups_");
        tree.addProperty(DProperties.getLangString("lblMounterPrefupload_access_writeable_groups"), "upload_access_writeable_groups_");
        tree.addProperty(DProperties.getLangString("lblMounterPrefupload_enableversioncontrol"), "upload_enableversioncontrol_");
        tree.addFolder(DProperties.getLangString("lblMounterPrefupload_versioncontrol"), "upload_versioncontrol");
        tree.addProperty(DProperties.getLangString("lblMounterPrefupload_versioncontrol_forcecheckin"), "upload_versioncontrol_forcecheckin_");
        tree.addProperty(DProperties.getLangString("lblMounterPrefupload_versioncontrol_commit"), "upload_versioncontrol_commit_");
        tree.addFolder(DProperties.getLangString("lblMounterPrefupload_managelinks"), "upload_managelinks");
        tree.addProperty(DProperties.getLangString("lblMounterPrefupload_managelinks_unset"), "upload_managelinks_unset_");
        tree.addProperty(DProperties.getLangString("lblMounterPrefupload_managelinks_all"), "upload_managelinks_all_");
        tree.addProperty(DProperties.getLangString("lblMounterPrefupload_managelinks_noimg"), "upload_managelinks_noimg_");
        tree.addProperty(DProperties.getLangString("lblMounterPrefupload_managelinks_none"), "upload_managelinks_none_");
    }

    /**
     * Walks up the parents while counting depth, allocates the array once it passes the root, then
     * fills it while unwinding, placing each node at length minus its depth. For root→A→node
     * called with depth 0: node gets depth 1, A gets 2, root gets 3, and the null parent allocates
     * an array of 3. Root is stored at index 0, A at 1 and node at 2. Null is returned only when
     * aNode is null and depth is 0.
     */
    private TreeNode[] getPathToRoot(TreeNode aNode, int depth) {
        TreeNode[] retNodes;
        if (aNode == null) {
            if (depth == 0) {
                return null;
            } else {
                retNodes = new TreeNode[depth];
            }
        } else {
            depth++;
            retNodes = getPathToRoot(aNode.getParent(), depth);
            retNodes[retNodes.length - depth] = aNode;
        }
        return retNodes;
    }

    /**
     * Expand whole tree recursively
     */
    protected void expandRecursive(PropertyTreeNode node) {
        if (node == null) {
            return;
        }

        // Leaves are skipped; each non-leaf has its full root path expanded before its children
        // are visited, so every nested folder ends up open.
        if (!node.isLeaf()) {
            TreePath path = new TreePath(getPathToRoot(node, 0));
            tree_.expandPath(path);
            for (int j = 0; j < node.getChildCount(); j++) {
                expandRecursive((PropertyTreeNode) node.getChildAt(j));
            }
        }
    }

    public boolean isOK() {
        return ok_;
    }

    public void actionPerformed(ActionEvent ev) {
        // Only OK applies changes; any other source, which here is Cancel, falls through to
        // closing.
        if (ev.getSource() == ok_button_) {
            ok_ = true;
            tree_.setValues();
            mounter_.setUploadShowPropertiesDialog(show_dialog_cb_.isSelected());
        }
        // Both paths hide the dialog, which releases the blocked setVisible call in the
        // constructor, and then dispose its resources.
        this.setVisible(false);
        this.dispose();
    }

}
