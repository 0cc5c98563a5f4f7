/*
 * Dialog for editing stream settings held in main.setHldr: the connection limit, optional data and
 * time limits, the frame rate, and sound and balloon alerts. jbInit builds nested BorderLayout
 * panels, then loads each control from the settings, turning the stored sleep in ms into a frame
 * rate for the slider. Checkbox and slider events reach the dialog through small adapter classes
 * that only forward them. OK parses and clamps the text fields and writes every value back only
 * when all of them parsed. Cancel just disposes, so nothing is saved until OK succeeds.
 */
package dordalix.gui;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;

import dordalix.Main;

public class StreamXtraDialog extends JDialog{

	private static final long serialVersionUID = -1254791830395514662L;
	JPanel panel1 = new JPanel();
  JPanel jPanel1 = new JPanel();
  JPanel jPanel2 = new JPanel();
  JButton jButton_ok = new JButton();
  JButton jButton_cancel = new JButton();
  JLabel jLabel_conn = new JLabel();
  JPanel jPanel6 = new JPanel();
  JPanel jPanel4 = new JPanel();
  JTextField jTextField_conn = new JTextField();
  JLabel jLabel3 = new JLabel();
  JPanel jPanel5 = new JPanel();
  JPanel jPanel9 = new JPanel();
  JLabel jLabel_kb = new JLabel();
  JTextField jTextField_data = new JTextField();
  JPanel jPanel8 = new JPanel();
  JCheckBox jCheckBox_data = new JCheckBox();
  JPanel jPanel7 = new JPanel();
  JPanel jPanel3 = new JPanel();
  JLabel jLabel_s = new JLabel();
  JTextField jTextField_time = new JTextField();
  JPanel jPanel10 = new JPanel();
  JCheckBox jCheckBox_time = new JCheckBox();
  JPanel jPanel11 = new JPanel();
  JPanel jPanel12 = new JPanel();
  JPanel jPanel13 = new JPanel();
  JPanel jPanel14 = new JPanel();
  JPanel jPanel15 = new JPanel();
  JLabel jLabel_rate = new JLabel();
  /**
   * Range is 1 to 30 frames per second, starting at 22. That range bounds the saved sleep to
   * between 1000/30 ≈ 33 ms and 1000 ms.
   */
  JSlider jSlider_rate = new JSlider(JSlider.HORIZONTAL,1, 30, 22);
  JTextField jTextField_rate = new JTextField();
  JLabel jLabel_fps = new JLabel();
  JCheckBox sound = new JCheckBox();
  JCheckBox ballon = new JCheckBox();
  Main main;

