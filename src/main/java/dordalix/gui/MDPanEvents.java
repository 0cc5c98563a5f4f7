/*
 * Swing panel for browsing the motion event list shared on main: a table of date, time and motion,
 * a thumbnail of the selected event's image, a read-only detail text, and buttons to step, delete,
 * clear and open settings. Navigation from buttons, mouse presses and arrow keys ends in
 * updateMotionEventInfo, which clamps the index, fixes the table selection and refreshes the
 * thumbnail and text. Deleting and clearing remove image files, change main.motionEventList and
 * save it to XML under main.base_path. The small classes at the end forward each listener call to
 * the matching public handler method.
 */
package dordalix.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;

import dordalix.Main;
import dordalix.MotionEventTableModel;

public class MDPanEvents extends JPanel {
  private static final long serialVersionUID = -7810008694303380591L;
  GridBagLayout gridBagLayout1 = new GridBagLayout();
  JScrollPane jScrollPane1 = new JScrollPane();
  JScrollPane jScrollPane_text = new JScrollPane();
  public JTable jTable1;
  JButton jButton_left = new JButton();
  JButton jButton_right = new JButton();
  JButton jButton_clear = new JButton();
  JPanel jPanel_northContainer = new JPanel();
  JPanel jPanel_btnHldr  = new JPanel();
  JTextArea jTextArea1 = new JTextArea();
  /**
   * The thumbnail area; it starts as a 160x120 white placeholder and holds one preview image at a
   * time.
   */
  ImagePanelFlickerFree imgPan;
  JButton jButton_del = new JButton();
  
  Vector<String> colNames = new Vector<String>();
  MotionEventTableModel model;
  
  /**
   * Fixed height for thumbnails; the width is derived from each image's aspect ratio.
   */
  private static final int PREVIEW_IMAGE_HEIGHT = 120;

  Main main;
  private final JButton jButton_settings = new JButton("Settings...");

