/*
 * Edits the event list limit. The field is filled from the settings. OK parses it, stores and
 * saves the setting, trims the shared motion event list from the front while deleting each dropped
 * event's image file, then saves the list and refreshes the events table. Text that is not a
 * number shows an error and leaves the dialog open; cancel only closes it.
 */
package dordalix.gui;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import dordalix.Main;

/**
 * The most events that the motion event list keeps; 0 keeps them all.
 */
public class MDPanEventsSettingsDialog extends JDialog
{
  private static final long serialVersionUID = 1L;
  Main main;
  JPanel jPanel_limit = new JPanel();
  JLabel jLabel_limit = new JLabel();
  JTextField jTextField_limit = new JTextField();
  JPanel jPanel_buttons = new JPanel();
  JButton jButton_ok = new JButton();
  JButton jButton_cancel = new JButton();

  public MDPanEventsSettingsDialog(Frame owner, String title, boolean modal, Main main)
  {
    super(owner, title, modal);
    this.main = main;
    try{
      jbInit();
    }catch(Exception e){
      e.printStackTrace();
    }
  }

  private void jbInit() throws Exception
  {
    jLabel_limit.setText(main.lang.getStr("|.SMD0|") + " ");
    jTextField_limit.setColumns(6);
    // Shows the stored limit, 0 when none is set.
    jTextField_limit.setText("" + main.setHldr.getEventListLimit());
    jButton_ok.setText(main.lang.getStr("|.SBTN0|"));
    jButton_ok.addActionListener(new MDPanEventsSettingsDialog_jButton_ok_actionAdapter(this));
    jButton_cancel.setText(main.lang.getStr("|.SBTN1|"));
    jButton_cancel.addActionListener(new MDPanEventsSettingsDialog_jButton_cancel_actionAdapter(this));
    jPanel_limit.add(jLabel_limit);
    jPanel_limit.add(jTextField_limit);
    jPanel_buttons.add(jButton_ok);
    jPanel_buttons.add(jButton_cancel);
    getContentPane().add(jPanel_limit, BorderLayout.CENTER);
    getContentPane().add(jPanel_buttons, BorderLayout.SOUTH);
  }

  /**
   * Stores the limit, then drops the oldest events past it with their image files.
   */
  void jButton_ok_actionPerformed(ActionEvent e)
  {
    int limit;
    try{
      // Only whole numbers pass; negatives are accepted and, like 0, trim nothing.
      limit = Integer.parseInt(jTextField_limit.getText());
    }catch(NumberFormatException ex){
      JOptionPane.showMessageDialog(this, main.lang.getStr("|.POPERSTRM1|"), "Error", JOptionPane.ERROR_MESSAGE);
      return;
    }
    main.setHldr.setEventListLimit(limit);
    main.setHldr.savetoXML(main.base_path);
    // Removes at index 0, the oldest end. Example: limit 3 with 5 events deletes the first two
    // images and entries, leaving 3.
    while(limit > 0 && main.motionEventList.size() > limit)
    {
      // The result of the delete is ignored, so an image file that is already gone does not stop
      // the trim.
      new File(main.motionEventList.elementAt(0).getImage()).delete();
      main.motionEventList.removeElementAt(0);
    }
    // The list is saved even when nothing was trimmed.
    main.motionEventList.savetoXML(main.base_path);
    // Reaches the events panel through main.gui, so the main window must already exist.
    main.gui.mdPanEvents.updateMotionEventTable();
    dispose();
  }

  void jButton_cancel_actionPerformed(ActionEvent e)
  {
    dispose();
  }
}

class MDPanEventsSettingsDialog_jButton_ok_actionAdapter implements java.awt.event.ActionListener {
  MDPanEventsSettingsDialog adaptee;
  MDPanEventsSettingsDialog_jButton_ok_actionAdapter(MDPanEventsSettingsDialog adaptee) { this.adaptee = adaptee; }
  public void actionPerformed(ActionEvent e) { adaptee.jButton_ok_actionPerformed(e); }
}

class MDPanEventsSettingsDialog_jButton_cancel_actionAdapter implements java.awt.event.ActionListener {
  MDPanEventsSettingsDialog adaptee;
  MDPanEventsSettingsDialog_jButton_cancel_actionAdapter(MDPanEventsSettingsDialog adaptee) { this.adaptee = adaptee; }
  public void actionPerformed(ActionEvent e) { adaptee.jButton_cancel_actionPerformed(e); }
}
