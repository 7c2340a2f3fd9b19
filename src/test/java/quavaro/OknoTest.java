/*
 * Drives the main window on the Swing event thread: the board, tree list and buttons are found by
 * type and button text, and the board is clicked at pixel positions. Actions that open a modal
 * dialog are started with invokeLater, because a modal dialog blocks the event task that opened
 * it. The test thread then polls for the dialog with Pomoc.dialog and answers it in a fresh naEdt
 * task. After each test every frame is disposed, including one shown by Program.main.
 */
package quavaro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static quavaro.Pomoc.klik;
import static quavaro.Pomoc.naEdt;
import static quavaro.Pomoc.znajdz;

import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class OknoTest {
    /**
     * Set by czesci and read inside the lambdas passed to naEdt, which cannot assign local
     * variables.
     */
    private Okno okno;
    private Plansza plansza;
    private Lista lista;

    /** Takes the window's parts and paints its board once at a known size. */
    private void czesci(Okno o) {
        okno = o;
        // A null text makes znajdz return the first component of the type, whatever its text.
        plansza = znajdz(okno.getContentPane(), Plansza.class, null);
        lista = znajdz(okno.getContentPane(), Lista.class, null);
        // The pixel positions clicked in these tests assume the 600x400 size set by maluj.
        Pomoc.maluj(plansza);
    }

    /**
     * Returns null when no button under the content pane has exactly this text.
     */
    private AbstractButton przycisk(String tekst) {
        return znajdz(okno.getContentPane(), AbstractButton.class, tekst);
    }

    @AfterEach
    void zamknij() throws Exception {
        // Disposal runs on the event thread like every other window access in these tests.
        naEdt(() -> {
            for (Frame f : Frame.getFrames())
                f.dispose();
        });
    }

    @Test
    void startBudujeOkno() throws Exception {
        naEdt(() -> {
            czesci(new Okno());
            assertEquals("Graficzna reprezentacja hipergrafu", okno.getTitle());
            // The list shows the board's own hypergraph object, not a copy, so changes on the
            // board appear in the list.
            assertSame(plansza.getHipergraf(), lista.getModel());
            // The label is passed as the message, so a failure names the missing button.
            for (String t : new String[] {"Otwórz", "Zapisz", "triangulacja", "otoczka wypukła", "krawedzie specjalne",
                    "Dodaj hiperkrawędź", "Usuń hiperkrawędź", "Wierzchołki", "Hiperkrawędzie"})
                assertNotNull(przycisk(t), t);
        });
    }

    @Test
    void dodanieIUsuniecieHiperkrawedzi() throws Exception {
        naEdt(() -> {
            czesci(new Okno());
            // In the starting mode a single click on the board adds a vertex, giving the new
            // hyperedge something to be drawn around.
            klik(plansza, 100, 100, 1);
            przycisk("Dodaj hiperkrawędź").doClick();
            assertEquals(1, plansza.getHipergraf().getHiperkrawedzieCount());
            assertTrue(przycisk("Usuń hiperkrawędź").isEnabled());
        });
        // invokeAndWait here would not return until the confirmation dialog closed, and the test
        // thread would never reach the code that answers it.
        SwingUtilities.invokeLater(() -> przycisk("Usuń hiperkrawędź").doClick());
        JOptionPane pytanie = znajdz(Pomoc.dialog(), JOptionPane.class, null);
        // Setting the option pane's value to YES closes the dialog as if the user had confirmed.
        naEdt(() -> pytanie.setValue(JOptionPane.YES_OPTION));
        naEdt(() -> assertEquals(0, plansza.getHipergraf().getHiperkrawedzieCount()));
    }

    @Test
    void przyciskiHiperkrawedziTylkoGdyWybranaHiperkrawedz() throws Exception {
        naEdt(() -> {
            czesci(new Okno());
            klik(plansza, 100, 100, 1);
            klik(plansza, 300, 100, 1);
            klik(plansza, 200, 300, 1);
            przycisk("Dodaj hiperkrawędź").doClick();
            AbstractButton usun = przycisk("Usuń hiperkrawędź");
            AbstractButton tryb = przycisk("Hiperkrawędzie");
            // row 4 is vertex "2)", row 0 the folder of hyperedges
            for (int wiersz : new int[] {4, 0}) {
                lista.setSelectionRow(wiersz);
                // Each click lands on empty board space, so with a vertex or the folder selected
                // it adds a vertex rather than changing a hyperedge.
                klik(plansza, 300, 200 + wiersz * 10, 1);
                assertFalse(usun.isEnabled());
                assertFalse(tryb.isEnabled());
            }
            // Three vertices plus one per loop pass gives 5, which shows both clicks worked in
            // vertex mode.
            assertEquals(5, plansza.getHipergraf().getWierzcholkiCount());

            // leaving a hyperedge for a folder brings the board back to vertex mode
            lista.setSelectionRow(1);
            tryb.doClick();
            lista.setSelectionRow(0);
            klik(plansza, 100, 300, 1);
            // The sixth vertex shows the click was handled in vertex mode even though hyperedge
            // mode had been switched on.
            assertEquals(6, plansza.getHipergraf().getWierzcholkiCount());
        });
    }

    @Test
    void otwarciePlikuPorzucaWyborPoprzedniegoRysunku(@TempDir Path katalog) throws Exception {
        // A separate board writes the file, so the window's own state is untouched until it opens
        // it.
        Plansza zrodlo = Pomoc.plansza();
        klik(zrodlo, 100, 100, 1);
        klik(zrodlo, 300, 100, 1);
        Path plik = katalog.resolve("graf.hip");
        try (PrintWriter wy = new PrintWriter(plik.toFile())) {
            zrodlo.zapiszHipergraf(wy);
        }
        // The window is left with a vertex, a selected hyperedge and hyperedge mode on, all of
        // which opening a file must reset.
        naEdt(() -> {
            czesci(new Okno());
            klik(plansza, 200, 300, 1);
            przycisk("Dodaj hiperkrawędź").doClick();
            przycisk("Hiperkrawędzie").doClick();
        });
        SwingUtilities.invokeLater(() -> przycisk("Otwórz").doClick());
        JFileChooser wybor = znajdz(Pomoc.dialog(), JFileChooser.class, null);
        naEdt(() -> {
            wybor.setSelectedFile(plik.toFile());
            wybor.approveSelection();
        });
        naEdt(() -> {
            // The file's two vertices replace the window's single vertex instead of being added to
            // it.
            assertEquals(2, plansza.getHipergraf().getWierzcholkiCount());
            assertFalse(przycisk("Zapisz").isEnabled());
            assertNull(plansza.getWybrany());
            assertTrue(przycisk("Wierzchołki").isSelected());
            assertFalse(przycisk("Hiperkrawędzie").isEnabled());
            assertFalse(przycisk("Usuń hiperkrawędź").isEnabled());
        });
    }

    @Test
    void zapisDodajeRozszerzenieTakzeWKataloguZHipWNazwie(@TempDir Path katalog) throws Exception {
        // The parent directory's name contains ".hip" but the file name has no extension, so the
        // test sees whether ".hip" is appended.
        Path plik = katalog.resolve("moje.hip.d").resolve("graf");
        Files.createDirectory(plik.getParent());
        naEdt(() -> {
            czesci(new Okno());
            klik(plansza, 100, 100, 1);
        });
        SwingUtilities.invokeLater(() -> przycisk("Zapisz").doClick());
        JFileChooser wybor = znajdz(Pomoc.dialog(), JFileChooser.class, null);
        naEdt(() -> {
            wybor.setSelectedFile(plik.toFile());
            wybor.approveSelection();
        });
        naEdt(() -> assertTrue(Files.exists(katalog.resolve("moje.hip.d").resolve("graf.hip"))));
    }

    @Test
    void zamkniecieZeZmianamiPytaOZapisAAnulowanieZostawiaOkno() throws Exception {
        naEdt(() -> {
            // Program.main is used so the window's close handling is the one the application
            // installs; the loop then picks its showing Okno.
            Program.main(new String[0]);
            for (Frame f : Frame.getFrames())
                if (f instanceof Okno && f.isShowing())
                    czesci((Okno) f);
            // The added vertex is an unsaved change, which is what makes closing ask about saving.
            klik(plansza, 100, 100, 1);
        });
        SwingUtilities.invokeLater(() -> okno.dispatchEvent(new WindowEvent(okno, WindowEvent.WINDOW_CLOSING)));
        JFileChooser zapis = znajdz(Pomoc.dialog(), JFileChooser.class, null);
        naEdt(() -> {
            assertEquals(JFileChooser.SAVE_DIALOG, zapis.getDialogType());
            zapis.cancelSelection();
        });
        // Cancelling the save dialog leaves the window open.
        naEdt(() -> assertTrue(okno.isShowing()));
    }
}