  /**
   * Exceptions from jbInit are only printed, so a failure leaves the panel partly built rather
   * than stopping construction.
   */
  public MDPanEvents(Main main)
  {
	  this.main = main;
      try{
          jbInit();
      }catch(Exception e){
          e.printStackTrace();
      }
  }
  private void jbInit() throws Exception {

    colNames.add("Date");
    colNames.add("Time");
    colNames.add("Motion (%)");

    model = new MotionEventTableModel(main, colNames);

    jTable1 = new JTable(model);
    jTable1.addMouseListener(new MDPanEvents_jTable1_mouseAdapter(this));
    jTable1.addKeyListener(new MDPanEvents_jTable1_keyAdapter(this));
    jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    // Row height follows the default font size plus 2 pixels, so rows grow with larger fonts.
    jTable1.setRowHeight(this.main.fontDefault.getSize()+2);
    
    this.setLayout(new BorderLayout());
    this.add(jPanel_northContainer, BorderLayout.NORTH);
    jPanel_northContainer.setLayout(gridBagLayout1);

    jButton_left.setText("<<");
    jButton_left.addActionListener(new MDPanEvents_jButton_left_actionAdapter(this));
    jButton_right.setText(">>");
    jButton_right.addActionListener(new MDPanEvents_jButton_right_actionAdapter(this));
    jButton_clear.setText("Clear");
    jButton_clear.addActionListener(new MDPanEvents_jButton_clear_actionAdapter(this));

    jTextArea1.setFont(this.main.fontDefaultMonospace);
    jTextArea1.setText("");
    jTextArea1.setLineWrap(true);
    jTextArea1.setWrapStyleWord(true);
    jTextArea1.setEditable(false);
    jTextArea1.setMargin(new Insets(2, 2, 2, 2));

    jButton_del.setText("Delete");
    jButton_del.addActionListener(new MDPanEvents_jButton_del_actionAdapter(this));

    jPanel_btnHldr.add(jButton_left);
    jPanel_btnHldr.add(jButton_right);
    jPanel_btnHldr.add(jButton_clear);

    // The grid's gridy values set the vertical order: table 0, buttons 1, thumbnail 2, details 3,
    // delete button 4. The add calls run in a different order, but gridy alone decides placement.
    jPanel_northContainer.add(jPanel_btnHldr,  new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
        ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    
    jButton_settings.addActionListener(new ActionListener() {
		
		@Override
		public void actionPerformed(ActionEvent e) {
			System.out.println("Settings!");
			// The settings dialog is owned by the "motion" frame.
			MDPanEventsSettingsDialog dlg = new MDPanEventsSettingsDialog(MDPanEvents.this.main.gui.getFrame("motion")
					, "Limit list size", true, MDPanEvents.this.main);
			dlg.pack();
		    MainGui.centerWindow(dlg);
		    dlg.setVisible(true);
		}
	});
    jPanel_btnHldr.add(jButton_settings);

    imgPan = new ImagePanelFlickerFree(getWhiteImage(), 160, 120);
    imgPan.addMouseListener(new MDPanEvents_imgPan_mouseAdapter(this));
    jPanel_northContainer.add(imgPan, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
        ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));

    jScrollPane1.setViewportView(jTable1);
    jScrollPane1.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
    jScrollPane1.getViewport().setBackground(Color.WHITE);
    // Sizes scale with the font; at size 12 the table area is 360x168 and the text area 360x144.
    jScrollPane1.setPreferredSize(new Dimension(this.main.fontDefault.getSize()*30, this.main.fontDefault.getSize()*14));

    jScrollPane_text.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
    jScrollPane_text.setViewportView(jTextArea1);
    jScrollPane_text.setPreferredSize(new Dimension(this.main.fontDefault.getSize()*30, this.main.fontDefault.getSize()*12));
    jTextArea1.setRows(8);

    jPanel_northContainer.add(jScrollPane_text, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
        , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(7, 0, 0, 0), 0, 0));
    jPanel_northContainer.add(jButton_del,    new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0
        , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 0, 10, 0), 0, 0));
    jPanel_northContainer.add(jScrollPane1,       new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
        ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(15, 0, 0, 0), 0, 0));

    jTable1.revalidate();
    // With events present, the first row is selected and shown at startup; otherwise the blank
    // placeholder stays.
    if(this.main.motionEventList.size()>0)
    {
      jTable1.setRowSelectionInterval(0, 0);
      updateMotionEventInfo(0);
    }
  }


  /**
   * Steps the selection one row up. With no selection it jumps to the last row; at row 0 it stays
   * put and only refreshes. For a 5-row list, sel -1 gives pos 4 and sel 0 keeps pos 0.
   */
  public void jButton_left_actionPerformed(ActionEvent e)
  {
    System.out.println("left");
    int sel = jTable1.getSelectedRow();
    int pos = sel;
    System.out.println("sel row: " + pos);
    System.out.println("data size: " + this.main.motionEventList.size());
    if(sel == -1)
    {
      int i = this.main.motionEventList.size();
      if(i <= 0)
        return;
      jTable1.setRowSelectionInterval(i-1, i-1);
      pos = i-1;
    }
    else
    {
      if(sel >= 1)
      {
        jTable1.setRowSelectionInterval(sel-1, sel-1);
        pos = sel-1;
      }
    }
    // Scrolls the table so the newly selected row is visible.
    Rectangle rect = jTable1.getCellRect(pos, 0, true);
    jTable1.scrollRectToVisible(rect);
    updateMotionEventInfo(pos);
  }


  /**
   * Steps one row down. With no selection it goes to row 0; on the last row it stays and only
   * refreshes.
   */
  public void jButton_right_actionPerformed(ActionEvent e)
  {
    System.out.println("right");
    int sel = jTable1.getSelectedRow();
    int pos = sel;
    System.out.println("sel row: " + pos);
    System.out.println("data size: " + this.main.motionEventList.size());
    if(sel == -1)
    {
      int i = this.main.motionEventList.size();
      if(i <= 0)
        return;
      jTable1.setRowSelectionInterval(0, 0);
      pos = 0;
    }
    else
    {
      if(sel < this.main.motionEventList.size()-1)
      {
        jTable1.setRowSelectionInterval(sel+1, sel+1);
        pos = sel+1;
      }
    }
    Rectangle rect = jTable1.getCellRect(pos, 0, true);
    jTable1.scrollRectToVisible(rect);
    updateMotionEventInfo(pos);

  }

  //***************************************
  //* Refreshes the motion event table and
  //* reloads the text for the currently
  //* selected row
  //***************************************
  public void updateMotionEventTable()
  {
	  jTable1.revalidate();
	  jTable1.repaint();
	  updateMotionEventInfo(jTable1.getSelectedRow());
  }
  
  /**
   * Shows the event at pos after clamping it. On an empty list it shows the blank image and empty
   * text and returns. A negative pos becomes 0 and selects row 0, and a pos past the end becomes
   * the last index, so with 3 events pos 5 shows row 2.
   */
  private void updateMotionEventInfo(int pos)
  {

    if(this.main.motionEventList.size() == 0)
    {
      imgPan.setImage(getWhiteImage());
      jTextArea1.setText("");
      return;
    }
    if(pos<0)
    {
      pos = 0;
      if(this.main.motionEventList.size() >0)
        jTable1.setRowSelectionInterval(0, 0);
    }
    if(pos >= this.main.motionEventList.size() && this.main.motionEventList.size() > 0)
    {
      pos = this.main.motionEventList.size()-1;
      jTable1.setRowSelectionInterval(pos, pos);
    } 
    // A missing image file shows the white placeholder instead of failing; the details text is
    // still filled in.
    File ff = new File(this.main.motionEventList.elementAt(pos).getImage());
    if(ff.exists())
    {
      ImageIcon imgico = new ImageIcon(this.main.motionEventList.elementAt(pos).getImage());
      Dimension imageSize = calculatePreviewImageSize(imgico.getImage());
      imgPan.setImage(imgico.getImage(), imageSize.width,imageSize.height);
      this.revalidate();
    }
    else
      imgPan.setImage(getWhiteImage());
    // Labels are padded with spaces so values line up in the monospace font set in jbInit.
    String text = "";
    text += "Date:               " + this.main.motionEventList.elementAt(pos).getDate() + "\n";
    text += "Time:               " + this.main.motionEventList.elementAt(pos).getTime() + "\n";
    text += "Duration:           " + this.main.motionEventList.elementAt(pos).getDuration() + "ms\n";
    text += "Motion:             " + this.main.motionEventList.elementAt(pos).getMotion() + "%\n";
    text += "Tolerance:          " + this.main.motionEventList.elementAt(pos).getTolerance() + "%\n";
    text += "Sensitivity:        " + this.main.motionEventList.elementAt(pos).getSensitivity() + "%\n";
    text += "Darkness:           " + this.main.motionEventList.elementAt(pos).getDarkness() + "%\n";
    text += "------------------------------\n";
    text += "Actions taken:\n" + this.main.motionEventList.elementAt(pos).getActionString();
    jTextArea1.setText(text);
    // Moving the caret to 0 scrolls the text area back to the top for each new event.
    jTextArea1.setCaretPosition(0);
  }
  
  /**
   * Scales the width to keep the aspect ratio at height 120. A 640x480 image has ratio 0.75,
   * giving width 160; a 1280x720 image has ratio 0.5625, giving 213.33, rounded to 213.
   */
  private Dimension calculatePreviewImageSize(Image img)
  {
      float ratio = (float) img.getHeight(null) / img.getWidth(null);
      int width = Math.round(PREVIEW_IMAGE_HEIGHT / ratio);
      System.out.println("calculatePreviewImageSize() width: " + width);
      return new Dimension(width, PREVIEW_IMAGE_HEIGHT);
  }
  
  
  private BufferedImage getWhiteImage()
  {
	  return getWhiteImage(160, 120);
  }
  /**
   * The larger blank image fills the full-view dialog when there is no image to show.
   */
  private BufferedImage getWhiteImageBig()
  {
	  return getWhiteImage(320, 240);
  }
  /**
   * Uses main.biType as the image type. The black border is drawn at width-1 and height-1 so its
   * right and bottom edges fall inside the image.
   */
  private BufferedImage getWhiteImage(int width, int height)
  {
    BufferedImage bimg = new BufferedImage(width, height, this.main.biType);
    Graphics g = bimg.getGraphics();
    g.setColor(Color.WHITE);
    g.fillRect(0, 0, width, height);
    g.setColor(Color.BLACK);
    g.drawRect(0, 0, width-1, height-1);
    return bimg;
  }

  public void jButton_clear_actionPerformed(ActionEvent e)
  {
    System.out.println("clear");
    int ans = JOptionPane.showConfirmDialog(this, "Are you sure you want to clear the list of events?", "Sure?", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
    // Image files are removed first, then the list is cleared, and the empty list is saved to XML.
    if(ans==JOptionPane.YES_OPTION){
        // Image files are deleted one by one; the result of delete is not checked, so an
        // undeletable file does not stop the list from being cleared.
        for(int i=0; i<this.main.motionEventList.size(); i++)
        {
          String file = this.main.motionEventList.elementAt(i).getImage();
          File f = new File(file);
          f.delete();
        }
        this.main.motionEventList.clear();
        jTable1.clearSelection();
        jTable1.revalidate();
        this.main.motionEventList.savetoXML(this.main.base_path);
        imgPan.setImage(getWhiteImage());
        jTextArea1.setText("");
    }
  }

  /**
   * With nothing selected, sel stays -1 and delete ignores it.
   */
  public void jButton_del_actionPerformed(ActionEvent e) 
  {
    System.out.println("del");
    int sel = jTable1.getSelectedRow();

    System.out.println("sel row: " + sel);
    System.out.println("data size: " + this.main.motionEventList.size());

    // selected row may lie past the end of the list
    if(sel > this.main.motionEventList.size()-1)
    {
      sel = this.main.motionEventList.size()-1;
      System.out.println("adjusting sel to : " + sel);
    }
    delete(sel);
  }
 
   /**
    * Removes the image file, then the list entry, then saves to XML, and only then rereads the
    * table selection. Because the test is >= size-1, selecting the last remaining row or beyond
    * resets the selection to the last index; with 3 events and row 2 deleted, pos becomes 1. An
    * emptied list gives pos -1, and updateMotionEventInfo then shows the blank state.
    */
   public void delete(int pos)
   {
     if(pos != -1)
     {
       String file = this.main.motionEventList.elementAt(pos).getImage();
       File f = new File(file);
       f.delete();

       this.main.motionEventList.removeElementAt(pos);
       jTable1.revalidate();
       this.main.motionEventList.savetoXML(this.main.base_path);

       pos = jTable1.getSelectedRow();
       // keep the selection within the shortened list
       if(pos >= this.main.motionEventList.size()-1)
       {
         pos = this.main.motionEventList.size()-1;
         System.out.println("-1");
         if(pos >= 0)
         {
           if(this.main.motionEventList.size() > 0)
             jTable1.setRowSelectionInterval(pos, pos);
         }
       }
       updateMotionEventInfo(pos);
     }

   }

  /**
   * Refreshes the details for whatever row the table reports as selected after the press.
   */
  public void jTable1_mousePressed(MouseEvent e)
  {
    int pos = jTable1.getSelectedRow();
    updateMotionEventInfo(pos);
  }

  /**
   * Acting on key release means the table has already moved its selection for Up and Down. The
   * Delete key removes the selected row at once, with no confirmation, unlike Clear.
   */
  public void jTable1_keyReleased(KeyEvent e)
  {
    System.out.println("Key: " + e.getKeyCode());
    if(e.getKeyCode() == KeyEvent.VK_UP || e.getKeyCode() == KeyEvent.VK_DOWN)
    {
      int pos = jTable1.getSelectedRow();
      updateMotionEventInfo(pos);
    }
    else if(e.getKeyCode() == KeyEvent.VK_DELETE)
    {
      int pos = jTable1.getSelectedRow();
      delete(pos);
    }
  }

  /**
   * Opens a modal dialog showing the selected event's image at full size, read with ImageIO. With
   * no selection, an empty list or a missing file, it shows the 320x240 blank image. Any exception
   * is printed.
   */
  public void imgPan_mousePressed(MouseEvent e) 
  {
    System.out.println("mouse on image");
    try
    {
      final JDialog dlg = new JDialog();

      int pos = jTable1.getSelectedRow();
      BufferedImage bimg = null;
      if(pos != -1 && this.main.motionEventList.size() > 0)
      {
	File ff = new File(this.main.motionEventList.elementAt(pos).getImage());
        if(ff.exists())
          bimg = ImageIO.read(new File(this.main.motionEventList.elementAt(pos).getImage()));
        else
          bimg = getWhiteImageBig();
      }
      else
        bimg = getWhiteImageBig();
      final ImagePanel impn = new ImagePanel(bimg);

      if(this.main.iconImage != null)
        dlg.setIconImage(this.main.iconImage);
      dlg.getContentPane().setLayout(new BorderLayout());
      dlg.getContentPane().add(impn, BorderLayout.CENTER);
      JButton btn = new JButton("Close");
      btn.addActionListener(new ActionListener() {
        @Override
		public void actionPerformed(ActionEvent ee) {
          impn.discard();
          dlg.dispose();
        }
      });
      // With DO_NOTHING_ON_CLOSE, the window listener below is the only close path, so discard
      // runs before dispose whether the user clicks Close or the window button.
      dlg.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
      dlg.addWindowListener(new WindowAdapter() {
        @Override
		public void windowClosing(WindowEvent e)
        {
          impn.discard();
          dlg.dispose();
        }
      });
      dlg.getContentPane().add(btn, BorderLayout.SOUTH);

      if(pos != -1 && this.main.motionEventList.size() > 0)
        dlg.setTitle(this.main.motionEventList.elementAt(pos).getDate() + " " + this.main.motionEventList.elementAt(pos).getTime());
      dlg.pack();
      MainGui.centerWindowOverWindow(dlg,this.main.gui.getFrame("motion"));
      // Modality is set before setVisible, so setVisible blocks until the dialog is closed;
      // always-on-top follows the user setting.
      dlg.setModal(true);
      dlg.setAlwaysOnTop(this.main.setHldr.getAlwaysOnTop());
      dlg.toFront();
      dlg.setVisible(true);
    }
    catch(Exception ex)
    {
    	ex.printStackTrace();
    }

  }
}

