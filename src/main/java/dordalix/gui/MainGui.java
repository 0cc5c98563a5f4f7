/*
 * Builds the main window and a separate motion events window, and wires every menu item and toggle
 * through small adapter classes to handler methods. The handlers keep the toggles, the tray's
 * items and the saved settings in step. A handler called with a null event comes from the tray or
 * a window close and flips its own toggle. The tray may not exist yet while the window is built,
 * so each handler checks main.tray first. Closing either window goes to a handler instead of
 * disposing it: the main window asks to exit, and the motion window turns its toggle off.
 */
package dordalix.gui;

import java.awt.BorderLayout;
import java.awt.CheckboxMenuItem;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

import dordalix.Browse;
import dordalix.Main;
import dordalix.StrTool;

/**
 * The main window: the output toggles, the scheduler toggle and the menus. It owns the motion
 * events window and the settings dialog. The capture and upload engines behind the outputs are not
 * part of this program yet, so only their on/off state is kept.
 */
public class MainGui extends JFrame
{
  private static final long serialVersionUID = 1L;
  Main main;
  /**
   * The settings dialog most recently opened, if any; showSettingsGUI disposes it before making a
   * new one.
   */
  public SettingsGUI set;
  /**
   * The motion events window, which is shown and hidden with the motion toggle and never disposed.
   */
  JFrame motionFrame = new JFrame();
  /**
   * The events panel inside motionFrame; the events settings dialog refreshes its table through
   * this field.
   */
  MDPanEvents mdPanEvents;

  JMenuBar jMenuBar1 = new JMenuBar();
  JMenu jM_File = new JMenu();
  JMenuItem jM_F_Settings = new JMenuItem();
  JMenuItem jM_F_Exit = new JMenuItem();
  JMenu jM_View = new JMenu();
  public JCheckBoxMenuItem jM_V_OnTop = new JCheckBoxMenuItem();
  JMenu jM_Help = new JMenu();
  JMenuItem jM_H_Cont = new JMenuItem();
  JPanel jPanel_buttons = new JPanel();
  JToggleButton jButton_File = new JToggleButton();
  JToggleButton jButton_Ftp = new JToggleButton();
  JToggleButton jButton_Http = new JToggleButton();
  JToggleButton jButton_Stream = new JToggleButton();
  JToggleButton jButton_Motion = new JToggleButton();
  JToggleButton jButton_Sched = new JToggleButton();

  public MainGui(Main main)
  {
    this.main = main;
    try{
      jbInit();
    }catch(Exception e){
      e.printStackTrace();
    }
  }