  /**
   * main is stored before jbInit because jbInit dereferences it at once. If jbInit throws, the
   * trace is printed and pack is skipped, so the dialog is left partly built instead of failing
   * the caller.
   */
  public StreamXtraDialog(JDialog dialog, String title, boolean modal, Main main) {
    super(dialog, title, modal);
    this.main = main;
    try {
      jbInit();

      pack();

    }catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  private void jbInit() throws Exception {
  	// A null image is skipped, so the dialog keeps its default icon.
  	if(main.iconImage!=null){
  		this.setIconImage(main.iconImage);
  	}
  		
    this.setTitle(main.lang.getStr("|.SOUT6|"));
    
    panel1.setLayout(new BorderLayout());
    jPanel1.setLayout(new BorderLayout());
    jButton_ok.setText(main.lang.getStr("|.SBTN0|"));
    jButton_ok.addActionListener(new dordalix.gui.StreamXtraDialog_jButton_ok_actionAdapter(this));
    jButton_cancel.setText(main.lang.getStr("|.SBTN1|"));
    jButton_cancel.addActionListener(new dordalix.gui.StreamXtraDialog_jButton_cancel_actionAdapter(this));
    jLabel_conn.setText(main.lang.getStr("|.SOSTR11|") + " ");
    jPanel6.setLayout(new BorderLayout());
    jTextField_conn.setHorizontalAlignment(SwingConstants.RIGHT);
    jTextField_conn.setColumns(3);
    jLabel3.setText(" ");
    jPanel5.setLayout(new BorderLayout());
    jPanel9.setLayout(new BorderLayout());
    jLabel_kb.setText("kB");
    jTextField_data.setHorizontalAlignment(SwingConstants.RIGHT);
    jTextField_data.setColumns(6);
    jCheckBox_data.setText(main.lang.getStr("|.SOSTR12|") + " ");
    jCheckBox_data.addActionListener(new dordalix.gui.StreamXtraDialog_jCheckBox_data_actionAdapter(this));
    jPanel7.setLayout(new BorderLayout());
    jPanel3.setLayout(new BorderLayout());
    jLabel_s.setText("s");
    jTextField_time.setHorizontalAlignment(SwingConstants.RIGHT);
    jTextField_time.setColumns(6);
    jCheckBox_time.setText(main.lang.getStr("|.SOSTR13|") + " ");
    jCheckBox_time.addActionListener(new dordalix.gui.StreamXtraDialog_jCheckBox_time_actionAdapter(this));
    jPanel11.setLayout(new BorderLayout());
    jPanel12.setLayout(new BorderLayout());
    jPanel13.setLayout(new BorderLayout());
    jPanel14.setLayout(new BorderLayout());
    jLabel_rate.setText(main.lang.getStr("|.SOSTR14|") + " ");
    // The rate field is display only: it is not editable, but it stays enabled so it is not greyed
    // out.
    jTextField_rate.setEnabled(true);
    jTextField_rate.setEditable(false);
    jTextField_rate.setHorizontalAlignment(SwingConstants.CENTER);
    jTextField_rate.setColumns(3);
    jLabel_fps.setText(main.lang.getStr("|.SOSTR20|"));
    // The listener is attached before the slider value is loaded, so the setValue below also
    // updates the rate field whenever the loaded value differs from 22.
    jSlider_rate.addChangeListener(new dordalix.gui.StreamXtraDialog_jSlider_rate_changeAdapter(this));
    // OK and Cancel sit at the bottom right. The top holds, going down: a one-space spacer label,
    // the connection row, the data-limit row, the time-limit row, the sound and balloon
    // checkboxes, the rate row and a CPU note.
    this.getContentPane().add(panel1);
    panel1.add(jPanel1, BorderLayout.SOUTH);
    jPanel1.add(jPanel2, BorderLayout.EAST);
    jPanel2.add(jButton_ok, null);
    jPanel2.add(jButton_cancel, null);
    panel1.add(jPanel6,  BorderLayout.NORTH);
    jPanel6.add(jLabel3, BorderLayout.NORTH);
    jPanel6.add(jPanel5,  BorderLayout.CENTER);
    jPanel5.add(jPanel4,  BorderLayout.WEST);
    jPanel4.add(jLabel_conn, null);
    jPanel4.add(jTextField_conn, null);
    jPanel6.add(jPanel9, BorderLayout.SOUTH);
    jPanel9.add(jPanel3, BorderLayout.NORTH);
    jPanel3.add(jPanel7, BorderLayout.WEST);
    jPanel7.add(jPanel8, BorderLayout.CENTER);
    jPanel8.add(jCheckBox_data, null);
    jPanel8.add(jTextField_data, null);
    jPanel8.add(jLabel_kb, null);
    jPanel9.add(jPanel12,  BorderLayout.CENTER);
    jPanel12.add(jPanel11, BorderLayout.WEST);
    jPanel11.add(jPanel10, BorderLayout.CENTER);
    jPanel10.add(jCheckBox_time, null);
    jPanel10.add(jTextField_time, null);
    jPanel10.add(jLabel_s, null);
    jPanel9.add(jPanel13,  BorderLayout.SOUTH);
    jPanel13.add(jPanel14,  BorderLayout.NORTH);
    
    JPanel cpuInfoPan = new JPanel();
    JLabel cpuInfo = new JLabel(main.lang.getStr("|.SOSTR15|"));
    cpuInfoPan.add(cpuInfo);
    jPanel13.add(cpuInfoPan,  BorderLayout.CENTER);
    
    sound.setText(main.lang.getStr("|.SOSTR16|"));
    JPanel soundPan = new JPanel();
    soundPan.setLayout(new BorderLayout());
    JPanel ssPan = new JPanel();
    ssPan.add(sound);
    soundPan.add(ssPan,  BorderLayout.WEST);
    JPanel pan = new JPanel();
    pan.setLayout(new BorderLayout());
    pan.add(soundPan,  BorderLayout.NORTH);
    
    JPanel pan_ballon = new JPanel();
    ballon.setText(main.lang.getStr("|.SOSTR17|"));
    ballon.setSelected(main.setHldr.isStream_ballonAlert());
    pan_ballon.add(ballon);
    pan.add(pan_ballon,  BorderLayout.WEST);
    
    jPanel14.add(pan,  BorderLayout.NORTH);
    jPanel14.add(jPanel15,  BorderLayout.WEST);
    jPanel15.add(jLabel_rate, null);
    jPanel15.add(jSlider_rate, null);
    jPanel15.add(jTextField_rate, null);
    jPanel15.add(jLabel_fps, null);
    
    // Settings store a sleep in ms, so it is turned into frames per second. For example, 45 ms
    // gives 1000/45 = 22.2, which rounds to 22, and 2000 ms gives 0.5, which rounds to 1. The
    // slider keeps its own value within 1..30, and the field shows that value.
    int fps = Math.round(1000f/main.setHldr.getStream_ImgProdSleep());
    jSlider_rate.setValue(fps);
    // Needed when the value passed to setValue equals the slider's current one, because setValue
    // then fires no change event and the field would stay empty.
    jTextField_rate.setText(jSlider_rate.getValue() + "");
    
    jTextField_data.setText(main.setHldr.getStream_datalimit() + "");
    jTextField_time.setText(main.setHldr.getStream_timelimit() + "");
    
    jCheckBox_data.setSelected(main.setHldr.getStream_data());
    jCheckBox_time.setSelected(main.setHldr.getStream_time());
    sound.setSelected(main.setHldr.getStream_soundAlert());
    
    jTextField_conn.setText(main.setHldr.getStream_maxcon() + "");
    
    // setSelected fires no ActionEvent, so the enabled state of each limit field and its unit
    // label is set here to match the loaded checkbox. After this, the two checkbox handlers keep
    // them in step.
    jTextField_data.setEnabled(jCheckBox_data.isSelected());
    jLabel_kb.setEnabled(jCheckBox_data.isSelected());
    jTextField_time.setEnabled(jCheckBox_time.isSelected());
    jLabel_s.setEnabled(jCheckBox_time.isSelected());
    
  }

  /**
   * The field keeps its text while disabled, and the OK handler still parses it.
   */
  void jCheckBox_data_actionPerformed(ActionEvent e) {
    jTextField_data.setEnabled(jCheckBox_data.isSelected());
    jLabel_kb.setEnabled(jCheckBox_data.isSelected());
  }

  void jCheckBox_time_actionPerformed(ActionEvent e) {
    jTextField_time.setEnabled(jCheckBox_time.isSelected());
    jLabel_s.setEnabled(jCheckBox_time.isSelected());
  }

  /**
   * Copies the slider value, always 1 to 30, into the read-only rate field on every change,
   * including while the user is dragging.
   */
  void jSlider_rate_stateChanged(ChangeEvent e) {
    JSlider source = (JSlider)e.getSource();
    int value = source.getValue();
    jTextField_rate.setText(value+"");
  }
  
  /**
   * Each text field is parsed on its own. A failure shows an error box and sets error, so three
   * bad fields give three boxes. Parsed values are clamped rather than rejected. Disabled limit
   * fields are parsed too, so bad text there also blocks saving.
   */
  void jButton_ok_actionPerformed(ActionEvent e) {
    System.out.println("ok");
    
    boolean error = false;
    
    // These defaults are never saved: they are kept only when parsing fails, and then error stops
    // the write.
    int conn = 10;
    try{
    	conn = Integer.parseInt(jTextField_conn.getText());
    	// Clamped to 1..30: for example, 0 becomes 1 and 50 becomes 30.
    	if(conn<1){
    		conn = 1;
    	}
      if(conn>30){
        conn = 30;
      }
    }catch(Exception ee){
    	JOptionPane.showMessageDialog(this, main.lang.getStr("|.POPERSTRM1|"), "Error", JOptionPane.ERROR_MESSAGE);
    	error = true;
    }
    
    int time = 60;
    try{
      time = Integer.parseInt(jTextField_time.getText());
      // Time and data only have a lower bound of 1. Large values pass through unchanged.
      if(time<1){
    	  time = 1;
      }
    }catch(Exception ee){
      JOptionPane.showMessageDialog(this, main.lang.getStr("|.POPERSTRM1|"), "Error", JOptionPane.ERROR_MESSAGE);
      error = true;
    }
    
    int data = 2048;
    try{
      data = Integer.parseInt(jTextField_data.getText());
      if(data<1){
    	  data = 1;
      }
    }catch(Exception ee){
      JOptionPane.showMessageDialog(this, main.lang.getStr("|.POPERSTRM1|"), "Error", JOptionPane.ERROR_MESSAGE);
      error = true;
    }
    
    int fps = jSlider_rate.getValue();
    // Inverse of the load conversion. 22 fps gives 1000/22 = 45.45, stored as 45 ms, and loading
    // 45 ms gives 22 again, so an untouched slider round-trips.
    int delay = Math.round(1000f/fps);
    System.out.println("delay: " + delay);
    System.out.println("fps: " + fps);
    
    // On any error the dialog stays open with nothing written, so the user can correct the fields.
    if(!error){
      main.setHldr.setStream_ImgProdSleep(delay);
      main.setHldr.setStream_datalimit(data);
      main.setHldr.setStream_data(jCheckBox_data.isSelected());
      main.setHldr.setStream_timelimit(time);
      main.setHldr.setStream_time(jCheckBox_time.isSelected());
      main.setHldr.setStream_maxcon(conn);
      main.setHldr.setStream_soundAlert(sound.isSelected());
      main.setHldr.setStream_ballonAlert(ballon.isSelected());
      
      dispose();
    }
    
  }

  /**
   * Closes without touching main.setHldr, so any edits are dropped.
   */
  void jButton_cancel_actionPerformed(ActionEvent e) {
    System.out.println("cancel");
    dispose();
  }

}

/**
 * Forwards OK clicks to the dialog's package-private handler. The four adapters below do the same
 * for Cancel, the two limit checkboxes and the slider.
 */
class StreamXtraDialog_jButton_ok_actionAdapter implements java.awt.event.ActionListener {
  StreamXtraDialog adaptee;
  StreamXtraDialog_jButton_ok_actionAdapter(StreamXtraDialog adaptee) { this.adaptee = adaptee; }
  public void actionPerformed(java.awt.event.ActionEvent e) { adaptee.jButton_ok_actionPerformed(e); }
}

class StreamXtraDialog_jButton_cancel_actionAdapter implements java.awt.event.ActionListener {
  StreamXtraDialog adaptee;
  StreamXtraDialog_jButton_cancel_actionAdapter(StreamXtraDialog adaptee) { this.adaptee = adaptee; }
  public void actionPerformed(java.awt.event.ActionEvent e) { adaptee.jButton_cancel_actionPerformed(e); }
}

class StreamXtraDialog_jCheckBox_data_actionAdapter implements java.awt.event.ActionListener {
  StreamXtraDialog adaptee;
  StreamXtraDialog_jCheckBox_data_actionAdapter(StreamXtraDialog adaptee) { this.adaptee = adaptee; }
  public void actionPerformed(java.awt.event.ActionEvent e) { adaptee.jCheckBox_data_actionPerformed(e); }
}

class StreamXtraDialog_jCheckBox_time_actionAdapter implements java.awt.event.ActionListener {
  StreamXtraDialog adaptee;
  StreamXtraDialog_jCheckBox_time_actionAdapter(StreamXtraDialog adaptee) { this.adaptee = adaptee; }
  public void actionPerformed(java.awt.event.ActionEvent e) { adaptee.jCheckBox_time_actionPerformed(e); }
}

class StreamXtraDialog_jSlider_rate_changeAdapter implements javax.swing.event.ChangeListener {
  StreamXtraDialog adaptee;
  StreamXtraDialog_jSlider_rate_changeAdapter(StreamXtraDialog adaptee) { this.adaptee = adaptee; }
  public void stateChanged(javax.swing.event.ChangeEvent e) { adaptee.jSlider_rate_stateChanged(e); }
}
