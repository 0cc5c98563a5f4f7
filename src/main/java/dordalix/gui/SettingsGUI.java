/*
 * Builds a modeless settings dialog with the connection panel and the announce panel side by side,
 * a stream-options button at the bottom left, and OK and Cancel at the bottom right. Both panels
 * are created from main, so each new dialog gets fresh panels. OK validates the minutes field,
 * copies every panel field into the SettingsHolder shared through main, restarts IP detection and
 * saves the holder as XML under main.base_path. Cancel only disposes the dialog, so panel edits
 * are lost because nothing has reached the holder. Three small adapter classes pass each button's
 * ActionEvent to its package-private handler.
 */
package dordalix.gui;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import dordalix.Main;
import dordalix.SettingsHolder;

/**
 * The settings dialog: the connection and announce panels, built from the stored settings, and the
 * stream options. OK stores the panels' fields and saves them; Cancel drops them.
 */
public class SettingsGUI extends JDialog
{
  private static final long serialVersionUID = 1L;
  Main main;
  SetPan_Con setPan_Con;
  SetPan_Announce setPan_Announce;
  JPanel jPanel_panels = new JPanel();
  JPanel jPanel_south = new JPanel();
  JPanel jPanel_okCancel = new JPanel();
  JPanel jPanel_stream = new JPanel();
  JButton jButton_stream = new JButton();
  JButton jButton_ok = new JButton();
  JButton jButton_cancel = new JButton();

  public SettingsGUI(Frame owner, Main main)
  {
    // The false flag makes the dialog modeless, so the main window stays usable while it is open.
    super(owner, main.lang.getStr("|.TIM7|"), false);
    this.main = main;
    // Any exception while building is printed and swallowed, so the constructor still returns a
    // dialog, possibly only partly built.
    try{
      jbInit();
      pack();
    }catch(Exception e){
      e.printStackTrace();
    }
  }

  private void jbInit() throws Exception
  {
    if(main.iconImage != null)
      setIconImage(main.iconImage);
    setPan_Con = new SetPan_Con(main);
    setPan_Announce = new SetPan_Announce(main);
    // One row and two columns with a 5-pixel horizontal gap, so the two panels always get equal
    // widths.
    jPanel_panels.setLayout(new GridLayout(1, 2, 5, 0));
    jPanel_panels.add(setPan_Con);
    jPanel_panels.add(setPan_Announce);
    jButton_stream.setText(main.lang.getStr("|.SOUT6|"));
    jButton_stream.addActionListener(new SettingsGUI_jButton_stream_actionAdapter(this));
    jButton_ok.setText(main.lang.getStr("|.SBTN0|"));
    jButton_ok.addActionListener(new SettingsGUI_jButton_ok_actionAdapter(this));
    jButton_cancel.setText(main.lang.getStr("|.SBTN1|"));
    jButton_cancel.addActionListener(new SettingsGUI_jButton_cancel_actionAdapter(this));
    jPanel_south.setLayout(new BorderLayout());
    jPanel_stream.add(jButton_stream);
    jPanel_okCancel.add(jButton_ok);
    jPanel_okCancel.add(jButton_cancel);
    jPanel_south.add(jPanel_stream, BorderLayout.WEST);
    jPanel_south.add(jPanel_okCancel, BorderLayout.EAST);
    getContentPane().add(jPanel_panels, BorderLayout.CENTER);
    getContentPane().add(jPanel_south, BorderLayout.SOUTH);
  }

  void jButton_stream_actionPerformed(ActionEvent e)
  {
    // The true flag makes this dialog modal, so setVisible blocks here until the stream dialog
    // closes.
    StreamXtraDialog dlg = new StreamXtraDialog(this, "", true, main);
    MainGui.centerWindowOverWindow(dlg, this);
    dlg.setVisible(true);
  }

  /**
   * The minutes field is parsed before any setter runs, so a bad value leaves the holder untouched
   * and the dialog open. For example, "1.5" throws NumberFormatException, shows the error box and
   * returns.
   */
  void jButton_ok_actionPerformed(ActionEvent e)
  {
    System.out.println("ok");
    int min;
    try{
      min = Integer.parseInt(setPan_Con.jTextField_min.getText());
    }catch(NumberFormatException ex){
      JOptionPane.showMessageDialog(this, main.lang.getStr("|.POPERSTRM1|"), "Error", JOptionPane.ERROR_MESSAGE);
      return;
    }
    // The holder is shared through main, so these values are live as soon as they are set, before
    // the file is written.
    SettingsHolder s = main.setHldr;
    s.setConPublicIP(setPan_Con.jTextField_ip.getText());
    s.setConIPAtStart(setPan_Con.jCheckBox_detectAtStart.isSelected());
    s.setConIPinterval(setPan_Con.jCheckBox_detectEvery.isSelected());
    s.setConIPintervalMin(min);
    s.setConUpnp(setPan_Con.jCheckBox_upnp.isSelected());
    s.setA_file(setPan_Announce.fileCheckBox.isSelected());
    s.setA_ftp(setPan_Announce.ftpCheckBox.isSelected());
    s.setA_http(setPan_Announce.httpCheckBox.isSelected());
    s.setA_stream(setPan_Announce.streamCheckBox.isSelected());
    s.setA_on(setPan_Announce.onTextField.getText());
    s.setA_off(setPan_Announce.offTextField.getText());
    // Runs after the connection setters, so detection restarts with the address, start, interval
    // and minutes just stored.
    main.restartIPDetection();
    // Saves into the folder at main.base_path, where the tests reload the settings to check them.
    s.savetoXML(main.base_path);
    dispose();
  }

  /**
   * Nothing is copied to the holder, so it keeps the values from the last OK.
   */
  void jButton_cancel_actionPerformed(ActionEvent e)
  {
    System.out.println("cancel");
    dispose();
  }
}

/**
 * Each adapter holds its dialog and forwards the event to one handler.
 */
class SettingsGUI_jButton_stream_actionAdapter implements java.awt.event.ActionListener {
  SettingsGUI adaptee;
  SettingsGUI_jButton_stream_actionAdapter(SettingsGUI adaptee) { this.adaptee = adaptee; }
  public void actionPerformed(ActionEvent e) { adaptee.jButton_stream_actionPerformed(e); }
}

class SettingsGUI_jButton_ok_actionAdapter implements java.awt.event.ActionListener {
  SettingsGUI adaptee;
  SettingsGUI_jButton_ok_actionAdapter(SettingsGUI adaptee) { this.adaptee = adaptee; }
  public void actionPerformed(ActionEvent e) { adaptee.jButton_ok_actionPerformed(e); }
}

class SettingsGUI_jButton_cancel_actionAdapter implements java.awt.event.ActionListener {
  SettingsGUI adaptee;
  SettingsGUI_jButton_cancel_actionAdapter(SettingsGUI adaptee) { this.adaptee = adaptee; }
  public void actionPerformed(ActionEvent e) { adaptee.jButton_cancel_actionPerformed(e); }
}