  private void jbInit() throws Exception
  {
    setTitle(main.lang.getStr("|.MAINW0|"));
    if(main.iconImage != null){
      setIconImage(main.iconImage);
      motionFrame.setIconImage(main.iconImage);
    }
    // DO_NOTHING keeps the frame alive, so the window adapter decides what happens and exit asks
    // for confirmation first.
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    addWindowListener(new MainGui_this_windowAdapter(this));

    jM_File.setText(main.lang.getStr("|.MM0|"));
    jM_F_Settings.setText(main.lang.getStr("|.TIM7|"));
    jM_F_Settings.addActionListener(new MainGui_jM_F_Settings_actionAdapter(this));
    jM_F_Exit.setText(main.lang.getStr("|.TIM9|"));
    jM_F_Exit.addActionListener(new MainGui_jM_F_Exit_actionAdapter(this));
    jM_View.setText(main.lang.getStr("|.MM1|"));
    jM_V_OnTop.setText(main.lang.getStr("|.TIM1|"));
    jM_V_OnTop.setSelected(main.setHldr.getAlwaysOnTop());
    // An item listener, so the tray's item, which only sets this one, saves the setting too.
    jM_V_OnTop.addItemListener(new MainGui_jM_V_OnTop_itemAdapter(this));
    jM_Help.setText(main.lang.getStr("|.MM2|"));
    jM_H_Cont.setText(main.lang.getStr("|.MM3|"));
    jM_H_Cont.addActionListener(new MainGui_jM_H_Cont_actionAdapter(this));
    jM_File.add(jM_F_Settings);
    jM_File.addSeparator();
    jM_File.add(jM_F_Exit);
    jM_View.add(jM_V_OnTop);
    jM_Help.add(jM_H_Cont);
    jMenuBar1.add(jM_File);
    jMenuBar1.add(jM_View);
    jMenuBar1.add(jM_Help);
    setJMenuBar(jMenuBar1);

    jButton_File.setText(main.lang.getStr("|.MAINW2|"));
    jButton_File.addActionListener(new MainGui_jButton_File_actionAdapter(this));
    jButton_Ftp.setText(main.lang.getStr("|.MAINW3|"));
    jButton_Ftp.addActionListener(new MainGui_jButton_Ftp_actionAdapter(this));
    jButton_Http.setText(main.lang.getStr("|.MAINW4|"));
    jButton_Http.addActionListener(new MainGui_jButton_Http_actionAdapter(this));
    jButton_Stream.setText(main.lang.getStr("|.MAINW5|"));
    jButton_Stream.addActionListener(new MainGui_jButton_Stream_actionAdapter(this));
    jButton_Motion.setText(main.lang.getStr("|.TIM10|"));
    jButton_Motion.addActionListener(new MainGui_jButton_Motion_actionAdapter(this));
    jButton_Sched.setText(main.lang.getStr("|.TIM11|"));
    jButton_Sched.addActionListener(new MainGui_jButton_Sched_actionAdapter(this));
    jPanel_buttons.add(jButton_File);
    jPanel_buttons.add(jButton_Ftp);
    jPanel_buttons.add(jButton_Http);
    jPanel_buttons.add(jButton_Stream);
    jPanel_buttons.add(jButton_Motion);
    jPanel_buttons.add(jButton_Sched);
    getContentPane().add(jPanel_buttons, BorderLayout.CENTER);
    pack();
    // Centred after pack, so the final size is used.
    centerWindow(this);

    mdPanEvents = new MDPanEvents(main);
    motionFrame.setTitle(main.lang.getStr("|.MAINW1|"));
    motionFrame.getContentPane().add(mdPanEvents);
    motionFrame.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    motionFrame.addWindowListener(new MainGui_motionFrame_windowAdapter(this));
    motionFrame.pack();
    // Applied after both frames exist, because the setting covers the motion window too.
    setAllFramesOnTop(main.setHldr.getAlwaysOnTop());
  }

  public static void centerWindow(Window w)
  {
    w.setLocationRelativeTo(null);
  }

  public static void centerWindowOverWindow(Window w, Window over)
  {
    w.setLocationRelativeTo(over);
  }

  /**
   * "main" is this window, "motion" the motion events window.
   */
  public JFrame getFrame(String name)
  {
    // Any other name returns null, so callers must check the result.
    if("main".equals(name))
      return this;
    if("motion".equals(name))
      return motionFrame;
    return null;
  }

  public void showSettingsGUI()
  {
    // Allows one settings dialog at a time: an open one is disposed, not reused, so the new one is
    // built from the current settings.
    if(set != null)
      set.dispose();
    set = new SettingsGUI(this, main);
    centerWindow(set);
    set.setVisible(true);
  }

  /**
   * A null event comes from the tray and flips the button. The tray's item follows the button.
   */
  private boolean toggle(JToggleButton btn, ActionEvent e, CheckboxMenuItem item)
  {
    // A click has already flipped the button before its action fires, so only the null path flips
    // it here. Example: the button is off and the tray calls with null, so the button turns on and
    // the tray item is set on.
    if(e == null)
      btn.setSelected(!btn.isSelected());
    System.out.println(btn.getText() + ": " + btn.isSelected());
    if(item != null)
      item.setState(btn.isSelected());
    return btn.isSelected();
  }

  public void jButton_File_actionPerformed(ActionEvent e)
  {
    // main.tray is null until Main creates the tray, and the tray item is skipped then.
    toggle(jButton_File, e, main.tray == null ? null : main.tray.file);
  }

  public void jButton_Ftp_actionPerformed(ActionEvent e)
  {
    toggle(jButton_Ftp, e, main.tray == null ? null : main.tray.ftp);
  }

  public void jButton_Http_actionPerformed(ActionEvent e)
  {
    toggle(jButton_Http, e, main.tray == null ? null : main.tray.http);
  }

