/*
 * Shows a read-only help text from the language file that explains the announce variables, with a
 * single button that disposes the dialog. Every text, the title included, is looked up through
 * main.lang while the dialog is built.
 */
package dordalix.gui;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextArea;

import dordalix.Main;

/**
 * Tells which variables the announce texts take.
 */
public class AnnounceInfoDialog extends JDialog
{
  private static final long serialVersionUID = 1L;
  Main main;
  JTextArea jTextArea_info = new JTextArea();
  JPanel jPanel_buttons = new JPanel();
  JButton jButton_close = new JButton();

  public AnnounceInfoDialog(JDialog owner, String title, boolean modal, Main main)
  {
    super(owner, title, modal);
    this.main = main;
    try{
      jbInit();
      // Packing after jbInit sizes the dialog to the text area, which fills the center above the
      // button row.
      pack();
    }catch(Exception e){
      e.printStackTrace();
    }
  }

  private void jbInit() throws Exception
  {
    setTitle(main.lang.getStr("|.SANN6|"));
    jTextArea_info.setFont(main.fontDefaultMonospace);
    jTextArea_info.setEditable(false);
    jTextArea_info.setMargin(new Insets(10, 10, 10, 10));
    // The whole help text is one language entry, shown in the monospaced font with a 10-pixel
    // margin on each side.
    jTextArea_info.setText(main.lang.getStr("|.SANNI0|"));
    jButton_close.setText(main.lang.getStr("|.SBTN2|"));
    jButton_close.addActionListener(new AnnounceInfoDialog_jButton_close_actionAdapter(this));
    jPanel_buttons.add(jButton_close);
    getContentPane().add(jTextArea_info, BorderLayout.CENTER);
    getContentPane().add(jPanel_buttons, BorderLayout.SOUTH);
  }

  void jButton_close_actionPerformed(ActionEvent e)
  {
    dispose();
  }
}

/**
 * Forwards the close button's action to the dialog, so the handler logic stays in the dialog's own
 * method.
 */
class AnnounceInfoDialog_jButton_close_actionAdapter implements java.awt.event.ActionListener {
  AnnounceInfoDialog adaptee;
  AnnounceInfoDialog_jButton_close_actionAdapter(AnnounceInfoDialog adaptee) { this.adaptee = adaptee; }
  public void actionPerformed(ActionEvent e) { adaptee.jButton_close_actionPerformed(e); }
}