/**
 * This class and the adapters after it each keep a reference to the panel and forward a single
 * event to its handler method.
 */
class MDPanEvents_jTable1_mouseAdapter extends java.awt.event.MouseAdapter {
  MDPanEvents adaptee;
  MDPanEvents_jTable1_mouseAdapter(MDPanEvents adaptee) { this.adaptee = adaptee; }
  public void mousePressed(java.awt.event.MouseEvent e) { adaptee.jTable1_mousePressed(e); }
}

class MDPanEvents_jTable1_keyAdapter extends java.awt.event.KeyAdapter {
  MDPanEvents adaptee;
  MDPanEvents_jTable1_keyAdapter(MDPanEvents adaptee) { this.adaptee = adaptee; }
  public void keyReleased(java.awt.event.KeyEvent e) { adaptee.jTable1_keyReleased(e); }
}

class MDPanEvents_jButton_left_actionAdapter implements java.awt.event.ActionListener {
  MDPanEvents adaptee;
  MDPanEvents_jButton_left_actionAdapter(MDPanEvents adaptee) { this.adaptee = adaptee; }
  public void actionPerformed(java.awt.event.ActionEvent e) { adaptee.jButton_left_actionPerformed(e); }
}

class MDPanEvents_jButton_right_actionAdapter implements java.awt.event.ActionListener {
  MDPanEvents adaptee;
  MDPanEvents_jButton_right_actionAdapter(MDPanEvents adaptee) { this.adaptee = adaptee; }
  public void actionPerformed(java.awt.event.ActionEvent e) { adaptee.jButton_right_actionPerformed(e); }
}

class MDPanEvents_jButton_clear_actionAdapter implements java.awt.event.ActionListener {
  MDPanEvents adaptee;
  MDPanEvents_jButton_clear_actionAdapter(MDPanEvents adaptee) { this.adaptee = adaptee; }
  public void actionPerformed(java.awt.event.ActionEvent e) { adaptee.jButton_clear_actionPerformed(e); }
}

class MDPanEvents_jButton_del_actionAdapter implements java.awt.event.ActionListener {
  MDPanEvents adaptee;
  MDPanEvents_jButton_del_actionAdapter(MDPanEvents adaptee) { this.adaptee = adaptee; }
  public void actionPerformed(java.awt.event.ActionEvent e) { adaptee.jButton_del_actionPerformed(e); }
}

class MDPanEvents_imgPan_mouseAdapter extends java.awt.event.MouseAdapter {
  MDPanEvents adaptee;
  MDPanEvents_imgPan_mouseAdapter(MDPanEvents adaptee) { this.adaptee = adaptee; }
  public void mousePressed(java.awt.event.MouseEvent e) { adaptee.imgPan_mousePressed(e); }
}
