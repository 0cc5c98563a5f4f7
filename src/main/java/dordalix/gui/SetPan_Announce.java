/*
 * Shows and edits announcement settings: an "on" text, an "off" text and four checkboxes, all
 * filled from main.setHldr, with every visible string looked up through main.lang. The constructor
 * runs jbInit, which sets properties, builds the nested panels, loads stored values and registers
 * listeners. The panel listens to its own checkboxes and turns off the other three whenever one is
 * selected. Two adapter classes send the preview and info button clicks to package-private
 * handlers. Preview runs both text fields through main.gui.parseAnnVars and shows the result in
 * one message dialog.
 */
package dordalix.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import dordalix.Main;

public class SetPan_Announce extends JPanel implements ActionListener 
{
  private static final long serialVersionUID = -201720158664637964L;
  /**
   * Each layout object here is set on exactly one container in jbInit, so swapping a panel's
   * layout means changing the matching field too.
   */
  BorderLayout mainLayout = new BorderLayout();
  BorderLayout annContentLayout = new BorderLayout();
  BorderLayout textNorthLayout = new BorderLayout();
  BorderLayout spareLayout = new BorderLayout();
  JPanel annContentPanel = new JPanel();
  JPanel headingPanel = new JPanel();
  JPanel textNorthPanel = new JPanel();
  JLabel rightSpacer = new JLabel();
  
  JPanel contentsPanel = new JPanel();
  JLabel headingLabel = new JLabel();
  JLabel topSpacer = new JLabel();
  BorderLayout textPanelLayout = new BorderLayout();
  JPanel bodyPanel = new JPanel();
  JLabel leftSpacer = new JLabel();
  BorderLayout bodyLayout = new BorderLayout();
  BorderLayout offPanelLayout = new BorderLayout();
  JPanel centerPanel = new JPanel();
  JPanel textPanel = new JPanel();
  BorderLayout headingLayout = new BorderLayout();
  BorderLayout centerLayout = new BorderLayout();
  JPanel onPanel = new JPanel();
  BorderLayout contentsLayout = new BorderLayout();
  BorderLayout onPanelLayout = new BorderLayout();
  JPanel offPanel = new JPanel();
  JPanel checkboxPanel = new JPanel();
  JPanel optionsPanel = new JPanel();
  BorderLayout optionsLayout = new BorderLayout();
  JPanel eastFiller = new JPanel();
  JTextArea descriptionArea = new JTextArea();
  JLabel onLabel = new JLabel();
  JLabel onTopSpacer = new JLabel();
  JTextField onTextField = new JTextField();
  JLabel offLabel = new JLabel();
  JTextField offTextField = new JTextField();
  GridBagLayout checkboxGridLayout = new GridBagLayout();
  JCheckBox fileCheckBox = new JCheckBox();
  JCheckBox ftpCheckBox = new JCheckBox();
  JCheckBox httpCheckBox = new JCheckBox();
  JCheckBox streamCheckBox = new JCheckBox();
  JPanel hintPanel = new JPanel();
  BorderLayout hintLayout = new BorderLayout();
  JLabel hintLabel = new JLabel();
  JLabel hintSpacer = new JLabel();
  JPanel buttonPanel = new JPanel();
  JButton jButtonInfo = new JButton();
  JButton jButtonPrev = new JButton();
  JLabel bottomSpacer = new JLabel();

