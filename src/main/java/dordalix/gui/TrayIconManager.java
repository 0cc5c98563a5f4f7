/*
 * Puts an application icon in the system tray and gives it a popup menu that mirrors actions of
 * the main window in main.gui. If the platform has no system tray, the constructor returns early
 * and icon and the menu item fields stay null; showInfoMessage and changeLang check icon for that
 * case. Menu items reach the handlers here through small adapter classes. Each handler forwards to
 * main.gui, and the always-on-top and scheduler handlers also update main.setHldr. The scheduler
 * and exit work runs on the Swing event thread: directly when already there, through invokeAndWait
 * otherwise.
 */
package dordalix.gui;

import java.awt.CheckboxMenuItem;
import java.awt.Font;
import java.awt.Image;
import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.SystemTray;
import java.awt.Toolkit;
import java.awt.TrayIcon;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

import dordalix.Main;

public class TrayIconManager{
	
  /**
   * Each makePopup call replaces these with new items, so a reference taken earlier no longer
   * belongs to the menu after changeLang.
   */
  public CheckboxMenuItem ontop;
  public CheckboxMenuItem scheduler;
  public CheckboxMenuItem file;
  public CheckboxMenuItem ftp;
  public CheckboxMenuItem http;
  public CheckboxMenuItem stream;
  public CheckboxMenuItem motion;
  public TrayIcon icon;
  
  Main main;
  
  boolean restartCam = false;
	
  public TrayIconManager(final Main main){
    this.main = main;
    
    if(!SystemTray.isSupported()) {
      System.out.println("SystemTray is not supported");
      return;
    }
    
    String trayText = "Dordalix";
    // Only instance 1 gets the plain tooltip. Instance 2, for example, shows "Dordalix #2", which
    // tells running copies apart.
    if(main.appInstanceLock.getInstanceId()!=1){
    	trayText = "Dordalix #" + main.appInstanceLock.getInstanceId();
    }
    
    final SystemTray tray = SystemTray.getSystemTray();
    
    // The relative path is resolved against the working directory. getImage loads lazily, so a
    // missing file raises no exception here.
    final Image img = Toolkit.getDefaultToolkit().getImage("img/tray.png");
    
    icon = new TrayIcon(img, trayText);
    // Scales the image to the size of the platform's tray slot.
    icon.setImageAutoSize(true);
    
    try{
    	
      // If add throws, the mouse listener and popup are never attached and the catch only logs.
      // icon stays set, so showInfoMessage and changeLang still act on it.
      tray.add(icon);
      icon.addMouseListener(new MouseListener(this));
      // invokeAndWait throws an Error when called on the event thread, and catch(Exception) does
      // not handle Errors, so this constructor must run off that thread.
      SwingUtilities.invokeAndWait(new Runnable(){
		@Override
		public void run() {
	      icon.setPopupMenu(makePopup());
		}});
      
    }catch(Exception e){
      System.out.println("TrayIcon could not be added.");
      e.printStackTrace();
    }
    
  }
  
  public void kill(){
  
  }
  
  /**
   * Does nothing when the tray is unsupported and icon is null.
   */
  public void showInfoMessage(String title, String message){
    if(icon!=null){
      icon.displayMessage(title, message, TrayIcon.MessageType.INFO);
    }
  }
	
  /**
   * Builds a fresh menu on each call: a bold show/hide item, always-on-top, a submenu of five mode
   * toggles plus the scheduler, then settings, help and exit.
   */
  public PopupMenu makePopup(){
    final PopupMenu popup = new PopupMenu();
    popup.setFont(main.fontDefault);
    
    MenuItem item = new MenuItem(main.lang.getStr("|.TIM0|"));
    item.setFont(main.fontDefault.deriveFont(Font.BOLD));
    item.addActionListener(new TrayIconManager_showhide_actionAdapter(this));
    popup.add(item);
    popup.addSeparator();
    
    ontop = new CheckboxMenuItem(main.lang.getStr("|.TIM1|"));
    popup.add(ontop);
    ontop.addItemListener(new TrayIconManager_ontop_actionAdapter(this));
    // setState fires no ItemEvent, so loading the saved value does not run the handler. The other
    // checkbox items start unchecked.
    ontop.setState(main.setHldr.getAlwaysOnTop());
		
    final Menu sub = new Menu(main.lang.getStr("|.TIM2|"));
    
    file = new CheckboxMenuItem(main.lang.getStr("|.TIM3|"));
    sub.add(file);
    file.addItemListener(new TrayIconManager_file_actionAdapter(this));
    
    ftp = new CheckboxMenuItem(main.lang.getStr("|.TIM4|"));
    sub.add(ftp);
    ftp.addItemListener(new TrayIconManager_ftp_actionAdapter(this));
    
    http= new CheckboxMenuItem(main.lang.getStr("|.TIM5|"));
    sub.add(http);
    http.addItemListener(new TrayIconManager_http_actionAdapter(this));
    
    stream = new CheckboxMenuItem(main.lang.getStr("|.TIM6|"));
    sub.add(stream);
    stream.addItemListener(new TrayIconManager_stream_actionAdapter(this));
    
    motion = new CheckboxMenuItem(main.lang.getStr("|.TIM10|"));
    sub.add(motion);
    motion.addItemListener(new TrayIconManager_motion_actionAdapter(this));
    sub.addSeparator();
    
    scheduler = new CheckboxMenuItem(main.lang.getStr("|.TIM11|"));
    sub.add(scheduler);
    scheduler.addItemListener(new TrayIconManager_scheduler_actionAdapter(this));
    
    popup.add(sub);
    
    item = new MenuItem(main.lang.getStr("|.TIM7|"));
    popup.add(item);
    item.addActionListener(new TrayIconManager_settings_actionAdapter(this));
		
    item = new MenuItem(main.lang.getStr("|.TIM8|"));
    popup.add(item);
    item.addActionListener(new TrayIconManager_help_actionAdapter(this));
    
    popup.addSeparator();
    
    item = new MenuItem(main.lang.getStr("|.TIM9|"));
    popup.add(item);
    item.addActionListener(new TrayIconManager_exit_actionAdapter(this));

    return popup;
  }
	
