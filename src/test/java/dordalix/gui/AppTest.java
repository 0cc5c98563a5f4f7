/*
 * Tests the whole program. One instance is started per test class in a new temporary folder and
 * shared by all tests, so later assertions see state left by earlier ones. The first test also
 * runs this class's main in a second JVM, which acts as a second copy and exits through the tray.
 * The tray-menu test calls the tray handlers on the event thread and checks the main window and
 * the settings reloaded from disk. The last test checks that a motion event is stamped with the
 * current date and time.
 */
package dordalix.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.SystemTray;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import javax.swing.JOptionPane;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import dordalix.Main;
import dordalix.MotionEvent;
import dordalix.SettingsHolder;

/**
 * The program starts with its main window and tray icon, and the tray menu drives it.
 */
public class AppTest
{
  static File folder;
  static Main main;

  @BeforeClass
  public static void startProgram() throws Exception
  {
    folder = Gui.newFolder();
    // base_path is the .dordalix folder inside the temporary folder. The second copy gets that
    // temporary folder as user.home, and its saved settings are expected at this same path.
    main = Gui.start(new File(folder, ".dordalix"));
  }

  @AfterClass
  public static void stopProgram() throws Exception
  {
    Gui.stop(main);
  }

  /** A second copy of the program, in a process of its own: prints its tray text, then exits by the tray. */
  public static void main(String[] args) throws Exception
  {
    // base_path is left as Main sets it. The parent test reads the copy's save from the first
    // instance's base path.
    Main copy = new Main();
    copy.start();
    // The fixed prefix lets the parent process pick this line out of the copy's output.
    System.out.println("tray text: " + copy.tray.icon.getToolTip());
    // 7 is a marker set just before exit, so finding 7 on disk proves that exit saved the
    // settings.
    copy.setHldr.setStream_maxcon(7);
    copy.tray.exit_actionPerformed(null);
  }

  @Test
  public void startsWithWindowAndTrayAndASecondCopyIsInstance2() throws Exception
  {
    assertTrue(main.gui.isVisible());
    assertTrue(Arrays.asList(SystemTray.getSystemTray().getTrayIcons()).contains(main.tray.icon));
    assertEquals("Dordalix", main.tray.icon.getToolTip());

    // Stderr is merged into stdout, so reading one stream to its end drains all output and the
    // child cannot block on a full pipe.
    Process copy = new ProcessBuilder("java", "-Duser.home=" + folder, "-cp", System.getProperty("java.class.path"),
        AppTest.class.getName()).redirectErrorStream(true).start();
    BufferedReader out = new BufferedReader(new InputStreamReader(copy.getInputStream()));
    String line, text = null;
    // Reads until the copy ends, keeping the last tray line. substring(11) drops the 11-character
    // "tray text: " prefix.
    while((line = out.readLine()) != null)
      if(line.startsWith("tray text: "))
        text = line.substring(11);
    // The first instance is still running, so the copy's tooltip carries the #2 suffix.
    assertEquals("Dordalix #2", text);
    // Exit saved the settings and ended the copy.
    assertEquals(0, copy.waitFor());
    assertEquals(7, SettingsHolder.loadfromXML(main.base_path).getStream_maxcon());
  }

  @Test
  public void trayMenuDrivesTheMainWindow() throws Exception
  {
    TrayIconManager tray = main.tray;
    // onEdt waits for the handler to finish, so the assertion sees the result. Show/hide hides the
    // window because it is visible.
    Gui.onEdt(() -> tray.showhide_actionPerformed(null));
    assertFalse(main.gui.isVisible());
    // A button-1 click with a click count of 2 brings the hidden window back.
    Gui.onEdt(() -> tray.mouseClickEvent(new MouseEvent(main.gui, MouseEvent.MOUSE_CLICKED, 0, InputEvent.BUTTON1_MASK, 0, 0, 2, false)));
    assertTrue(main.gui.isVisible());

    // The state is set first, as a user's click on the checkbox item would, because the handler is
    // called directly and does not toggle the item.
    Gui.onEdt(() -> { tray.ontop.setState(true); tray.ontop_actionPerformed(null); });
    assertTrue(main.gui.jM_V_OnTop.isSelected());
    assertTrue(main.gui.isAlwaysOnTop());
    assertTrue(SettingsHolder.loadfromXML(main.base_path).getAlwaysOnTop());

    // After all four handlers the window's four buttons are selected. Clicking File in the window
    // then clears the tray's file item, so the two stay in step both ways.
    Gui.onEdt(() -> { tray.file_actionPerformed(null); tray.ftp_actionPerformed(null); tray.http_actionPerformed(null); tray.stream_actionPerformed(null); });
    assertTrue(main.gui.jButton_File.isSelected() && main.gui.jButton_Ftp.isSelected());
    assertTrue(main.gui.jButton_Http.isSelected() && main.gui.jButton_Stream.isSelected());
    assertTrue(tray.file.getState() && tray.stream.getState());
    Gui.onEdt(() -> main.gui.jButton_File.doClick());
    assertFalse(tray.file.getState());

    // Each call toggles the motion frame, so two calls bring it back to hidden.
    Gui.onEdt(() -> tray.motion_actionPerformed(null));
    assertTrue(main.gui.getFrame("motion").isVisible());
    Gui.onEdt(() -> tray.motion_actionPerformed(null));
    assertFalse(main.gui.getFrame("motion").isVisible());

    Gui.onEdt(() -> { tray.scheduler.setState(true); tray.scheduler_actionPerformed(null); });
    assertTrue(main.gui.jButton_Sched.isSelected());
    assertTrue(SettingsHolder.loadfromXML(main.base_path).getSchedEnable());

    Gui.onEdt(() -> tray.settings_actionPerformed(null));
    assertTrue(main.gui.set.isShowing());
    // Disposed so the dialog does not stay over the shared instance for later tests.
    Gui.onEdt(() -> main.gui.set.dispose());

    // browsed captures the address the handler prints after "Browse: ", so no browser is opened.
    assertTrue(Gui.browsed(() -> tray.help_actionPerformed(null)).startsWith("http://www.camsoft.example/help/"));

    // The main window's Exit asks first; no keeps the program running.
    Gui.later(() -> main.gui.jM_F_Exit.doClick());
    // The click is queued with later because the confirm box is modal and would block
    // invokeAndWait. The empty onEdt lets the queue drain before the check.
    Gui.answer(JOptionPane.NO_OPTION);
    Gui.onEdt(() -> {});
    assertTrue(main.gui.isVisible());
  }

  @Test
  public void aNewMotionEventCarriesTheDateAndTimeNow() throws Exception
  {
    // The pattern matches getDate, a space and getTime joined, so comparing the strings compares
    // the times.
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    String before = format.format(new Date());
    MotionEvent ev = new MotionEvent(100, 20, 5, 50, "", "img.jpg", 0);
    String after = format.format(new Date());
    String stamp = ev.getDate() + " " + ev.getTime();
    // Equal stamps pass, since the event can be made in the same second as before or after.
    assertTrue(stamp, stamp.compareTo(before) >= 0 && stamp.compareTo(after) <= 0);
  }
}