  /**
   * Shared application object that supplies lang, setHldr and gui; jbInit and every handler
   * dereference it, so it must already be set up when the panel is built.
   */
  Main main;
  /**
   * main is stored before jbInit because every label text and initial value is read through it. An
   * exception is only printed, so a failed build still returns a panel, just an incomplete one.
   */
  public SetPan_Announce(Main main) 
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
  /**
   * The steps run in this order: component properties, then the containment tree, then stored
   * values, then listeners. The checkboxes are loaded with setSelected, which fires no
   * ActionEvent, so actionPerformed does not run on the stored values.
   */
  void jbInit() throws Exception 
  {
    setLayout(mainLayout);
    annContentPanel.setLayout(annContentLayout);
    headingPanel.setBackground(Color.black);
    headingPanel.setLayout(headingLayout);
    textPanel.setLayout(textPanelLayout);
    // A label holding five spaces has a text width, so in centerPanel's WEST and EAST slots it
    // acts as a fixed side margin.
    rightSpacer.setText("     ");
    contentsPanel.setLayout(contentsLayout);
    headingLabel.setForeground(Color.white);
    // The leading space keeps the white heading text off the left edge of the black strip.
    headingLabel.setText(" "+main.lang.getStr("|.SANN0|"));
    topSpacer.setText(" ");
    bodyPanel.setLayout(bodyLayout);
    leftSpacer.setText("     ");
    centerPanel.setLayout(centerLayout);
    textNorthPanel.setLayout(textNorthLayout);
    onPanel.setLayout(onPanelLayout);
    offPanel.setLayout(offPanelLayout);
    optionsPanel.setLayout(optionsLayout);
    setBorder(BorderFactory.createLineBorder(SystemColor.controlText, 1));
    // Because it is non-opaque and not editable, the text area reads like wrapped label text on
    // the panel background. Its 20 columns and 3 rows set its preferred size.
    descriptionArea.setOpaque(false);
    descriptionArea.setEditable(false);
    descriptionArea.setText(main.lang.getStr("|.SANN1|"));
    descriptionArea.setLineWrap(true);
    descriptionArea.setWrapStyleWord(true);
    descriptionArea.setColumns(20);
    descriptionArea.setRows(3);
    onLabel.setText(main.lang.getStr("|.SANN2|"));
    onTopSpacer.setText(" ");
    offLabel.setText(main.lang.getStr("|.SANN3|"));
    // There are four row weights, one per checkbox row. Only the last row takes spare height, and
    // the stream box there is anchored NORTHWEST, so all four boxes stay packed at the top.
    checkboxGridLayout.rowWeights = new double[] {0.0, 0.0, 0.0, 1.0};
    checkboxGridLayout.columnWeights = new double[] {1.0};
    checkboxPanel.setLayout(checkboxGridLayout);
    fileCheckBox.setText(main.lang.getStr("|.MAINW2|"));
    ftpCheckBox.setText(main.lang.getStr("|.MAINW3|"));
    httpCheckBox.setText(main.lang.getStr("|.MAINW4|"));
    streamCheckBox.setText(main.lang.getStr("|.MAINW5|"));
    hintPanel.setLayout(hintLayout);
    hintLabel.setText(main.lang.getStr("|.SANN4|"));
    hintSpacer.setText(" ");
    bottomSpacer.setToolTipText("");
    bottomSpacer.setText(" ");
    onTextField.setText("");
    onTextField.setColumns(20);
    offTextField.setText("");
    offTextField.setColumns(20);
    add(headingPanel, BorderLayout.NORTH);
    headingPanel.add(headingLabel, BorderLayout.CENTER);
    add(centerPanel, BorderLayout.CENTER);
    centerPanel.add(leftSpacer, BorderLayout.WEST);
    centerPanel.add(bodyPanel, BorderLayout.CENTER);
    bodyPanel.add(topSpacer, BorderLayout.NORTH);
    bodyPanel.add(contentsPanel,  BorderLayout.CENTER);
    // In contentsPanel, NORTH holds the description and the "on" field, and CENTER holds the "off"
    // field, its buttons and the checkbox options below them.
    contentsPanel.add(textNorthPanel, BorderLayout.NORTH);
    textNorthPanel.add(textPanel, BorderLayout.CENTER);
    textPanel.add(onPanel, BorderLayout.CENTER);
    onPanel.add(eastFiller, BorderLayout.EAST);
    onPanel.add(onLabel, BorderLayout.CENTER);
    onPanel.add(onTopSpacer, BorderLayout.NORTH);
    onPanel.add(onTextField, BorderLayout.SOUTH);
    // The scroll pane is local and borderless; only the text area inside it is kept as a field.
    JScrollPane descriptionScroll = new JScrollPane();
    descriptionScroll.setBorder(BorderFactory.createEmptyBorder());
    descriptionScroll.getViewport().add(descriptionArea);
    textPanel.add(descriptionScroll,  BorderLayout.NORTH);
    contentsPanel.add(annContentPanel,  BorderLayout.CENTER);
    annContentPanel.add(offPanel,  BorderLayout.NORTH);
    offPanel.add(offLabel, BorderLayout.NORTH);
    offPanel.add(offTextField, BorderLayout.CENTER);
    annContentPanel.add(optionsPanel,  BorderLayout.CENTER);
    optionsPanel.add(checkboxPanel, BorderLayout.CENTER);
    // Each box sits in column 0 on its own row (0 to 3), anchored WEST with no fill, so the labels
    // line up on the left.
    checkboxPanel.add(
    		fileCheckBox, new GridBagConstraints(
    				0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
    				new Insets(0, 0, 0, 0), 0, 0));
    checkboxPanel.add(
    		ftpCheckBox, new GridBagConstraints(
    				0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
    				new Insets(0, 0, 0, 0), 0, 0));
    checkboxPanel.add(
    		httpCheckBox, new GridBagConstraints(
    				0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
    				new Insets(0, 0, 0, 0), 0, 0));
    checkboxPanel.add(
    		streamCheckBox, new GridBagConstraints(
    				0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
    				new Insets(0, 0, 0, 0), 0, 0));
    optionsPanel.add(hintPanel, BorderLayout.NORTH);
    hintPanel.add(hintLabel, BorderLayout.SOUTH);
    hintPanel.add(hintSpacer,  BorderLayout.CENTER);
    optionsPanel.add(bottomSpacer, BorderLayout.SOUTH);
    centerPanel.add(rightSpacer, BorderLayout.EAST);
    
    // Controls start from the current setHldr values. The panel never calls a setHldr setter.
    fileCheckBox.setSelected(main.setHldr.getA_file());
    ftpCheckBox.setSelected(main.setHldr.getA_ftp());
    httpCheckBox.setSelected(main.setHldr.getA_http());
    streamCheckBox.setSelected(main.setHldr.getA_stream());
    
    onTextField.setText(main.setHldr.getA_on());
    offTextField.setText(main.setHldr.getA_off());
    
    // All four boxes share this panel as their listener, and actionPerformed tells them apart by
    // action command.
    fileCheckBox.addActionListener(this);
    ftpCheckBox.addActionListener(this);
    httpCheckBox.addActionListener(this);
    streamCheckBox.addActionListener(this);
    
    jButtonInfo.setText(main.lang.getStr("|.SANN6|"));
    jButtonInfo.addActionListener(new SetPan_Announce_jButtonInfo_actionAdapter(this));
    jButtonPrev.setText(main.lang.getStr("|.SANN5|"));
    jButtonPrev.addActionListener(new SetPan_Announce_jButtonPrev_actionAdapter(this));
    // The button row goes under offTextField. It is added preview first, then info, so preview
    // appears on the left.
    offPanel.add(buttonPanel,  BorderLayout.SOUTH);
    buttonPanel.add(jButtonPrev, null);
    buttonPanel.add(jButtonInfo, null);
  }
	/**
	 * Finds the clicked box by comparing the action command with the same lang strings used as the
	 * box texts. A JCheckBox with no explicit action command reports its text, which is why these
	 * match. Example: clicking ftp while file is on turns ftp on, then clears file, http and
	 * stream. Unchecking a box touches nothing else, so none may be left selected. If two of those
	 * strings were equal, the first matching branch would always win.
	 */
	public void actionPerformed(ActionEvent e) 
  {
		String id = e.getActionCommand();
		System.out.println("id: "+id);
	  if( id.equals(main.lang.getStr("|.MAINW2|")) )
	  {
	  	if( fileCheckBox.isSelected() )
	    {
	      ftpCheckBox.setSelected(false);
	      httpCheckBox.setSelected(false);
	      streamCheckBox.setSelected(false);
	    }
	  }
	  else if( id.equals(main.lang.getStr("|.MAINW3|")) )
	  {
	  	if( ftpCheckBox.isSelected() )
	  	{
	      fileCheckBox.setSelected(false);
	      httpCheckBox.setSelected(false);
	      streamCheckBox.setSelected(false);
	  	}
	  }
	  else if( id.equals(main.lang.getStr("|.MAINW4|")) )
	  {
	  	if( httpCheckBox.isSelected() )
	  	{
	  		ftpCheckBox.setSelected(false);
	  		fileCheckBox.setSelected(false);
	      streamCheckBox.setSelected(false);
	  	}
	  }
	  else if( id.equals(main.lang.getStr("|.MAINW5|")) )
	  {
	    if( streamCheckBox.isSelected() )
	    {
	    	ftpCheckBox.setSelected(false);
	  	  httpCheckBox.setSelected(false);
	      fileCheckBox.setSelected(false);
	    }
	  }
  }
  /**
   * Builds one message from the current field contents, even if unsaved: a heading, then the "on"
   * label with its parsed text, then the "off" label with its parsed text, with blank lines in
   * between. The stored setHldr values are not consulted.
   */
  void jButtonPrev_actionPerformed(ActionEvent e) 
  {
  	System.out.println("Preview...");
  	JOptionPane.showMessageDialog(
  			this, 
  			main.lang.getStr("|.SANN7|") + "\n\n" +
  			  main.lang.getStr("|.SANN8|") + "\n" + 
  			    main.gui.parseAnnVars(onTextField.getText()) + "\n\n" +
  			      main.lang.getStr("|.SANN9|") + "\n" + 
  			        main.gui.parseAnnVars(offTextField.getText()) + "\n"
  					);
  }
  /**
   * Each click creates a new AnnounceInfoDialog owned by main.gui.set and centres it over that
   * window before showing it.
   */
  void jButtonInfo_actionPerformed(ActionEvent e) 
  {
  	System.out.println("Info...");
  	JDialog dlg = new AnnounceInfoDialog(main.gui.set, "", false, main);
  	MainGui.centerWindowOverWindow(dlg, main.gui.set);
    dlg.setVisible(true);
  }
}

/**
 * Forwards the info button's events to jButtonInfo_actionPerformed on the panel it was built with.
 */
class SetPan_Announce_jButtonInfo_actionAdapter implements java.awt.event.ActionListener {
  SetPan_Announce adaptee;
  SetPan_Announce_jButtonInfo_actionAdapter(SetPan_Announce adaptee) { this.adaptee = adaptee; }
  public void actionPerformed(java.awt.event.ActionEvent e) { adaptee.jButtonInfo_actionPerformed(e); }
}

/**
 * Forwards the preview button's events to jButtonPrev_actionPerformed on the panel it was built
 * with.
 */
class SetPan_Announce_jButtonPrev_actionAdapter implements java.awt.event.ActionListener {
  SetPan_Announce adaptee;
  SetPan_Announce_jButtonPrev_actionAdapter(SetPan_Announce adaptee) { this.adaptee = adaptee; }
  public void actionPerformed(java.awt.event.ActionEvent e) { adaptee.jButtonPrev_actionPerformed(e); }
}
