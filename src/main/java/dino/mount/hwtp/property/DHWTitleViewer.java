/*
 * Shows one title in a non-editable text field given a label's background, with null shown as
 * empty.
 */
package dino.mount.hwtp.property;

import javax.swing.JLabel;
import javax.swing.JTextField;

public class DHWTitleViewer extends JTextField {

	public DHWTitleViewer(String title) {
		if (title == null)
			title = "";

		setText(title);
		setEditable(false);
		setBackground((new JLabel()).getBackground());
	}

	public String toString() {
		return getText();
	}
}
