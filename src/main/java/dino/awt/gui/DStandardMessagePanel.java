/*
 * Shows a title label above a read-only, scrollable text area; the message can be replaced,
 * appended to or read back, and appending moves the caret so the newest line comes into view.
 */
package dino.awt.gui;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.text.Document;
import javax.swing.text.Element;

/**
 * DStandardMessagePanel<br>
 * Displays a title and a message.
 */
public class DStandardMessagePanel extends JPanel {

    // Title label
    private JLabel title_;

    // Message text
    private JTextArea message_;

    public DStandardMessagePanel(String title, String message) {
        super();
        setLayout(new BorderLayout());
        setBorder(new EmptyBorder(5, 0, 5, 0));

        // Create title
        title_ = new JLabel(title);
        add(title_, "North");

        // Create message
        message_ = new JTextArea(message);
        message_.setEditable(false);
        // The panel background color makes the read-only text blend into the panel instead of
        // looking like an input field.
        message_.setBackground(UIManager.getColor("Panel.background"));
        add(new JScrollPane(message_), "Center");
    }

    public void setTitle(String title) {
        title_.setText(title);
    }

    public void setText(String text) {
        message_.setText(text);
    }

    public void addText(String text) {
        message_.append(text);

        // Move the caret to the start of the last line
        Document doc = message_.getDocument();
        Element root = doc.getDefaultRootElement();

        // The document's root element holds one child per line, so the last child is the final
        // line; text ending in a newline makes this the empty line after it.
        Element last_child = root.getElement(root.getElementCount() - 1);
        message_.setCaretPosition(last_child.getStartOffset());
    }

    public String getText() {
        return message_.getText();
    }
}
