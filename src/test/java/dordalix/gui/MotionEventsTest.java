/*
 * Tests the motion events panel over a fresh folder for each test. Three events are saved first,
 * with black 320x180 PNGs for events 0 and 2 and no file for event 1. The program is then started
 * over that folder and its events panel is kept. Tests drive table selection, key releases, the
 * arrow, delete and clear buttons, the full-image dialog and the list-limit dialog. They check
 * both the panel and the list reloaded from disk through stored(). After each test every window is
 * disposed and the tray icon is removed.
 */
package dordalix.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import dordalix.Main;
import dordalix.MotionEvent;
import dordalix.MotionEventList;

/**
 * The motion events window over events stored in the program's folder. Event 1 has lost
 * its image file; events 0 and 2 have theirs.
 */
public class MotionEventsTest
{
  File folder;
  File[] images = new File[3];
  Main main;
  MDPanEvents pan;

  @Before
  public void startWithStoredEvents() throws Exception
  {
    folder = Gui.newFolder();
    MotionEventList stored = new MotionEventList();
    for(int i = 0; i < 3; i++){
      // The path is stored in the event even when no file is written, which gives event 1 its
      // missing image.
      images[i] = new File(folder, "event" + i + ".png");
      if(i != 1)
        ImageIO.write(new BufferedImage(320, 180, BufferedImage.TYPE_INT_RGB), "png", images[i]);
      // The second argument, 10 + i, appears in the table's third column; row 1 shows 11.
      MotionEvent ev = new MotionEvent(1000, 10 + i, 5, 50, "\nmail sent", images[i].getPath(), 3);
      // Each event gets its own date, so rows and detail texts can be told apart.
      ev.setDate("2026-12-0" + (i + 1));
      stored.add(ev);
    }
    // Saved with a trailing separator, the same form Gui.start gives base_path, so the program
    // loads this list.
    stored.savetoXML(folder.getPath() + File.separator);
    main = Gui.start(folder);
    pan = main.gui.mdPanEvents;
  }

  @After
  public void stop() throws Exception
  {
    Gui.stop(main);
  }

  /**
   * Reads the list back from disk, so tests check what was saved rather than the list in memory.
   */
  int stored()
  {
    return MotionEventList.loadfromXML(main.base_path).size();
  }

  void key(int code) throws Exception
  {
    // Calls the panel's handler directly with a key-released event, so the table's own key
    // bindings never move the selection.
    Gui.onEdt(() -> pan.jTable1_keyReleased(new KeyEvent(pan.jTable1, KeyEvent.KEY_RELEASED, 0, 0, code, KeyEvent.CHAR_UNDEFINED)));
  }

  @Test
  public void tableListsEventsAndSelectionShowsPreviewAndDetails() throws Exception
  {
    assertEquals(3, pan.jTable1.getRowCount());
    assertEquals("2026-12-02", pan.jTable1.getValueAt(1, 0));
    assertEquals(11, pan.jTable1.getValueAt(1, 2));
    // The first event is shown at the start: 320x180 at 120 high is 213 wide.
    assertEquals(213, pan.imgPan.width);
    assertTrue(pan.jTextArea1.getText().contains("2026-12-01"));

    // The handler is called with null, so it must read the table's selection and not the event.
    // Event 1 has no file, so the preview is a white image, as the pixel at (80,60) shows.
    Gui.onEdt(() -> { pan.jTable1.setRowSelectionInterval(1, 1); pan.jTable1_mousePressed(null); });
    assertTrue(pan.jTextArea1.getText().contains("2026-12-02"));
    assertEquals(0xFFFFFFFF, ((BufferedImage) pan.imgPan.image).getRGB(80, 60));

    Gui.onEdt(() -> pan.jTable1.setRowSelectionInterval(2, 2));
    // Down on the last row still shows the last event. Its file exists, and the preview is then
    // not a BufferedImage, unlike the missing-file case.
    key(KeyEvent.VK_DOWN);
    assertTrue(pan.jTextArea1.getText().contains("2026-12-03"));
    assertFalse(pan.imgPan.image instanceof BufferedImage);
  }