  public void mouseClickEvent(MouseEvent evt) {
    // Acts only on a left-button double click. A hidden window is shown through showHide, but a
    // visible one is only brought up again with showAllFrames, so a double click never hides it.
    if((evt.getModifiers() & InputEvent.BUTTON1_MASK) != 0){
      if(evt.getClickCount()==2){
        System.out.println("[Tray icon double clicked].");
        
        boolean guiIsNull = (main.gui==null);
        System.out.println("guiIsNull: " + guiIsNull);
        
        if(main.gui!=null){
          System.out.println("main.gui.isVisible(): " + main.gui.isVisible());
          
        	if(!main.gui.isVisible()){
        		showHide();
        	}else{
        		main.gui.showAllFrames();
        	}
        }
      }
    }
  }
	
  public void showhide_actionPerformed(ActionEvent e){
    System.out.println("show/hide menu action");
    showHide();
  }
	
  /**
   * Toggles on main.gui.isVisible(): a visible window hides all frames and a hidden one shows
   * them. With no gui it does nothing.
   */
  public void showHide(){
    System.out.println("show/hide");
		
    if(main.gui!=null){
    	if(main.gui.isVisible()){
    		main.gui.hideAllFrames();
      }else{
        main.gui.showAllFrames();
      }
    }
		
  }
	
  public void ontop_actionPerformed(ItemEvent e){
    System.out.println("Always on top");
	    
    // Saves the new state, then applies it to every frame.
    boolean ontopbool = ontop.getState();
    main.setHldr.setAlwaysOnTop(ontopbool);
    main.gui.setAllFramesOnTop(ontopbool);
    main.gui.jM_V_OnTop.setSelected(ontopbool); // Keep the main GUI's menu item in sync.
  }
	
  public void scheduler_actionPerformed(ItemEvent e){
    System.out.println("scheduler");
    
    // This thread check is needed because invokeAndWait throws an Error on the event thread. On
    // either path the flag is set before the scheduler is started or stopped, and the file is
    // saved last, so it holds the new state.
    if(SwingUtilities.isEventDispatchThread()){
      main.setHldr.setSchedEnable(scheduler.getState());
      main.gui.startStopSchedNoThreaded();
      main.setHldr.savetoXML(main.base_path);
    }else{
      try{
        SwingUtilities.invokeAndWait(new Runnable(){public void run(){
          main.setHldr.setSchedEnable(scheduler.getState());
          main.gui.startStopSchedNoThreaded();
          main.setHldr.savetoXML(main.base_path);
        }});
      }catch(Exception ex){
        ex.printStackTrace();
      }
    }
  }
	
  public void file_actionPerformed(ItemEvent e){
    System.out.println("file");
    // Passes null in place of an event and reuses the main window's button handler. The checkbox's
    // own state is not read here, and the same holds for the four handlers below.
    main.gui.jButton_File_actionPerformed(null);
  }
	
  public void ftp_actionPerformed(ItemEvent e){
    System.out.println("ftp");
    main.gui.jButton_Ftp_actionPerformed(null);
  }
	
  public void http_actionPerformed(ItemEvent e){
    System.out.println("http");
    main.gui.jButton_Http_actionPerformed(null);
  }
	
  public void stream_actionPerformed(ItemEvent e){
    System.out.println("stream");
    main.gui.jButton_Stream_actionPerformed(null);
  }
	
  public void motion_actionPerformed(ItemEvent e){
    System.out.println("motion");
    main.gui.jButton_Motion_actionPerformed(null);
  }
	
  public void settings_actionPerformed(ActionEvent e){
    System.out.println("settings");
    // The settings window is prepared first, then made visible.
    main.gui.showSettingsGUI();
    main.gui.set.setVisible(true);
  }
	
