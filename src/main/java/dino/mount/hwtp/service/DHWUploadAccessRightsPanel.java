/*
 * Lets the user set access rights for uploads through an HWTPMounter: an inherit checkbox above a
 * readable choice (myself, groups with a text field, everyone) and a modifiable choice (myself,
 * groups). The constructor copies the mounter's current settings into the widgets, and nothing
 * goes back until setValues is called. The inherit checkbox drives enabling: while it is selected,
 * the radio options are disabled.
 */
package dino.mount.hwtp.service;

import com.lormenix.util.MultilineCheckBox;
import com.lormenix.util.MultilineRadioButton;
import com.lormenix.util.MultilineRadioTextfieldButton;

import dino.louse.DProperties;
import dino.mount.hwtp.HWTPMounter;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class DHWUploadAccessRightsPanel extends JPanel implements ActionListener {
    /**
     * These widget fields are assigned by the create methods, so they are null until the
     * constructor has run those methods.
     */
    protected MultilineCheckBox inherit_rigths_cb_;
	protected MultilineRadioButton readable_myself_rb_;
	protected MultilineRadioTextfieldButton readable_groups_rb_;	
	protected MultilineRadioButton readable_everyone_rb_;
	protected MultilineRadioButton modifyable_myself_rb_;
	protected MultilineRadioTextfieldButton modifyable_groups_rb_;
	protected HWTPMounter mounter_;
	
	public DHWUploadAccessRightsPanel(HWTPMounter mounter) {
        setBorder(new EmptyBorder(15,10,15,10));
        setLayout(new BorderLayout());
        
        JPanel centerPanel; 
        JComponent c;           
	    centerPanel=new JPanel();
	    // One constraints object serves all three rows; GridBagLayout copies it on add, so bumping
	    // gridy afterwards places the next panel below.
	    GridBagConstraints constraints = new GridBagConstraints();
        centerPanel.setLayout(new GridBagLayout());
        
        //  Prepare constraints
        constraints.gridx = 0; constraints.gridy = 0;
        constraints.gridwidth = 1; constraints.gridheight = 1;
        constraints.weightx = 1.0;constraints.weighty = 0.0;
        constraints.fill=GridBagConstraints.HORIZONTAL;
    
       //  Inherit option
       c=createInheritOptionPanel(mounter.isHWUploadInheritRights());
       centerPanel.add(c, constraints);
       constraints.gridy++;
       
       //  Readable options
       c=createReadableOptionsPanel(mounter);
       centerPanel.add(c, constraints);
       constraints.gridy++;
	    
       //  Writable options
       c=createModifyableOptionsPanel(mounter);                  
	   centerPanel.add(c, constraints);          
    
        add(centerPanel, BorderLayout.NORTH);
        
        // Stored only now; setValues relies on it.
        mounter_ = mounter;
        // Must come after all three create calls, since setEnabled touches the radio fields they
        // assign.
        setEnabled(!(inherit_rigths_cb_.isSelected()));
	}
	
	protected JComponent createInheritOptionPanel(boolean inherit_rights) {
		JPanel p=new JPanel();
		p.setLayout(new GridLayout(1,1));
        //  Inherit option
        inherit_rigths_cb_ = new MultilineCheckBox(DProperties.getLangString("lblUploadAccessRightsInherit"), inherit_rights);
        inherit_rigths_cb_.addActionListener(this);
        p.add(inherit_rigths_cb_);
		return p;        
	}
	
	protected JComponent createReadableOptionsPanel(HWTPMounter mounter) {
		JPanel p=new JPanel();
		p.setBorder(new EmptyBorder(10,0,5,0));
		p.setLayout(new GridLayout(1,1));
		JPanel readable_p=new JPanel();
        Border b = new TitledBorder(new EtchedBorder(),DProperties.getLangString("lblUploadAccessRightsReadable"));
		readable_p.setBorder(new CompoundBorder(b, new EmptyBorder(5,5,5,5)));
		// Three rows, one per readable option; the two modifiable options below use two rows.
		readable_p.setLayout(new GridLayout(3,1));
		readable_myself_rb_ = new MultilineRadioButton(DProperties.getLangString("lblUploadAccessRightsMyself"));
		readable_myself_rb_.setSelected(mounter.isHWUploadReadableByMyself());
		readable_p.add(readable_myself_rb_);
		readable_groups_rb_ = new MultilineRadioTextfieldButton(DProperties.getLangString("lblUploadAccessRightsGroups"),mounter.getHWUploadReadableGroups());
		readable_groups_rb_.setSelected(mounter.isHWUploadReadableByGroups());
		readable_p.add(readable_groups_rb_);
		readable_everyone_rb_ = new MultilineRadioButton(DProperties.getLangString("lblUploadAccessRightsEveryone"));
		readable_everyone_rb_.setSelected(mounter.isHWUploadReadableByEveryone());
		readable_p.add(readable_everyone_rb_);
		// The group makes the three readable options mutually exclusive; the modifiable pair gets
		// its own group, so the two choices stay independent.
		ButtonGroup bg = new ButtonGroup();
		readable_myself_rb_.addToButtonGroup(bg);
		readable_groups_rb_.addToButtonGroup(bg);
		readable_everyone_rb_.addToButtonGroup(bg);
		p.add(readable_p);
		return p;
	}	
	
	protected JComponent createModifyableOptionsPanel(HWTPMounter mounter) {
		JPanel p=new JPanel();
		p.setBorder(new EmptyBorder(5,0,10,0));
		p.setLayout(new GridLayout(1,1));
		JPanel writable_p=new JPanel();
        Border b =	new TitledBorder(new EtchedBorder(),DProperties.getLangString("lblUploadAccessRightsModifyable"));
		writable_p.setBorder(new CompoundBorder(b, new EmptyBorder(5,5,5,5)));
		writable_p.setLayout(new GridLayout(2,1));
		modifyable_myself_rb_ = new MultilineRadioButton(DProperties.getLangString("lblUploadAccessRightsMyself"));
		modifyable_myself_rb_.setSelected(mounter.isHWUploadWriteableByMyself());
		writable_p.add(modifyable_myself_rb_);
		modifyable_groups_rb_ = new MultilineRadioTextfieldButton(DProperties.getLangString("lblUploadAccessRightsGroups"),mounter.getHWUploadWriteableGroups());
		modifyable_groups_rb_.setSelected(mounter.isHWUploadWriteableByGroups());
		writable_p.add(modifyable_groups_rb_);
		ButtonGroup bg = new ButtonGroup();
		modifyable_myself_rb_.addToButtonGroup(bg);
		modifyable_groups_rb_.addToButtonGroup(bg);
		p.add(writable_p);
		return p;
	}	
	
	/**
	 * Writes all eight settings back in one pass; group texts are stored even when their groups
	 * option is not selected, and saving the inherit flag does not clear the explicit choices.
	 */
	public void setValues() {
		mounter_.setHWUploadInheritRights(inherit_rigths_cb_.isSelected());
		mounter_.setHWUploadReadableByMyself(readable_myself_rb_.isSelected());
		mounter_.setHWUploadReadableByGroups(readable_groups_rb_.isSelected());
	    mounter_.setHWUploadReadableGroups(readable_groups_rb_.getText());
		mounter_.setHWUploadReadableByEveryone(readable_everyone_rb_.isSelected());
		mounter_.setHWUploadWriteableByMyself(modifyable_myself_rb_.isSelected());
		mounter_.setHWUploadWriteableByGroups(modifyable_groups_rb_.isSelected());
	    mounter_.setHWUploadWriteableGroups(modifyable_groups_rb_.getText());
	}
	
	/**
	 * Overrides JPanel.setEnabled without calling super and leaves the inherit checkbox alone, so
	 * the panel itself stays enabled and inheritance can always be switched off again.
	 */
	public void setEnabled(boolean enable) {
		readable_myself_rb_.setEnabled(enable);
		readable_groups_rb_.setEnabled(enable);
		readable_everyone_rb_.setEnabled(enable);
		modifyable_myself_rb_.setEnabled(enable);
		modifyable_groups_rb_.setEnabled(enable);
	}
	
    /** Enables the rights options only while inheritance of the rights is off. */
    public void actionPerformed(ActionEvent e) { 
       // Example: selecting inherit disables all five radio options, clearing it enables them
       // again; no selection is changed here.
       setEnabled(!(inherit_rigths_cb_.isSelected()));
    }      	
}
