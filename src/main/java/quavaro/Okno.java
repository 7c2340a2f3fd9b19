/*
 * Builds the main window of a hypergraph editor. The left column holds the controls and a tree of
 * hyperedges and vertices, and the drawing board Plansza fills the center. Each button and
 * checkbox is backed by an Action that forwards to a private handler, which sets modes, flags or
 * the selection on plansza. Plansza notifies the refresh action after its changes, and refresh
 * rebuilds the tree and re-enables buttons. Tree selection flows back to plansza through
 * JTlistaSelect. The zapisacHipergraf flag, together with plansza.getZapisac(), decides whether
 * closing first offers a save dialog.
 */
package quavaro;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;
import javax.swing.event.MouseInputAdapter;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class Okno extends JFrame {
    private final Container wnetrzeOkna = getContentPane();
    // akcje
    private Action Aotworz, Azapisz, Atriangulacja, Aotoczka, Aspecjalne, 
            ATBwierzcholki, ATBhiperkrawedzie, ABdodajHiperkrawedz, 
            ABusunHiperkrawedz;
    // przyciski i inne kontrolki
    private JButton JBotworz, JBzapisz;
    private JCheckBox JCBtriangulacja, JCBotoczka, JCBspecjalne;
    private JPanel JPopcje;
    private JToggleButton JTBwierzcholki, JTBhiperkrawedzie;
    private JButton JBdodajHiperkrawędź, JBusunHiperkrawędź;
    private ButtonGroup BGrysowanie;
    private JPanel JPsterowanie, JPrysowanie;
    private Lista lista;    // drzewo
    private final JScrollPane JSPlista;
    private final JPanel JPlista, JPwest, JPcenter;
    
    private Action refresh;
    private Plansza plansza;
    /**
     * Set true by each editing handler here, and overwritten by refresh with plansza.getZapisac(),
     * so after any refresh it mirrors plansza's state. It is cleared after a successful open or
     * save, and read in closed().
     */
    private Boolean zapisacHipergraf;
    
    /**
     * Two choosers are kept as fields so each remembers its folder between dialogs;
     * ustawDomyslnyKatalog keeps both pointing at the same folder.
     */
    private JFileChooser zapiszHipergraf, otworzHipergraf;
    
    /**
     * Every Action is created before its button, because a button built from an Action takes its
     * label, tooltip and enabled state from it; refresh is created before plansza gets it as a
     * listener.
     */
    public Okno() {
        // ustawienie wielkości okna do 3/4 wielkości ekranu, 
        // na środku ekranu
        Toolkit zestaw = Toolkit.getDefaultToolkit();
        Dimension rozmiarEkranu = zestaw.getScreenSize();
        int wysEkranu = rozmiarEkranu.height, szerEkranu = rozmiarEkranu.width;
        setTitle("Graficzna reprezentacja hipergrafu");
        // Divides before multiplying for the offsets, so on a 1920x1080 screen the bounds are
        // x=240, y=135, width 1440, height 810, centred with an eighth of the screen on each side.
        setBounds(szerEkranu/8, wysEkranu/8, szerEkranu*3/4, wysEkranu*3/4);
        
        // miejsce do rysowania - główna plansza
        plansza = new Plansza();
        
        // akcje
        Aotworz = new AbstractAction("Otwórz"){
            @Override public void actionPerformed(ActionEvent ae){
                try {
                    // A read error is only logged at SEVERE and nothing is shown to the user; the
                    // tree rebuild at the end of otworzHipergrafKlik is skipped in that case.
                    Okno.this.otworzHipergrafKlik(ae);
                } catch (IOException ex) {
                    Logger.getLogger(Okno.class.getName()).
                            log(Level.SEVERE, null, ex);
                }
                
            }
        };
        Aotworz.putValue(Action.SHORT_DESCRIPTION, 
                "Otwiera zapisany w pliku hipergraf");
        Azapisz = new AbstractAction("Zapisz"){
            @Override public void actionPerformed(ActionEvent ae){
                try {
                    Okno.this.zapiszHipergrafKlik(ae);
                } catch (FileNotFoundException ex) {
                    Logger.getLogger(Okno.class.getName()).
                            log(Level.SEVERE, null, ex);
                }
            }
        };
        Azapisz.putValue(Action.SHORT_DESCRIPTION, 
                "Zapisuje bierzący hipergraf w pliku");
        // Saving starts disabled; refresh enables the button once plansza reports unsaved changes.
        Azapisz.setEnabled(false);
        Atriangulacja = new AbstractAction("triangulacja"){
            @Override public void actionPerformed(ActionEvent ae){
                Okno.this.triangulacja(ae);
            }
        };
        Atriangulacja.putValue(Action.SHORT_DESCRIPTION, 
                "Pokazuje triangulacje wierzchołków");
        Aotoczka = new AbstractAction("otoczka wypukła"){
            @Override public void actionPerformed(ActionEvent ae){
                Okno.this.otoczka(ae);
            }
        };
        Aotoczka.putValue(Action.SHORT_DESCRIPTION, 
                "Pokazuje krawędzie otoczki wypukłej");
        Aspecjalne = new AbstractAction("krawedzie specjalne"){
            @Override public void actionPerformed(ActionEvent ae){
                Okno.this.specjalne(ae);
            }
        };
        Aspecjalne.putValue(Action.SHORT_DESCRIPTION, 
                "pokazuje krawędzie specjalne");
        ATBwierzcholki = new AbstractAction("Wierzchołki") {
            @Override public void actionPerformed(ActionEvent ae) {
                Okno.this.wierzcholkiKlik(ae);
            }
        };
        ATBwierzcholki.putValue(Action.SHORT_DESCRIPTION, 
                "Kliknięcie dodaje wierzchołek, podwójne klikniecie "
                        + "usuwa wierzchołek. Wierzchołek można przesuwać.");
        ATBhiperkrawedzie = new AbstractAction("Hiperkrawędzie") {
            @Override public void actionPerformed(ActionEvent ae) {
                Okno.this.hiperkrawedzieKlik(ae);
            }
        };
        ATBhiperkrawedzie.putValue(Action.SHORT_DESCRIPTION,
                "Kliknięci dodaje wierzchołek do zaznaczonej hiperkrawędzi, "
                        + "podwójne klikniecie usuwa wierzchołek "
                        + "z zaznaczonej hiperkrawędzi.");
        // Hyperedge mode starts disabled; JTlistaSelect enables it only when a hyperedge is
        // selected and the graph has at least one vertex.
        ATBhiperkrawedzie.setEnabled(false);
        ABdodajHiperkrawedz = new AbstractAction("Dodaj hiperkrawędź") {
            @Override public void actionPerformed(ActionEvent ae) {
                Okno.this.dodajHiperkrawedzKlik(ae);
            }
        };
        ABdodajHiperkrawedz.putValue(Action.SHORT_DESCRIPTION, 
                "Dodaje hiperkrawędź do listy");
        ABusunHiperkrawedz = new AbstractAction("Usuń hiperkrawędź") {
            @Override public void actionPerformed(ActionEvent ae) {
                Okno.this.usunHiperkrawedzKlik(ae);
            }
        };
        // Called by plansza after its changes and directly with a null event by the handlers
        // below, which is why it ignores ae.
        refresh = new AbstractAction() {
            @Override public void actionPerformed(ActionEvent ae) {
                // changeModel replaces the tree's nodes, so the selection is restored from the
                // path plansza stored in JTlistaSelect; a changed selection goes back through the
                // selection listener.
                lista.changeModel(plansza.getHipergraf());
                lista.setSelectionPath(plansza.getListaPath());
                // Hyperedge mode and the delete button are usable only while the graph holds at
                // least one hyperedge and one is selected, as in JTlistaSelect.
                if(plansza.getHipergraf().getHiperkrawedzieCount() > 0
                        && plansza.getWybrany() instanceof Hiperkrawedz)
                {
                    JTBhiperkrawedzie.setEnabled(true);
                    JBusunHiperkrawędź.setEnabled(true);
                } else {
                    JTBhiperkrawedzie.setEnabled(false);
                    JBusunHiperkrawędź.setEnabled(false);
                }
                // The save button and the flag both follow plansza, so a true value set by a
                // handler just before calling refresh is replaced by plansza.getZapisac().
                if(plansza.getZapisac()) {
                    zapisacHipergraf = true;
                    JBzapisz.setEnabled(true);
                } else {
                    zapisacHipergraf = false;
                    JBzapisz.setEnabled(false);
                }
            }
        };
        ABusunHiperkrawedz.putValue(Action.SHORT_DESCRIPTION, 
                "Usuwa zaznaczoną hiperkrawędź z listy");
        ABusunHiperkrawedz.setEnabled(false);
        
        // inne rzeczy
        // do otwierania i zapisywania hipergrafów, zeby okno wybierania plików
        // pamiętało ostatnio wybrany folder
        zapiszHipergraf = new JFileChooser();
        // One filter serves both choosers; it lists only files ending in .hip, plus folders for
        // navigation.
        FileNameExtensionFilter filter = new FileNameExtensionFilter(
                "Pliki hipergrafów", "hip");
        zapiszHipergraf.setFileFilter(filter);
        // ustawienie domyślnego folderu na folder, z którego uruchomiono
        // program
        zapiszHipergraf.setCurrentDirectory(new File(
                System.getProperty("user.dir")));
        otworzHipergraf = new JFileChooser();
        otworzHipergraf.setFileFilter(filter);
        otworzHipergraf.setCurrentDirectory(new File(
                System.getProperty("user.dir")));
    
        // podłączenie akcji do elementów GUI
        JBotworz = new JButton(Aotworz);
        JBzapisz = new JButton(Azapisz);
        JCBtriangulacja = new JCheckBox(Atriangulacja);
        JCBotoczka = new JCheckBox(Aotoczka);
        JCBspecjalne = new JCheckBox(Aspecjalne);
        
        //panel opcji
        JPopcje = new JPanel(new GridLayout(3,1));
        JPopcje.setBorder(BorderFactory.createTitledBorder("Opcje"));
        JPopcje.add(JBotworz);
        JPopcje.add(JBzapisz);
        JPopcje.add(JCBtriangulacja);
        JPopcje.add(JCBotoczka);
        JPopcje.add(JCBspecjalne);
        
        // obsługa tryby rysowania
        JTBwierzcholki = new JToggleButton(ATBwierzcholki);
        // Vertex mode is shown selected at start; the ButtonGroup below keeps at most one of the
        // two toggles selected.
        JTBwierzcholki.setSelected(true);
        JTBhiperkrawedzie = new JToggleButton(ATBhiperkrawedzie);
        // grupa przycisków do trybu rysowania
        BGrysowanie = new ButtonGroup();
        BGrysowanie.add(JTBwierzcholki);
        BGrysowanie.add(JTBhiperkrawedzie);
        // przyciski do dodawania/usuwania kraweędzi
        JBdodajHiperkrawędź = new JButton(ABdodajHiperkrawedz);
        JBusunHiperkrawędź = new JButton(ABusunHiperkrawedz);
        //obsługa rysowania
        JPrysowanie = new JPanel(new GridLayout(2,2));
        JPrysowanie.setBorder(BorderFactory.createTitledBorder("Rysowanie hipergrafu"));
        JPrysowanie.add(JBdodajHiperkrawędź);
        JPrysowanie.add(JTBwierzcholki);
        JPrysowanie.add(JBusunHiperkrawędź);
        JPrysowanie.add(JTBhiperkrawedzie);
        
        // obsługa sterowania
        JPsterowanie = new JPanel(new GridLayout(2,1));
        JPsterowanie.setBorder(BorderFactory.createTitledBorder("Sterowanie"));
        JPsterowanie.add(JPopcje);
        JPsterowanie.add(JPrysowanie);
        
        // drzewko hipergrafu
        lista = new Lista(plansza.getHipergraf());
        lista.setRootVisible(false);
        // Single selection means JTlistaSelect always receives exactly one path to act on.
        lista.getSelectionModel().setSelectionMode(
                TreeSelectionModel.SINGLE_TREE_SELECTION);
        lista.addTreeSelectionListener(new TreeSelectionListener() {
            @Override public void valueChanged(TreeSelectionEvent tse) {
                JTlistaSelect(tse.getPath());
            }
        });
        lista.addMouseListener(new MouseInputAdapter() {
            @Override public void mouseClicked(MouseEvent me) {
                // Only a double click on a leaf (a node that does not allow children) opens the
                // rename dialog, pre-filled with the node's current object; folder nodes are
                // skipped, and Cancel returns null so nothing changes.
                if(me.getClickCount() >= 2) {
                    DefaultMutableTreeNode node;
                    if((node = (DefaultMutableTreeNode) 
                            lista.getLastSelectedPathComponent()) != null
                            && !node.getAllowsChildren()) {
                        String s = JOptionPane.showInputDialog(
                                "Edytuj nazwę",node.getUserObject());
                        if(s != null) JTlistaEdited(s);
                    }
                }
            }
        });
        JSPlista = new JScrollPane(lista);
        JPlista = new JPanel(new BorderLayout());
        JPlista.setBorder(BorderFactory.createTitledBorder(
                "Lista hiperkrawędzi i wierzchołków"));
        JPlista.add(JSPlista, BorderLayout.CENTER);
        
        JPwest = new JPanel(new BorderLayout());
        JPwest.add(JPsterowanie,BorderLayout.NORTH);
        // BorderLayout.add without a constraint places the tree panel in CENTER, so it takes all
        // the height left under the controls.
        JPwest.add(JPlista);
        
        // dodanie paneli
        wnetrzeOkna.add(JPwest,BorderLayout.WEST);
        
        // akcja po zaktualizowaniu planszy
        plansza.addActionListener(refresh);
        JPcenter = new JPanel(new BorderLayout());
        JPcenter.setBorder(BorderFactory.createEtchedBorder());
        JPcenter.add(plansza);
        wnetrzeOkna.add(JPcenter, BorderLayout.CENTER);
        
        // domyślnie hipergraf nie wymaga zapisu
        zapisacHipergraf = false;
        
        // zamknięcie okna
        addWindowListener(new WindowAdapter() {
            // Closing is routed through closed(), which exits only when there is nothing to save
            // or the save dialog completes.
            @Override public void windowClosing(WindowEvent we) {
                try {
                    Okno.this.closed();
                } catch (FileNotFoundException ex) {
                    Logger.getLogger(Okno.class.getName()).
                            log(Level.SEVERE, null, ex);
                }
            }
        });
    }
    
    /**
     * Makes the next open or save dialog start in the folder of the file last opened or saved.
     */
    private void ustawDomyslnyKatalog(File dir)
    {
        otworzHipergraf.setCurrentDirectory(dir);
        zapiszHipergraf.setCurrentDirectory(dir);
    }
    
    private void otworzHipergrafKlik(ActionEvent ae) 
            throws FileNotFoundException, IOException {
        int rezultat = otworzHipergraf.showOpenDialog(this);
        if(rezultat == JFileChooser.APPROVE_OPTION){
            String nazwaPliku = otworzHipergraf.getSelectedFile().getPath();
            ustawDomyslnyKatalog(otworzHipergraf.getSelectedFile()
                    .getParentFile());
            // try-with-resources closes the reader even if parsing throws; the exception then
            // propagates to Aotworz, so the flag is not cleared and the steps below are skipped.
            try (BufferedReader we = new BufferedReader(new FileReader(nazwaPliku))) {
                plansza.otworzHipergraf(we);
            }
            zapisacHipergraf = false;
        }
        // Runs whether or not a file was chosen, so a cancelled dialog still switches plansza to
        // vertex mode and rebuilds the tree. Selecting the first folder drops the old selection,
        // which the cleared tree still reports, and shows vertex mode on the toggles.
        plansza.setTryb(Plansza.WSTAWIANIE_WEZLOW);
        lista.changeModel(plansza.getHipergraf());
        lista.setSelectionRow(0);
    }
    
    /**
     * Returns true only when the user approved a file and it was written; closed() depends on this
     * to decide whether to exit.
     */
    private boolean zapiszHipergrafKlik(ActionEvent ae) 
            throws FileNotFoundException {
        int rezultat = zapiszHipergraf.showSaveDialog(this);
        if(rezultat == JFileChooser.APPROVE_OPTION){
            String nazwaPliku = zapiszHipergraf.getSelectedFile().getPath();
            ustawDomyslnyKatalog(zapiszHipergraf.getSelectedFile()
                    .getParentFile());
            // The extension is added unless the name already ends with ".hip", the one the open
            // filter shows. For example, "graf" becomes "graf.hip", and "a.hip.txt" "a.hip.txt.hip".
            if(!nazwaPliku.endsWith(".hip")) nazwaPliku += ".hip";
            // FileOutputStream truncates an existing file of that name, so saving over a file
            // replaces it entirely.
            try (PrintWriter wy = new PrintWriter(
                    new FileOutputStream(nazwaPliku))) {
                plansza.zapiszHipergraf(wy);
            }
            zapisacHipergraf = false;
            return true;
        }
        return false;
    }
    
    /**
     * Each checkbox handler copies its box's state into plansza and repaints; the drawing of the
     * chosen extra is left to Plansza.
     */
    private void triangulacja(ActionEvent ae){
        plansza.setTriangulacja(JCBtriangulacja.isSelected());
        plansza.repaint();
    }
    
    private void otoczka(ActionEvent ae){
        plansza.setOtoczka(JCBotoczka.isSelected());
        plansza.repaint();    
    }
    
    private void specjalne(ActionEvent ae){
        plansza.setSpecjalne(JCBspecjalne.isSelected());
        plansza.repaint();
    }
    
    /**
     * The mode toggles only switch plansza's mode; what a click on the board then does is decided
     * inside Plansza.
     */
    private void wierzcholkiKlik(ActionEvent ae) {
        plansza.setTryb(Plansza.WSTAWIANIE_WEZLOW);
    }
    
    private void hiperkrawedzieKlik(ActionEvent ae) {
        plansza.setTryb(Plansza.WSTAWIANIE_DO_HIPERKRAWEDZI);
    }
    
    /**
     * plansza adds the empty hyperedge and returns what becomes its tree path. refresh runs first
     * so the rebuilt tree contains that node before it is selected. JTlistaSelect is also called
     * directly, so plansza's path, the chosen item and the buttons match the new hyperedge even if
     * no selection event fires.
     */
    private void dodajHiperkrawedzKlik(ActionEvent ae) {
        TreePath path = new TreePath(plansza.addHiperkrawedz(
                new Hiperkrawedz()));
        zapisacHipergraf = true;
        refresh.actionPerformed(null);
        lista.setSelectionPath(path);
        JTlistaSelect(path);
    }
    
    /**
     * The delete button is enabled only while a hyperedge is selected, which the cast below relies
     * on.
     */
    private void usunHiperkrawedzKlik(ActionEvent ae) {
        int wyn = JOptionPane.showConfirmDialog(plansza,
                "Czy usunąć hiperkrawędź \""+plansza.getWybrany().toString()+
                        "\"?", "Usuwanie", JOptionPane.YES_NO_OPTION,
                        JOptionPane.QUESTION_MESSAGE);
        if(wyn == JOptionPane.YES_OPTION) {
            plansza.removeHiperkrawedz((Hiperkrawedz)plansza.getWybrany());
            zapisacHipergraf = true;
            refresh.actionPerformed(null);
            // Row 0 is the first visible row because the root is hidden; the selection listener
            // then resets the mode to vertices.
            lista.setSelectionRow(0);
            repaint();
        }
    }
    
    /**
     * Stores the path in plansza so refresh can restore it after rebuilding the tree. Only
     * Hiperkrawedz or Wierzcholek objects become plansza's chosen item, and any other node clears
     * it. Hyperedge mode needs both a selected hyperedge and at least one vertex; otherwise vertex
     * mode is forced on the toggle and on plansza. For example, selecting a hyperedge in a graph
     * with 0 vertices disables the hyperedges toggle and selects vertices.
     */
    private void JTlistaSelect(TreePath path) {
        plansza.setPath(path);
        Object o = ((DefaultMutableTreeNode)
                path.getLastPathComponent()).getUserObject();
        if(o instanceof Hiperkrawedz || o instanceof Wierzcholek)
            plansza.setWybrany(o);
        else plansza.setWybrany(null);
        if(o instanceof Hiperkrawedz){
            ABusunHiperkrawedz.setEnabled(true);
            if(plansza.getHipergraf().getWierzcholkiCount()>0) {
                ATBhiperkrawedzie.setEnabled(true);
            } else {
                ATBhiperkrawedzie.setEnabled(false);
                JTBwierzcholki.setSelected(true);
                plansza.setTryb(Plansza.WSTAWIANIE_WEZLOW);
            }
        } else {
            ABusunHiperkrawedz.setEnabled(false);
            ATBhiperkrawedzie.setEnabled(false);
            JTBwierzcholki.setSelected(true);
            plansza.setTryb(Plansza.WSTAWIANIE_WEZLOW);
        }
        repaint();
    }
    
    /**
     * Passes the typed name to plansza.edytuj, marks the graph as changed, and lets refresh
     * rebuild the tree so the new label appears.
     */
    private void JTlistaEdited(String s) {
        plansza.edytuj(s);
        zapisacHipergraf = true;
        refresh.actionPerformed(null);
        repaint();
    }
    
    /**
     * Exits at once when neither this window nor plansza reports unsaved changes. Otherwise it
     * shows the save dialog and exits only if the file was written; cancelling returns without
     * exiting.
     */
    private void closed() throws FileNotFoundException {
        if(!zapisacHipergraf && !plansza.getZapisac()) System.exit(0);
        else if(zapiszHipergrafKlik(null)) System.exit(0);
    }
}
