/*
 * Shows connection settings: a public IP field with a button that fills it from main.getPublicIP,
 * options to detect at start and every so many minutes, a UPnP option, and three buttons that call
 * into main or open a help page. jbInit puts every control in one GridBagLayout grid at the top of
 * the panel, then overwrites the default texts with main.setHldr values. Four adapter classes
 * forward each button's events to a public handler on the panel, and only jButton_get changes a
 * control.
 */
package dordalix.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import dordalix.Browse;
import dordalix.Main;

public class SetPan_Con extends JPanel 
{
  private static final long serialVersionUID = 1L;
  
  BorderLayout mainLayout = new BorderLayout();
  BorderLayout spareLayout = new BorderLayout();
  
  JPanel jPanel_heading = new JPanel();
  JLabel jLabel_heading = new JLabel();
  
  JPanel jPanel_contents = new JPanel();
  
  BorderLayout headingLayout = new BorderLayout();
  GridBagLayout contentsLayout = new GridBagLayout();
  JLabel jLabel_info = new JLabel();
  JTextField jTextField_ip = new JTextField();
  JButton jButton_get = new JButton();
  JCheckBox jCheckBox_detectAtStart = new JCheckBox();
  JCheckBox jCheckBox_detectEvery = new JCheckBox();
  JCheckBox jCheckBox_upnp = new JCheckBox();
  JTextField jTextField_min = new JTextField();
  JLabel jLabel_min = new JLabel();
  JButton jButton_onlineCheck = new JButton();
  JButton jButton_urlinfo = new JButton();
  JButton jButton_router = new JButton();
  
  /**
   * Shared application object; jbInit reads lang and setHldr from it, and the handlers call into
   * it, so it must be set before jbInit runs.
   */
  Main main = null;
  /**
   * main is assigned first because jbInit dereferences it immediately. An exception is only
   * printed, so the panel can come back partly built.
   */
  public SetPan_Con( Main main )
  {
    this.main = main;
  	try 
  	{
      jbInit();
    }
    catch (Exception ex) 
    {
      ex.printStackTrace();
    }
  }
  void jbInit() 
    throws Exception 
  {
    setLayout(mainLayout);
    jPanel_heading.setBackground(Color.black);
    jPanel_heading.setLayout(headingLayout);
    jLabel_heading.setForeground(Color.white);
    jLabel_heading.setText(" "+main.lang.getStr("|.SCON0|"));
    jPanel_contents.setLayout(contentsLayout);
    setBorder(BorderFactory.createLineBorder(SystemColor.controlText, 1));
    // These literal texts are replaced by the setHldr values at the end of jbInit, so they only
    // remain if jbInit stops before that point.
    jTextField_ip.setText("jTextField1");
    jTextField_ip.setColumns(15);
    jButton_get.setText(main.lang.getStr("|.SCON2|"));
    jButton_get.addActionListener(new SetPan_Con_jButton_get_actionAdapter(this));
    jCheckBox_detectAtStart.setText(main.lang.getStr("|.SCON3|"));
    jCheckBox_detectEvery.setText(main.lang.getStr("|.SCON4|"));
    jCheckBox_upnp.setText(main.lang.getStr("|.SCON6|"));
    jTextField_min.setText("60");
    jTextField_min.setColumns(3);
    jLabel_min.setText(main.lang.getStr("|.SCON5|"));
    jButton_onlineCheck.setText(main.lang.getStr("|.MH6|"));
    jButton_onlineCheck.addActionListener(new SetPan_Con_jButton_onlineCheck_actionAdapter(this));
    jButton_urlinfo.setText(main.lang.getStr("|.MH7|"));
    jButton_urlinfo.addActionListener(new SetPan_Con_jButton_urlinfo_actionAdapter(this));
    jButton_router.setText(main.lang.getStr("|.MH8|"));
    jButton_router.addActionListener(new SetPan_Con_jButton_router_actionAdapter(this));
    
    jLabel_info.setText(main.lang.getStr("|.SCON1|"));
    
    jPanel_heading.add(jLabel_heading, BorderLayout.CENTER);
        
    // Grid rows: 0 is the info label with a 30 px top gap, 1 is the IP field over columns 0 to 2
    // with the get button in column 3, 2 is detect-at-start, 3 holds the interval box, the minutes
    // field and its label, 4 is UPnP, and 5 to 7 are the centred buttons. The 4-column spans let
    // wide rows cover the whole grid. Components are added out of row order because GridBagLayout
    // places them by their constraints, not by add order.
    jPanel_contents.add(
        jLabel_info, new GridBagConstraints(
            0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(30, 0, 0, 0), 0, 0));
    
    
    add(jPanel_heading,  BorderLayout.NORTH);
    // Putting the grid in the NORTH slot of a local panel keeps it at its preferred height at the
    // top instead of stretching it over the whole panel.
    JPanel centerPanel = new JPanel();
    centerPanel.setLayout(new BorderLayout());
    add(centerPanel,  BorderLayout.CENTER);
    centerPanel.add(jPanel_contents, BorderLayout.NORTH);
         
    jPanel_contents.add(
        jCheckBox_detectEvery, new GridBagConstraints(
            0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(0, 0, 0, 0), 0, 0));
        
    jPanel_contents.add(
        jTextField_ip, new GridBagConstraints(
            0, 1, 3, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(0, 0, 0, 0), 0, 0));
            
    jPanel_contents.add(
        jButton_get, new GridBagConstraints(
            3, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(0, 5, 0, 0), 0, 0));
             
    jPanel_contents.add(
        jButton_onlineCheck, new GridBagConstraints(
            0, 5, 4, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
            new Insets(20, 0, 0, 0), 0, 0));
    
    jPanel_contents.add(
        jButton_urlinfo, new GridBagConstraints(
            0, 6, 4, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
            new Insets(5, 0, 0, 0), 0, 0));
    
    jPanel_contents.add(
        jButton_router, new GridBagConstraints(
            0, 7, 4, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
            new Insets(5, 0, 0, 0), 0, 0));
        
    // The minutes field sits between the interval checkbox (column 0) and its unit label (columns
    // 2 to 3), with 3 px gaps on both sides.
    jPanel_contents.add(
        jTextField_min, new GridBagConstraints(
            1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(0, 3, 0, 3), 0, 0));
        
    jPanel_contents.add(
        jCheckBox_upnp, new GridBagConstraints(
            0, 4, 4, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(10, 0, 0, 0), 0, 0));
    
    jPanel_contents.add(
            jCheckBox_detectAtStart, new GridBagConstraints(
                0, 2, 4, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 0, 0, 0), 0, 0));
       