  public void jButton_Stream_actionPerformed(ActionEvent e)
  {
    toggle(jButton_Stream, e, main.tray == null ? null : main.tray.stream);
  }

  public void jButton_Motion_actionPerformed(ActionEvent e)
  {
    // Shows the motion window exactly when the toggle ends up selected; closing that window passes
    // null, which flips the toggle off and hides the window.
    motionFrame.setVisible(toggle(jButton_Motion, e, main.tray == null ? null : main.tray.motion));
  }

  public void jButton_Sched_actionPerformed(ActionEvent e)
  {
    // Reads the button as the click left it; this handler does not flip the button on a null
    // event.
    main.setHldr.setSchedEnable(jButton_Sched.isSelected());
    // Mirrors the new setting into the tray item before the setting is saved.
    startStopSchedNoThreaded();
    main.setHldr.savetoXML(main.base_path);
  }

  /**
   * Puts the scheduler toggle and the tray's scheduler item in step with the setting.
   */
  public void startStopSchedNoThreaded()
  {
    // setSelected does not fire the button's action listener, so this does not loop back into
    // jButton_Sched_actionPerformed.
    jButton_Sched.setSelected(main.setHldr.getSchedEnable());
    // The scheduler item may still be null before the tray builds it.
    if(main.tray != null && main.tray.scheduler != null)
      main.tray.scheduler.setState(main.setHldr.getSchedEnable());
  }

  public void jM_V_OnTop_itemStateChanged(ItemEvent e)
  {
    // Runs on every selection change of the menu item, whether made from the menu or from code.
    boolean onTop = jM_V_OnTop.isSelected();
    main.setHldr.setAlwaysOnTop(onTop);
    setAllFramesOnTop(onTop);
    if(main.tray != null && main.tray.ontop != null)
      main.tray.ontop.setState(onTop);
    // Saved at once, so the choice is kept in the file without waiting for exit.
    main.setHldr.savetoXML(main.base_path);
  }

  public void jM_F_Settings_actionPerformed(ActionEvent e)
  {
    showSettingsGUI();
  }

  public void jM_F_Exit_actionPerformed(ActionEvent e)
  {
    // Exit from the menu or from closing the window always asks first.
    exitPrg(0, true);
  }

  public void jM_H_Cont_actionPerformed(ActionEvent e)
  {
    Browse.url("http://www.camsoft.example/help/index.php");
  }

  public void showAllFrames()
  {
    setVisible(true);
    toFront();
    // The motion window comes back only if its toggle is still on.
    motionFrame.setVisible(jButton_Motion.isSelected());
  }

  public void hideAllFrames()
  {
    setVisible(false);
    motionFrame.setVisible(false);
  }

  public void setAllFramesOnTop(boolean onTop)
  {
    // Applies to both frames so that neither covers the other when the setting changes.
    setAlwaysOnTop(onTop);
    motionFrame.setAlwaysOnTop(onTop);
  }

