/*
 * Frame that shows a given component above a right-aligned Close button. Clicking Close, pressing
 * Enter while Close is the default button, or pressing Escape anywhere in the window hides and
 * disposes the frame.
 */
package dino.awt.gui;

import dino.louse.DProperties;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.border.EmptyBorder;

public class DCloseableJFrame extends JFrame 
                              implements ActionListener {
   
   /**
    * Label text is resolved once, at class load, from the language settings.
    */
   public static final String CLOSE = DProperties.getLangString("btnClose");

   private JButton closebutton_;


   public DCloseableJFrame(Component c, String title) {
      super(title);
      initFrame(c);
      // Both constructors place the frame at the same fixed screen offset.
      setLocation(30, 30);
   }

   
   public DCloseableJFrame(Component c) {
      initFrame(c);
      setLocation(30, 30);
   }


   protected void initFrame(Component c) {

      //
      // Panel Layout:
      //   - Panel
      //      - buttonPane: Button close
      //      - c
      //

      JPanel panel = new JPanel();
      panel.setBorder(new EmptyBorder(8, 8, 8, 8));
      panel.setLayout(new BorderLayout());
      panel.add(BorderLayout.SOUTH, createButtonPane());
      panel.add(BorderLayout.CENTER, c);

      Container cont = getContentPane();
      // A one-by-one grid makes the padded panel fill the whole content pane.
      cont.setLayout(new GridLayout(1, 1));
      cont.add(panel);
   }


   private JPanel createButtonPane() {

      JPanel buttonPane = new JPanel();
      buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
      buttonPane.setBorder(new EmptyBorder(8, 0, 0, 0));

      closebutton_ = new JButton(CLOSE);
      closebutton_.addActionListener(this);
      buttonPane.add(closebutton_);
      // As the root pane's default button, Close is triggered by Enter.
      getRootPane().setDefaultButton(closebutton_);
      closebutton_.registerKeyboardAction(this, "ESCAPE", 
                             KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false), 
                             JComponent.WHEN_IN_FOCUSED_WINDOW);
      
      return buttonPane;
   }


   /**
    * Every action event this frame listens to is a close request, so the source is not checked.
    */
   public void actionPerformed(ActionEvent ev) { 

      setVisible(false);
      dispose();
   }

}
