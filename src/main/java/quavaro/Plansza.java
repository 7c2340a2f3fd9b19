/*
 * Shows a hypergraph on a square of side wymiar, the smaller of the panel's width and height, and
 * lets the mouse edit it. Vertices keep their positions as fractions of that side. Each paint
 * multiplies them by wymiar, and each mouse handler divides by the wymiar of the last paint. In
 * the vertex mode a press on empty space adds a vertex, a double click removes one and a drag
 * moves it. In the hyperedge mode a press adds the clicked vertex to the selected hyperedge and a
 * double click takes it out. Each edit, load and save calls the refresh action, so
 * addActionListener has to run before any of them.
 */
package quavaro;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.geom.CubicCurve2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;

import javax.swing.Action;
import javax.swing.JPanel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class Plansza extends JPanel{
    
    /**
     * Values for tryb, set through setTryb; the mouse handlers switch on them, and any other value
     * turns mouse editing off.
     */
    public static final int WSTAWIANIE_WEZLOW = 1;
    public static final int WSTAWIANIE_DO_HIPERKRAWEDZI = 2;
    /**
     * Vertex circles are drawn 10 pixels wide, so this half-width is the offset from a circle's
     * top-left corner to its center, used both when turning a click into a corner and when turning
     * a corner into a line end.
     */
    public static final double PROMIEN_WIERZCHOLKA = 5;
    
    /**
     * Side in pixels of the square drawing area, set only in paintComponent; it stays 0 until the
     * first enabled paint.
     */
    private int wymiar;
    private int tryb;
    /**
     * Vertex under the last press or click, or the one just added; mouseDragged moves this one.
     */
    private Wierzcholek obecny;
    /**
     * Selection made outside the panel, a Wierzcholek or a Hiperkrawedz; painting highlights it,
     * and the hyperedge mode edits it, which needs a Hiperkrawedz here.
     */
    private Object wybrany;
    private TreePath listaSelectedPath;
    private final UchwytMyszki uchwytMyszki;
    private final UchwytyRuchuMyszki uchwytRuchuMyszki;
    private Action refresh;
    private Hipergraf hipergraf;
    /**
     * Unsaved-changes flag: every edit sets it, and saving or opening a file clears it.
     */
    private Boolean zapisac;
    
    /**
     * Read only in paintComponent: triangulacja shows the triangulation edges that are not
     * isSztuczna, specjalne the isSztuczna ones, otoczka the edges from getKrawedzieOtoczki.
     */
    private Boolean triangulacja, otoczka, specjalne;
    
    public void setTryb(int t){ //ustawiamy tryb
        tryb = t;
        repaint();
    }
    public void setWybrany(Object o){ //ustawiamy wybrany węzeł
        wybrany = o;
    }
    public Object getWybrany(){
        return wybrany;
    }
    public void setPath(TreePath p){ //ustawiamy ostatnio wskazywana ścieżkę
        listaSelectedPath = p;
    }
    public TreePath getListaPath(){
        return listaSelectedPath;
    }
    public Hipergraf getHipergraf(){
        return hipergraf;
    }
    public Boolean getZapisac(){        
        return zapisac;
    }
    /**
     * These three setters do not repaint, so a new value shows at the next paint.
     */
    public void setTriangulacja(Boolean b){
        triangulacja = b;
    }
    public void setOtoczka(Boolean b){
        otoczka = b;
    }
    public void setSpecjalne(Boolean b){
        specjalne = b;
    }
    
    /**
     * Next id for a vertex created by a click. Loading a file sets it one past the stored counter.
     */
    private Integer wId = 1;
    
    public Plansza(){
        uchwytMyszki = new UchwytMyszki();
        uchwytRuchuMyszki = new UchwytyRuchuMyszki();
        addMouseListener(uchwytMyszki);
        addMouseMotionListener(uchwytRuchuMyszki);
        
        hipergraf = new Hipergraf(null);
        zapisac = false;
        
        tryb = WSTAWIANIE_WEZLOW;
        triangulacja = false;
        otoczka = false;
        specjalne = false;
        
    }
    
    /**
     * Writes through Hipergraf.zapisz and then clears the unsaved flag; flushing and closing the
     * writer are left to the caller.
     */
    public void zapiszHipergraf(PrintWriter wy){
        hipergraf.zapisz(wy);
        zapisac = false;
        refresh.actionPerformed(null);
    }
    /**
     * Reads a text format. It starts with a vertex count and one "id|label|x|y" line per vertex,
     * with x and y as fractions. Then come the vertex id counter, a hyperedge count and one line
     * per hyperedge: its label in the second field, the number n of its vertices in the third, and
     * those n ids. The last line is the hyperedge id counter. For example "7|A|0.5|0.25" makes
     * vertex 7 half way across and a quarter down.
     */
    public void otworzHipergraf(BufferedReader we)throws IOException{
        // The old graph is dropped before reading, and the id counters of both classes are reset
        // before any new object is built.
        hipergraf = new Hipergraf(null);
        String linia = we.readLine();
        int i = Integer.parseInt(linia);
        Wierzcholek.resetId();
        Hiperkrawedz.resetId();
        while(i > 0){
            linia = we.readLine();
            // split keeps an empty label as an empty field.
            String[] t = linia.split("\\|");
            int id = Integer.parseInt(t[0]);
            String etykieta = t[1];
            Double x = Double.parseDouble(t[2]);
            Double y = Double.parseDouble(t[3]);
            Wierzcholek w = new Wierzcholek(new Point2D.Double(x,y),id);
            w.setEtykieta(etykieta);
            hipergraf.addWierzcholek(w);
            i--;
        }
        linia = we.readLine();
        Wierzcholek.setIdInit(Integer.parseInt(linia));
        wId = Wierzcholek.getIdInit() + 1;
        linia = we.readLine();
        i = Integer.parseInt(linia);
        while(i>0){
            linia = we.readLine();
            String[] t = linia.split("\\|");
        //nie ustawiamy id - pomijamy je w pliku
            String etykieta = t[1];
            Hiperkrawedz z = new Hiperkrawedz();
            z.setEtykieta(etykieta);
            //dodajemy hiperkrawedz
            hipergraf.addHiperkrawedz(z);
            //liczba punktów
            int j = Integer.parseInt(t[2]);
            while(j>0){
                // The ids are the last j fields, read in file order.
                Integer idd = Integer.parseInt(t[t.length - j]);
                // Ids are matched by a linear search over every loaded vertex; an id not listed
                // above leaves w null.
                Wierzcholek[] wi = hipergraf.getWierzcholki();
                Wierzcholek w = null;
                for(Wierzcholek wi1 : wi){
                    if(idd.equals(wi1.getId())){
                        w = wi1;
                        break; //stop szukania
                    }
                }
                //przypisujemy wierzchołek do hiperkrawędźi
                hipergraf.addPunkt(z,w,wymiar);
                j--;
            }
            
            i--;
            
        }
        linia = we.readLine();
        Hiperkrawedz.setIdInit(Integer.parseInt(linia));
        zapisac = false;
        refresh.actionPerformed(null);
    }
    
    /**
     * Keeps only the last action given; it is always called with a null event, so it must not read
     * its event.
     */
    void addActionListener(Action a){
        refresh = a;
    }
    
    private class UchwytMyszki extends MouseAdapter{
       @Override
       public void mousePressed(MouseEvent zdarzenie){
           // In the vertex mode a press on a vertex only picks it as obecny for a later drag, and
           // a press elsewhere adds a vertex there; in the hyperedge mode a press off every vertex
           // changes nothing.
           switch(tryb){
               case WSTAWIANIE_WEZLOW :{
                   obecny = findEllipse(zdarzenie.getPoint());
                   if(obecny == null){
                       addPunkt(zdarzenie.getPoint());
                       zapisac = true;
                   }
                   break;
               }
               case WSTAWIANIE_DO_HIPERKRAWEDZI :{
                   obecny = findEllipse(zdarzenie.getPoint());
                   if(obecny != null){
                       addDoHiperkrawedzi(obecny);
                       zapisac = true;
                   }
                   break;
               }
           }
           refresh.actionPerformed(null);
       }
       @Override
       public void mouseClicked(MouseEvent zdarzenie){
           // The presses of the same clicks have already run, so a double click on empty space in
           // the vertex mode first adds a vertex and can then find and remove it, and a double
           // click in the hyperedge mode calls addDoHiperkrawedzi twice before the removal.
           switch(tryb){
               //double click usuwa wierzchołek
               case WSTAWIANIE_WEZLOW:{
                   obecny = findEllipse(zdarzenie.getPoint());
                   if(obecny != null && zdarzenie.getClickCount() >= 2){
                       removePunkt(obecny);
                       zapisac = true;
                   }
                   break;
               }
               case WSTAWIANIE_DO_HIPERKRAWEDZI :{
                   obecny = findEllipse(zdarzenie.getPoint());
                   if(obecny != null && zdarzenie.getClickCount() >= 2){
                       //usuwamy z hiperkrawędzi bieżący wierzchołek
                       removeZHiperkrawedzi(obecny);
                       zapisac = true;
                   }
                   break;
               }
           }
           refresh.actionPerformed(null);
       }
    }
    private class UchwytyRuchuMyszki implements MouseMotionListener{
        @Override
        public void mouseMoved(MouseEvent zdarzenie){
            // Only the cursor changes here: crosshair over a vertex in the vertex mode, hand in
            // the hyperedge mode.
            switch(tryb){
                case WSTAWIANIE_WEZLOW:{
                    if(findEllipse(zdarzenie.getPoint()) == null)
                        setCursor(Cursor.getDefaultCursor());
                    else
                        setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
                    break;
                }
                case WSTAWIANIE_DO_HIPERKRAWEDZI:{
                    if(findEllipse(zdarzenie.getPoint()) == null )
                        setCursor(Cursor.getDefaultCursor());
                    else
                        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR)); //zmiana kursora
                    break;
                }
            }
        }
        @Override
        public void mouseDragged(MouseEvent zdarzenie){
            switch(tryb){
                case WSTAWIANIE_WEZLOW:
                    //nie męczymy zasobów jeżeli w myszką przesuniemy poza pane
                    if(obecny != null && zdarzenie.getX() < wymiar && zdarzenie.getY() < wymiar){
                        // Subtracting the radius puts the circle's center under the pointer, as in
                        // addPunkt.
                        double x = (zdarzenie.getX() - PROMIEN_WIERZCHOLKA) / wymiar;
                        double y = (zdarzenie.getY() - PROMIEN_WIERZCHOLKA) / wymiar;
                        if(x < 0)
                            x = 0;
                        if(x > wymiar)
                            x = wymiar;
                        if(y < 0)
                            y = 0;
                        if(y > 1)
                            y = 1;
                        obecny.setFrame(x,y,10,10);
                        zapisac = true;
                        // Triangulation and hulls are recomputed on every drag event so the drawn
                        // shapes follow the vertex.
                        hipergraf.triaguluj();
                        hipergraf.przeliczOtoczki();
                        refresh.actionPerformed(null);
                        repaint();
                    }
                    break;
                case WSTAWIANIE_DO_HIPERKRAWEDZI:
                    break;
            }
        }
    }
    
    /**
     * Clicks right of or below the square are dropped. The stored point is the circle's top-left
     * corner as fractions: with wymiar 400, a click at (205, 105) gives (0.5, 0.25), which paints
     * a circle from (200, 100) whose center is the click.
     */
    public void addPunkt(Point2D p){
        if((p.getX() > wymiar) || (p.getY() > wymiar)){ //punkt poza planszą
            return;
        }
        double r = PROMIEN_WIERZCHOLKA;
        double x = (p.getX() - r) / wymiar;
        double y = (p.getY() - r) / wymiar;
        Point2D.Double d = new Point2D.Double(x,y);
        obecny = new Wierzcholek(d,wId++);
        hipergraf.addWierzcholek(obecny);
        refresh.actionPerformed(null);
        repaint(); 
    }
    /**
     * Clearing obecny keeps a later drag from moving a vertex no longer in the graph.
     */
    public void removePunkt(Wierzcholek w){
        if(w == null)
            return;
        if(w == obecny)
            obecny = null;
        hipergraf.removeWierzcholek(w);
        refresh.actionPerformed(null);
        repaint();
    }
    /**
     * Scales the pixel point to fractions and passes wymiar too, so the hit test happens in
     * Hipergraf, using the size from the last paint.
     */
    public Wierzcholek findEllipse(Point2D p){
        return hipergraf.findWierzcholek(new Point2D.Double(p.getX() / wymiar, p.getY() / wymiar), wymiar);
    }
    /**
     * Marks the change and refreshes, then returns the TreeNode array from
     * Hipergraf.addHiperkrawedz.
     */
    public TreeNode[] addHiperkrawedz(Hiperkrawedz z){
        zapisac = true;
        refresh.actionPerformed(null);
        return hipergraf.addHiperkrawedz(z);
    }
    public void removeHiperkrawedz(Hiperkrawedz z){
        hipergraf.removeHiperkrawedz(z);
        // The stored tree path may lead to the removed hyperedge, so it is cleared.
        listaSelectedPath = null;
        zapisac = true;
        refresh.actionPerformed(null);
    }
    //metoda wywoływana, gdy wybrany jest węzeł o i tryb to dodawanie do hiperkrawedzi
    public void addDoHiperkrawedzi(Wierzcholek o){
        // wybrany must hold a Hiperkrawedz here or the cast throws ClassCastException; these two
        // methods leave the unsaved flag to the mouse handlers.
        hipergraf.addPunkt((Hiperkrawedz) wybrany, o, wymiar);
        refresh.actionPerformed(null);
        repaint();
    }
    public void removeZHiperkrawedzi(Wierzcholek o){
        hipergraf.removePunkt((Hiperkrawedz) wybrany, o, wymiar);
        refresh.actionPerformed(null);
        repaint();
    }
    
    public void edytuj(String s){
        // wybrany is passed whatever its type, so Hipergraf.edytuj decides what gets relabelled.
        hipergraf.edytuj(wybrany, s);
        zapisac = true;
        refresh.actionPerformed(null);
    }
    
    @Override
    public void paintComponent(Graphics g){
        super.paintComponent(g);
        Graphics2D g2 = (Graphics2D) g;
        g2.setRenderingHint(
            RenderingHints.KEY_ANTIALIASING,
            RenderingHints.VALUE_ANTIALIAS_ON);
        // wymiar is updated only while the panel is enabled; a disabled panel paints just its
        // background.
        if(isEnabled()){
            wymiar = Math.min(getWidth(),getHeight());
            
            if(hipergraf != null){
                g2.setColor(Color.WHITE);
                // Only the square gets white, so the area that takes clicks is visible.
                g2.fillRect(0, 0, wymiar, wymiar);
            }
            
            g2.setColor(Color.BLACK); 
            if(hipergraf != null){
                //czarne kółka
                Wierzcholek[] tmp = hipergraf.getWierzcholki();
                for(Wierzcholek tmp1 : tmp){
                    // Each circle is 10 by 10 pixels from its stored corner; the selected vertex,
                    // matched by id, is filled red, and its label sits 15 pixels to the right.
                    Ellipse2D el = new Ellipse2D.Double(tmp1.getX() * wymiar,
                                                        tmp1.getY() * wymiar,
                                                        10,
                                                        10);
                    if(wybrany != null && wybrany instanceof Wierzcholek && tmp1.getId() == ((Wierzcholek) wybrany).getId()){
                        g2.setColor(Color.RED);
                    }else{
                        g2.setColor(Color.BLACK);
                    }
                    g2.fill(el);
                    g2.setColor(Color.BLACK);
                    g2.drawString(tmp1.toString() , (float) (tmp1.getX() * wymiar + 15), (float) (tmp1.getY() * wymiar + 10));
                }
                g2.setColor(Color.BLACK);
                //kształt
                ArrayList<Hiperkrawedz> zb = hipergraf.getHiperkrawedzie();
                // Every hyperedge with a hull gets a black closed curve; the selected one is drawn
                // again in red after its vertices are recoloured.
                for(int i = 0; i < zb.size(); i++){
                    ArrayList<PunktOtoczki> po = zb.get(i).getOtoczka();
                    if(po != null)
                        drawClosedCurve(g2,po);   
                }
                //kolorowanie zbioru wierzchołków danej hiperkrawedzi
                if(wybrany != null && wybrany instanceof Hiperkrawedz){
                    //czerwone kółka / kolorowanie
                    tmp = hipergraf.getPunktyHiperkrawedzi((Hiperkrawedz) wybrany);
                    g2.setColor(Color.RED);
                    for(Wierzcholek tmp1 : tmp){
                        Ellipse2D el = new Ellipse2D.Double(tmp1.getX() * wymiar,
                                                            tmp1.getY() * wymiar,
                                                            10,
                                                            10);
                        g2.fill(el);
                    }
                    //ConvexHull
                    ArrayList<PunktOtoczki> po = ((Hiperkrawedz) wybrany).getOtoczka();
                    if(po != null){
                        g2.setColor(Color.WHITE);
                        drawClosedCurve(g2,po);
                        g2.setColor(Color.RED);
                        drawClosedCurve(g2,po);
                    }
                    g2.setColor(Color.BLACK);
                }
                //Triangulacja -------------------------------------------
                if(triangulacja || specjalne){
                    //zielone linie (krawędzie triangulacji)
                    ArrayList<Krawedz> krawedzie = hipergraf.getKrawedzieTriangulacji();
                    for(int i = 0; i < krawedzie.size(); i++){
                        if(triangulacja && !krawedzie.get(i).isSztuczna()){
                            g2.setColor(Color.GREEN);
                            Line2D l = new Line2D.Double(krawedzie.get(i).getX1() * wymiar + PROMIEN_WIERZCHOLKA,
                                                         krawedzie.get(i).getY1() * wymiar + PROMIEN_WIERZCHOLKA,
                                                         krawedzie.get(i).getX2() * wymiar + PROMIEN_WIERZCHOLKA,
                                                         krawedzie.get(i).getY2() * wymiar + PROMIEN_WIERZCHOLKA);
                            g2.draw(l);
                        }
                        if(specjalne && krawedzie.get(i).isSztuczna()){
                            g2.setColor(Color.RED);
                            Line2D l = new Line2D.Double(krawedzie.get(i).getX1() * wymiar + PROMIEN_WIERZCHOLKA,
                                                         krawedzie.get(i).getY1() * wymiar + PROMIEN_WIERZCHOLKA,
                                                         krawedzie.get(i).getX2() * wymiar + PROMIEN_WIERZCHOLKA,
                                                         krawedzie.get(i).getY2() * wymiar + PROMIEN_WIERZCHOLKA);
                            g2.draw(l);
                        }
                    }
                    g2.setColor(Color.BLACK);
                }
                //otoczka -------------------------------------------
                if(otoczka){
                    //niebieskie linie (krawędzie otoczki)
                    ArrayList<Krawedz> krawedzie = hipergraf.getKrawedzieOtoczki();
                    for(int i = 0; i < krawedzie.size(); i++){
                        g2.setColor(Color.BLUE);
                        Line2D l = new Line2D.Double(krawedzie.get(i).getX1() * wymiar + PROMIEN_WIERZCHOLKA,
                                                     krawedzie.get(i).getY1() * wymiar + PROMIEN_WIERZCHOLKA,
                                                     krawedzie.get(i).getX2() * wymiar + PROMIEN_WIERZCHOLKA,
                                                     krawedzie.get(i).getY2() * wymiar + PROMIEN_WIERZCHOLKA);
                        g2.draw(l);
                    }
                }
            }
        }
    }
    /**
     * Joins the hull points in list order with one cubic curve per neighbouring pair, the last
     * point joined back to the first. Each curve from A to B takes its control points from the
     * other neighbours of A and B; with 4 points, i = 3 gives A = 3, B = 0, AA = 2 and BB = 1.
     * Coordinates are cut to whole pixels before drawing.
     */
    private void drawClosedCurve(Graphics2D g, ArrayList<PunktOtoczki> p) {
        ArrayList<Point2D> tmp = new ArrayList<>();
        for(int i = 0; i < p.size(); i++){
            Point2D tmpp = new Point2D.Double(p.get(i).getX() * wymiar + PROMIEN_WIERZCHOLKA,
                                              p.get(i).getY() * wymiar + PROMIEN_WIERZCHOLKA);
            tmp.add(i, tmpp);
        }
        for (int i = 0; i < tmp.size(); i++){
            int indA = i;
            int indB = i + 1;
            if(indB == tmp.size()){
                indB = 0;
            }
            
            int indAA = indA - 1;
            if(indA == 0){
                indAA = tmp.size() - 1;
            }
            int indBB = indB + 1;
            if(indB == tmp.size() - 1){
                indBB = 0;
            }
            
            // At each point the control point of the curve leaving it and that of the curve
            // arriving at it lie on one line on opposite sides, so neighbouring curves meet
            // without a corner.
            Point2D b = punktKontrolny(tmp.get(indAA), tmp.get(indA), tmp.get(indB));
            Point2D c = punktKontrolny(tmp.get(indBB), tmp.get(indB), tmp.get(indA));
            
            CubicCurve2D cc = new CubicCurve2D.Double((int) tmp.get(indA).getX(), (int) tmp.get(indA).getY(),
                                                      (int) b.getX(), (int) b.getY(),
                                                      (int) c.getX(), (int) c.getY(),
                                                      (int) tmp.get(indB).getX(), (int) tmp.get(indB).getY());
            
           g.draw(cc);
        }
    }
    /**
     * Gives a control point near b along the tangent at b for the path a, b, c. k scales a−b to
     * the length of c−b, and (xt, yt) − b equals ((c−b) − k(a−b))/2, which is then shortened to
     * 0.3 of its length. Example: a (0,0), b (10,0) and c (10,10) give k = 1, (xt, yt) = (15, 5)
     * and the result (11.5, 1.5).
     */
    private Point2D punktKontrolny(Point2D a, Point2D b, Point2D c){
        double k = Math.sqrt((((c.getX() - b.getX()) * (c.getX() - b.getX())) +
                              ((c.getY() - b.getY()) * (c.getY() - b.getY())))
                             /
                             (((a.getX() - b.getX()) * (a.getX() - b.getX())) +
                              ((a.getY() - b.getY()) * (a.getY() - b.getY()))));
        
        double xt = c.getX() - ((k * (a.getX() - b.getX()) + b.getX() + c.getX())/2) + b.getX();
        double yt = c.getY() - ((k * (a.getY() - b.getY()) + b.getY() + c.getY())/2) + b.getY();
        
        double x = (xt - b.getX()) * 0.3 + b.getX();
        double y = (yt - b.getY()) * 0.3 + b.getY();
        
        return new Point2D.Double(x, y);
    }
}