  /**
   * Saves the settings and ends the program, after a yes when ask is set.
   */
  public void exitPrg(int status, boolean ask)
  {
    // Any answer other than yes, including closing the prompt, cancels the exit.
    if(ask && JOptionPane.showConfirmDialog(this, main.lang.getStr("|.POPEXIT0|"), main.lang.getStr("|.TIM9|"),
        JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
      return;
    // Settings are written before the process ends.
    main.setHldr.savetoXML(main.base_path);
    System.exit(status);
  }

  /**
   * Replaces the announce variables {ip}, {httpport} and {streamport}, then the date and time ones.
   */
  public String parseAnnVars(String str)
  {
    // The announce variables are replaced first, then StrTool expands the date and time ones.
    // Example: "{ip}:{streamport} at {tstampH}" becomes the saved public address, the stream port
    // (8081 by default) and the current hour.
    return StrTool.parseVariables(str.replace("{ip}", main.setHldr.getConPublicIP())
        .replace("{httpport}", "" + main.setHldr.getHttp_port())
        .replace("{streamport}", "" + main.setHldr.getStream_port()));
  }
}

/**
 * Routes the main window's close to the exit handler, so closing asks before ending the program.
 */
class MainGui_this_windowAdapter extends WindowAdapter {
  MainGui adaptee;
  MainGui_this_windowAdapter(MainGui adaptee) { this.adaptee = adaptee; }
  public void windowClosing(WindowEvent e) { adaptee.jM_F_Exit_actionPerformed(null); }
}

/**
 * Routes the motion window's close to a null toggle, which flips the motion button off and hides
 * the window.
 */
class MainGui_motionFrame_windowAdapter extends WindowAdapter {
  MainGui adaptee;
  MainGui_motionFrame_windowAdapter(MainGui adaptee) { this.adaptee = adaptee; }
  public void windowClosing(WindowEvent e) { adaptee.jButton_Motion_actionPerformed(null); }
}

/**
 * Each adapter below forwards one component's event to the matching MainGui handler.
 */
class MainGui_jM_F_Settings_actionAdapter implements java.awt.event.ActionListener {
  MainGui adaptee;
  MainGui_jM_F_Settings_actionAdapter(MainGui adaptee) { this.adaptee = adaptee; }
  public void actionPerformed(ActionEvent e) { adaptee.jM_F_Settings_actionPerformed(e); }
}

class MainGui_jM_F_Exit_actionAdapter implements java.awt.event.ActionListener {
  MainGui adaptee;
  MainGui_jM_F_Exit_actionAdapter(MainGui adaptee) { this.adaptee = adaptee; }
  public void actionPerformed(ActionEvent e) { adaptee.jM_F_Exit_actionPerformed(e); }
}

class MainGui_jM_V_OnTop_itemAdapter implements java.awt.event.ItemListener {
  MainGui adaptee;
  MainGui_jM_V_OnTop_itemAdapter(MainGui adaptee) { this.adaptee = adaptee; }
  public void itemStateChanged(ItemEvent e) { adaptee.jM_V_OnTop_itemStateChanged(e); }
}

class MainGui_jM_H_Cont_actionAdapter implements java.awt.event.ActionListener {
  MainGui adaptee;
  MainGui_jM_H_Cont_actionAdapter(MainGui adaptee) { this.adaptee = adaptee; }
  public void actionPerformed(ActionEvent e) { adaptee.jM_H_Cont_actionPerformed(e); }
}

class MainGui_jButton_File_actionAdapter implements java.awt.event.ActionListener {
  MainGui adaptee;
  MainGui_jButton_File_actionAdapter(MainGui adaptee) { this.adaptee = adaptee; }
  public void actionPerformed(ActionEvent e) { adaptee.jButton_File_actionPerformed(e); }
}

class MainGui_jButton_Ftp_actionAdapter implements java.awt.event.ActionListener {
  MainGui adaptee;
  MainGui_jButton_Ftp_actionAdapter(MainGui adaptee) { this.adaptee = adaptee; }
  public void actionPerformed(ActionEvent e) { adaptee.jButton_Ftp_actionPerformed(e); }
}

class MainGui_jButton_Http_actionAdapter implements java.awt.event.ActionListener {
  MainGui adaptee;
  MainGui_jButton_Http_actionAdapter(MainGui adaptee) { this.adaptee = adaptee; }
  public void actionPerformed(ActionEvent e) { adaptee.jButton_Http_actionPerformed(e); }
}

class MainGui_jButton_Stream_actionAdapter implements java.awt.event.ActionListener {
  MainGui adaptee;
  MainGui_jButton_Stream_actionAdapter(MainGui adaptee) { this.adaptee = adaptee; }
  public void actionPerformed(ActionEvent e) { adaptee.jButton_Stream_actionPerformed(e); }
}

class MainGui_jButton_Motion_actionAdapter implements java.awt.event.ActionListener {
  MainGui adaptee;
  MainGui_jButton_Motion_actionAdapter(MainGui adaptee) { this.adaptee = adaptee; }
  public void actionPerformed(ActionEvent e) { adaptee.jButton_Motion_actionPerformed(e); }
}

class MainGui_jButton_Sched_actionAdapter implements java.awt.event.ActionListener {
  MainGui adaptee;
  MainGui_jButton_Sched_actionAdapter(MainGui adaptee) { this.adaptee = adaptee; }
  public void actionPerformed(ActionEvent e) { adaptee.jButton_Sched_actionPerformed(e); }
}