    jPanel_contents.add(
        jLabel_min, new GridBagConstraints(
            2, 3, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(0, 0, 0, 0), 0, 0));
    
    // Stored values are loaded last so they replace the defaults. The interval is concatenated
    // onto an empty string, so a stored 60 is shown as the text 60.
    jTextField_ip.setText(main.setHldr.getConPublicIP());
    jCheckBox_detectAtStart.setSelected(main.setHldr.isConIPAtStart());
    jCheckBox_detectEvery.setSelected(main.setHldr.isConIPinterval());
    jTextField_min.setText(""+main.setHldr.getConIPintervalMin());
    jCheckBox_upnp.setSelected(main.setHldr.isConUpnp());
  }
  /**
   * Hands the check entirely to main; the panel's fields are neither read nor changed.
   */
  public void jButton_onlineCheck_actionPerformed(ActionEvent e) 
  {
    main.onlineCheck();
  }
  /**
   * Hands the request entirely to main; no field of this panel is passed.
   */
  public void jButton_urlinfo_actionPerformed(ActionEvent e) 
  {
    main.urlInfo();
  }
  /**
   * Opens a fixed help page through Browse.url; nothing from the panel is used.
   */
  public void jButton_router_actionPerformed(ActionEvent e) 
  {
	  Browse.url("http://www.camsoft.example/help/routerconfig.php");
  }
  /**
   * Fills the IP field with the detected public address. If detection throws, a message is shown
   * and the method returns before touching the field, so whatever it held is kept. The stored IP
   * assigned to ip first is therefore never written to the field.
   */
  public void jButton_get_actionPerformed(ActionEvent e) 
  {
    String ip = main.setHldr.getConPublicIP();
    try{ ip = main.getPublicIP(); }
    catch( Exception ee )
    {
      System.out.println("Failed to auto detect the ip!");
      JOptionPane.showMessageDialog(null, main.lang.getStr("|.POPERSTRM0|") );
      return;
    }
    jTextField_ip.setText(ip);
  }
}

/**
 * Forwards the get button's events to jButton_get_actionPerformed on the panel it was built with.
 */
class SetPan_Con_jButton_get_actionAdapter implements java.awt.event.ActionListener {
  SetPan_Con adaptee;
  SetPan_Con_jButton_get_actionAdapter(SetPan_Con adaptee) { this.adaptee = adaptee; }
  public void actionPerformed(java.awt.event.ActionEvent e) { adaptee.jButton_get_actionPerformed(e); }
}

/**
 * Forwards the online-check button's events to the panel's handler.
 */
class SetPan_Con_jButton_onlineCheck_actionAdapter implements java.awt.event.ActionListener {
  SetPan_Con adaptee;
  SetPan_Con_jButton_onlineCheck_actionAdapter(SetPan_Con adaptee) { this.adaptee = adaptee; }
  public void actionPerformed(java.awt.event.ActionEvent e) { adaptee.jButton_onlineCheck_actionPerformed(e); }
}

/**
 * Forwards the URL-info button's events to the panel's handler.
 */
class SetPan_Con_jButton_urlinfo_actionAdapter implements java.awt.event.ActionListener {
  SetPan_Con adaptee;
  SetPan_Con_jButton_urlinfo_actionAdapter(SetPan_Con adaptee) { this.adaptee = adaptee; }
  public void actionPerformed(java.awt.event.ActionEvent e) { adaptee.jButton_urlinfo_actionPerformed(e); }
}

/**
 * Forwards the router-help button's events to the panel's handler.
 */
class SetPan_Con_jButton_router_actionAdapter implements java.awt.event.ActionListener {
  SetPan_Con adaptee;
  SetPan_Con_jButton_router_actionAdapter(SetPan_Con adaptee) { this.adaptee = adaptee; }
  public void actionPerformed(java.awt.event.ActionEvent e) { adaptee.jButton_router_actionPerformed(e); }
}