  @Test
  public void leftAndRightMoveThroughTheList() throws Exception
  {
    // With no selection, Left goes to the last row and Right to the first. Left on row 0 stays
    // there, and three Rights from row 0 stop at row 2.
    Gui.onEdt(() -> { pan.jTable1.clearSelection(); pan.jButton_left.doClick(); });
    assertEquals(2, pan.jTable1.getSelectedRow());
    Gui.onEdt(() -> { pan.jTable1.clearSelection(); pan.jButton_right.doClick(); });
    assertEquals(0, pan.jTable1.getSelectedRow());
    Gui.onEdt(() -> pan.jButton_left.doClick());
    assertEquals(0, pan.jTable1.getSelectedRow());
    Gui.onEdt(() -> { pan.jButton_right.doClick(); pan.jButton_right.doClick(); pan.jButton_right.doClick(); });
    assertEquals(2, pan.jTable1.getSelectedRow());
    assertTrue(pan.jTextArea1.getText().contains("2026-12-03"));

    // With the in-memory list emptied, both buttons leave no selection (-1) instead of selecting a
    // row that does not exist.
    Gui.onEdt(() -> { main.motionEventList.clear(); pan.jTable1.clearSelection(); pan.jButton_left.doClick(); pan.jButton_right.doClick(); });
    assertEquals(-1, pan.jTable1.getSelectedRow());
  }

  @Test
  public void deleteAndClearRemoveEventsAndImages() throws Exception
  {
    // Delete removes the event from the saved list, deletes its image file, and the remaining rows
    // move up.
    Gui.onEdt(() -> { pan.jTable1.setRowSelectionInterval(0, 0); pan.jButton_del.doClick(); });
    assertEquals(2, stored());
    assertFalse(images[0].exists());
    assertEquals("2026-12-02", pan.jTable1.getValueAt(0, 0));

    Gui.onEdt(() -> pan.jTable1.setRowSelectionInterval(1, 1));
    // The Delete key on row 1, now the third stored event, removes it and its file and selects row
    // 0.
    key(KeyEvent.VK_DELETE);
    assertEquals(1, stored());
    assertFalse(images[2].exists());
    assertEquals(0, pan.jTable1.getSelectedRow());

    // Queued with later because the confirm box is modal. No keeps the one event, and Yes empties
    // both memory and disk.
    Gui.later(() -> pan.jButton_clear.doClick());
    Gui.answer(JOptionPane.NO_OPTION);
    Gui.onEdt(() -> {});
    assertEquals(1, main.motionEventList.size());
    Gui.later(() -> pan.jButton_clear.doClick());
    Gui.answer(JOptionPane.YES_OPTION);
    Gui.onEdt(() -> {});
    assertEquals(0, main.motionEventList.size());
    assertEquals(0, stored());
  }

  @Test
  public void clickingThePreviewOpensTheFullImage() throws Exception
  {
    // Runs twice: once closed by the dialog's button and once by a window-closing event. Both must
    // dispose the dialog.
    for(int close = 0; close < 2; close++){
      Gui.later(() -> pan.imgPan_mousePressed(null));
      JDialog dlg = Gui.window(JDialog.class);
      assertEquals("2026-12-01 " + main.motionEventList.elementAt(0).getTime(), dlg.getTitle());
      // The full view shows the image at its own width, 320, not the preview's 213.
      assertEquals(320, Gui.find(dlg, ImagePanel.class).getPreferredSize().width);
      if(close == 0)
        Gui.onEdt(() -> Gui.find(dlg, JButton.class).doClick());
      else
        Gui.onEdt(() -> dlg.dispatchEvent(new WindowEvent(dlg, WindowEvent.WINDOW_CLOSING)));
      assertFalse(dlg.isDisplayable());
    }
  }

  @Test
  public void limitDropsTheOldestEvents() throws Exception
  {
    // The fourth control in the button holder opens the list-limit dialog.
    Gui.later(() -> ((JButton) pan.jPanel_btnHldr.getComponent(3)).doClick());
    MDPanEventsSettingsDialog dlg = Gui.window(MDPanEventsSettingsDialog.class);
    // A non-number gives the same error text as the other settings dialogs, and the dialog stays
    // open.
    Gui.onEdt(() -> { dlg.jTextField_limit.setText("two"); });
    Gui.later(() -> dlg.jButton_ok.doClick());
    assertEquals(main.lang.getStr("|.POPERSTRM1|"), Gui.answer(JOptionPane.OK_OPTION));
    Gui.onEdt(() -> {});
    assertTrue(dlg.isShowing());

    // A limit of 1 keeps only the last stored event and deletes the file of the dropped event 0.
    // Event 1 had no file, and event 2's file stays. The limit is kept in the holder.
    Gui.onEdt(() -> { dlg.jTextField_limit.setText("1"); dlg.jButton_ok.doClick(); });
    assertFalse(dlg.isShowing());
    assertEquals(1, stored());
    assertEquals(1, pan.jTable1.getRowCount());
    assertEquals("2026-12-03", pan.jTable1.getValueAt(0, 0));
    assertFalse(images[0].exists());
    assertTrue(images[2].exists());
    assertEquals(1, main.setHldr.getEventListLimit());
  }
}