  public void help_actionPerformed(ActionEvent e){
    System.out.println("help");
    main.gui.jM_H_Cont_actionPerformed(e);
  }
	
  public void exit_actionPerformed(ActionEvent e){
    System.out.println("exit");
    
    // Same thread check as the scheduler handler, so exitPrg always runs on the event thread with
    // code 0.
    if(SwingUtilities.isEventDispatchThread()){
      main.gui.exitPrg(0, false);
    }else{
      try{
        SwingUtilities.invokeAndWait(new Runnable(){public void run(){
          main.gui.exitPrg(0, false);
        }});
      }catch(Exception ex){
        ex.printStackTrace();
      }
    }
  }
  
  /**
   * Rebuilds the whole popup so every label is fetched again from main.lang. The mode checkboxes
   * come back unchecked, and only ontop is reloaded from settings.
   */
  public void changeLang(){
    if(icon!=null){
      icon.setPopupMenu(makePopup());
    }
  }

  
}

/**
 * Forwards the show/hide item's action to the manager. The other adapters below forward their item
 * in the same way, using ItemListener for the checkbox items.
 */
class TrayIconManager_showhide_actionAdapter implements java.awt.event.ActionListener {
  TrayIconManager adaptee;
  TrayIconManager_showhide_actionAdapter(TrayIconManager adaptee) { this.adaptee = adaptee; }
  public void actionPerformed(java.awt.event.ActionEvent e) { adaptee.showhide_actionPerformed(e); }
}

class TrayIconManager_settings_actionAdapter implements java.awt.event.ActionListener {
  TrayIconManager adaptee;
  TrayIconManager_settings_actionAdapter(TrayIconManager adaptee) { this.adaptee = adaptee; }
  public void actionPerformed(java.awt.event.ActionEvent e) { adaptee.settings_actionPerformed(e); }
}

class TrayIconManager_help_actionAdapter implements java.awt.event.ActionListener {
  TrayIconManager adaptee;
  TrayIconManager_help_actionAdapter(TrayIconManager adaptee) { this.adaptee = adaptee; }
  public void actionPerformed(java.awt.event.ActionEvent e) { adaptee.help_actionPerformed(e); }
}

class TrayIconManager_exit_actionAdapter implements java.awt.event.ActionListener {
  TrayIconManager adaptee;
  TrayIconManager_exit_actionAdapter(TrayIconManager adaptee) { this.adaptee = adaptee; }
  public void actionPerformed(java.awt.event.ActionEvent e) { adaptee.exit_actionPerformed(e); }
}

class TrayIconManager_ontop_actionAdapter implements java.awt.event.ItemListener {
  TrayIconManager adaptee;
  TrayIconManager_ontop_actionAdapter(TrayIconManager adaptee) { this.adaptee = adaptee; }
  public void itemStateChanged(java.awt.event.ItemEvent e) { adaptee.ontop_actionPerformed(e); }
}

class TrayIconManager_file_actionAdapter implements java.awt.event.ItemListener {
  TrayIconManager adaptee;
  TrayIconManager_file_actionAdapter(TrayIconManager adaptee) { this.adaptee = adaptee; }
  public void itemStateChanged(java.awt.event.ItemEvent e) { adaptee.file_actionPerformed(e); }
}

class TrayIconManager_ftp_actionAdapter implements java.awt.event.ItemListener {
  TrayIconManager adaptee;
  TrayIconManager_ftp_actionAdapter(TrayIconManager adaptee) { this.adaptee = adaptee; }
  public void itemStateChanged(java.awt.event.ItemEvent e) { adaptee.ftp_actionPerformed(e); }
}

class TrayIconManager_http_actionAdapter implements java.awt.event.ItemListener {
  TrayIconManager adaptee;
  TrayIconManager_http_actionAdapter(TrayIconManager adaptee) { this.adaptee = adaptee; }
  public void itemStateChanged(java.awt.event.ItemEvent e) { adaptee.http_actionPerformed(e); }
}

class TrayIconManager_stream_actionAdapter implements java.awt.event.ItemListener {
  TrayIconManager adaptee;
  TrayIconManager_stream_actionAdapter(TrayIconManager adaptee) { this.adaptee = adaptee; }
  public void itemStateChanged(java.awt.event.ItemEvent e) { adaptee.stream_actionPerformed(e); }
}

class TrayIconManager_motion_actionAdapter implements java.awt.event.ItemListener {
  TrayIconManager adaptee;
  TrayIconManager_motion_actionAdapter(TrayIconManager adaptee) { this.adaptee = adaptee; }
  public void itemStateChanged(java.awt.event.ItemEvent e) { adaptee.motion_actionPerformed(e); }
}

class TrayIconManager_scheduler_actionAdapter implements java.awt.event.ItemListener {
  TrayIconManager adaptee;
  TrayIconManager_scheduler_actionAdapter(TrayIconManager adaptee) { this.adaptee = adaptee; }
  public void itemStateChanged(java.awt.event.ItemEvent e) { adaptee.scheduler_actionPerformed(e); }
}
