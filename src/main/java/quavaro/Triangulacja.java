/*
 * Builds a Delaunay-style triangulation of the vertices held as user objects under a tree node. It
 * inserts them one at a time into a large control triangle and flips any edge whose opposite
 * vertex falls inside a circumcircle. A history structure of triangles locates each new point,
 * while a boolean cube indexed by vertex indices records which triangles currently exist, so
 * Legalizuj can find the vertex across an edge; both must be updated together. Triangles touching
 * control vertices then yield the hull edges, the rest yield the edge list, and short helper edges
 * are added at hull points. obliczTriangulacje must run before the query methods, which read what
 * it fills.
 */
package quavaro;

import java.awt.geom.Point2D;
import java.util.ArrayList;

import javax.swing.tree.DefaultMutableTreeNode;

public class Triangulacja {
    /**
     * Edges of the finished triangulation that touch no control vertex, each added once as judged
     * by contains, followed by the short helper edges built at hull points; replaced by a new list
     * on each obliczTriangulacje call.
     */
    private ArrayList<Krawedz> krawedzie = new ArrayList<Krawedz>();
    /**
     * Edges lying opposite a single control vertex, forming the hull of the real vertices; null
     * until obliczTriangulacje runs, so the query methods that scan it need that call first.
     */
    private ArrayList<Krawedz> otoczka;
    /**
     * Side length of the triangle cube: real vertex count plus three control vertices; 0 until a
     * triangulation is computed.
     */
    private int trojkatyRozmiar;
    /**
     * Cell [a][b][c] is true while the vertices with indices a, b, c form a live triangle, and
     * zmienTrojkat keeps all six orderings equal. Memory grows with the cube of the vertex count,
     * e.g. 10 vertices give 13³ = 2197 cells.
     */
    private boolean[][][] trojkatyTriangulacji = null;
    
    /**
     * Real vertices followed by the three control vertices; each entry's list position equals its
     * getIndeks value, which Legalizuj relies on when it turns cube indices back into vertices.
     */
    private ArrayList<Wierzcholek> wierzcholki;

    /**
     * @return the krawedzie
     */
    public ArrayList<Krawedz> getKrawedzie() {
        return krawedzie;
    }

    /**
     * @return the otoczka
     */
    public ArrayList<Krawedz> getOtoczka() {
        return otoczka;
    }
    
    public ArrayList<Wierzcholek> getWierzcholki(){
        return wierzcholki;
    }
    
    public Triangulacja(){
        trojkatyRozmiar = 0;
    }

    /**
     * Each child's user object must be a Wierzcholek; its index is overwritten with its child
     * position, and krawedzie, otoczka and wierzcholki are rebuilt from scratch.
     */
    public void obliczTriangulacje(DefaultMutableTreeNode node) {
        
        krawedzie = new ArrayList<Krawedz>();
        
        // One slot per real vertex plus three control slots, e.g. 5 children give a 8×8×8 cube.
        trojkatyRozmiar = node.getChildCount() + 3;
        trojkatyTriangulacji = new boolean[trojkatyRozmiar][trojkatyRozmiar][trojkatyRozmiar];
        for (int i = 0; i < trojkatyRozmiar; i++) {
            for (int j = 0; j < trojkatyRozmiar; j++) {
                for (int k = 0; k < trojkatyRozmiar; k++) {
                    trojkatyTriangulacji[i][j][k] = false;
                }
            }
        }
        wierzcholki = new ArrayList<Wierzcholek>();
        // Indices 0 to childCount-1 go to the real vertices in child order, leaving the last three
        // for the control vertices.
        for (int i = 0; i < node.getChildCount(); i++) {
            Wierzcholek w = (Wierzcholek) ((DefaultMutableTreeNode) node.getChildAt(i)).getUserObject();
            w.setIndeks(i);
            wierzcholki.add(w);
        }

        // Wybieramy trzy punkty które tworzą trójkąt kontrolny
        // They lie far outside the board's unit square, so that they never decide a flip between
        // real vertices.
        Wierzcholek w1 = new Wierzcholek(new Point2D.Double(3000, 0), -1, "-1");
        w1.setIndeks(trojkatyRozmiar - 3);
        Wierzcholek w2 = new Wierzcholek(new Point2D.Double(0, 3000), -2, "-2");
        w2.setIndeks(trojkatyRozmiar - 2);
        Wierzcholek w3 = new Wierzcholek(new Point2D.Double(-3000, -3000), -3, "-3");
        w3.setIndeks(trojkatyRozmiar - 1);
        // The control triangle is the root of the history structure and every later triangle
        // descends from it; its cube entry is set so edges between control vertices can be looked
        // up.
        SpecjalnaStruktura trojkaty = new SpecjalnaStruktura();
        trojkaty.add(new Trojkat(w1, w2, w3));
        zmienTrojkat(w1, w2, w3, true);
        // Inserting at these positions appends the control vertices after the real ones, keeping
        // list position equal to index.
        wierzcholki.add(trojkatyRozmiar - 3, w1);
        wierzcholki.add(trojkatyRozmiar - 2, w2);
        wierzcholki.add(trojkatyRozmiar - 1, w3);

        // The bound size-3 inserts only real vertices. A point that znajdzTrojkaty places in no
        // triangle matches neither branch and is left out of the triangulation.
        for (int i = 0; i < wierzcholki.size() - 3; i++) {
            ArrayList<Integer> tn = trojkaty.znajdzTrojkaty(wierzcholki.get(i).getSrodek());
            // JEZELI PUNKT NALEŻY DO JEDNEGO TROJKATA
            if (tn.size() == 1) {
                // One hit is treated as the point lying inside t: t is split into three triangles
                // around the new point, each recorded as a child of t.
                Trojkat t = (Trojkat) trojkaty.getObject(tn.get(0));

                ArrayList<Integer> indeksyTmp = new ArrayList<Integer>();
                indeksyTmp.add(tn.get(0));
                trojkaty.add(new Trojkat(wierzcholki.get(i), t.getI(), t.getJ()), indeksyTmp);
                trojkaty.add(new Trojkat(wierzcholki.get(i), t.getJ(), t.getK()), indeksyTmp);
                trojkaty.add(new Trojkat(wierzcholki.get(i), t.getK(), t.getI()), indeksyTmp);
                // WSPOLNE TROJKATY
                zmienTrojkat(t.getI(), t.getJ(), t.getK(), false);
                zmienTrojkat(t.getI(), t.getJ(), wierzcholki.get(i), true);
                zmienTrojkat(wierzcholki.get(i), t.getJ(), t.getK(), true);
                zmienTrojkat(t.getI(), wierzcholki.get(i), t.getK(), true);

                // Only the three edges of t, which face the new point, can have become illegal;
                // each call flips as needed and recurses outward.
                Legalizuj(wierzcholki.get(i), new Krawedz(t.getI(), t.getJ()), trojkaty);
                Legalizuj(wierzcholki.get(i), new Krawedz(t.getJ(), t.getK()), trojkaty);
                Legalizuj(wierzcholki.get(i), new Krawedz(t.getK(), t.getI()), trojkaty);

                // JEZELI PUNKT NALEŻY DO KILKU TROJKĄTÓW
            } else if (tn.size() > 1) {
                // Two or more hits are treated as the point lying on the edge shared by the first
                // two triangles; further hits are not used. The pair is replaced by four
                // triangles, two under each parent.
                Trojkat t1 = (Trojkat) trojkaty.getObject(tn.get(0));
                Trojkat t2 = (Trojkat) trojkaty.getObject(tn.get(1));

                // WSPÓLNE TROJKĄTY
                zmienTrojkat(t1.getI(), t1.getJ(), t1.getK(), false);
                zmienTrojkat(t2.getI(), t2.getJ(), t2.getK(), false);

                Krawedz kr = t1.wspolnaKrawedz(t2);

                // These are the apexes facing the shared edge from each side; each new triangle
                // joins one apex, one end of kr and the new point.
                Wierzcholek w1tmp = t1.getPunktNaPrzeciwko(kr);
                Wierzcholek w2tmp = t2.getPunktNaPrzeciwko(kr);

                ArrayList<Integer> indeksyTmp = new ArrayList<Integer>();
                indeksyTmp.add(tn.get(0));
                trojkaty.add(new Trojkat(w1tmp, kr.getUP1(), wierzcholki.get(i)), indeksyTmp);
                trojkaty.add(new Trojkat(w1tmp, kr.getUP2(), wierzcholki.get(i)), indeksyTmp);
                // WSPÓLNE TROJKĄTY
                zmienTrojkat(w1tmp, kr.getUP1(), wierzcholki.get(i), true);
                zmienTrojkat(w1tmp, kr.getUP2(), wierzcholki.get(i), true);

                indeksyTmp = new ArrayList<Integer>();
                indeksyTmp.add(tn.get(1));
                trojkaty.add(new Trojkat(w2tmp, kr.getUP1(), wierzcholki.get(i)), indeksyTmp);
                trojkaty.add(new Trojkat(w2tmp, kr.getUP2(), wierzcholki.get(i)), indeksyTmp);
                // WSPÓLNE TROJKĄTY
                zmienTrojkat(w2tmp, kr.getUP1(), wierzcholki.get(i), true);
                zmienTrojkat(w2tmp, kr.getUP2(), wierzcholki.get(i), true);

                // Only the four outer edges of the former pair are legalized; the halves of kr
                // touch the new point and are not checked.
                Legalizuj(wierzcholki.get(i), new Krawedz(w1tmp, kr.getUP1()), trojkaty);
                Legalizuj(wierzcholki.get(i), new Krawedz(w1tmp, kr.getUP2()), trojkaty);
                Legalizuj(wierzcholki.get(i), new Krawedz(w2tmp, kr.getUP1()), trojkaty);
                Legalizuj(wierzcholki.get(i), new Krawedz(w2tmp, kr.getUP2()), trojkaty);
            }
        }        
        
        // TWORZYMY WYNIKI
        otoczka = new ArrayList<Krawedz>();
        ArrayList<Point2D> punktyOtoczki = new ArrayList<Point2D>();
        Wierzcholek[] kontrolne = {w1,w2,w3};
        // Each leaf is a triangle of the final triangulation. One with exactly one control vertex
        // has a hull edge opposite it; ones with two or three control vertices are skipped; the
        // rest give their three edges to krawedzie.
        for (Wezel n : trojkaty.getLiscie()) {
            Trojkat t = (Trojkat) n.getObject();
            
            if(t.nalezy(kontrolne[0])){
                if(t.nalezy(kontrolne[1]) || t.nalezy(kontrolne[2])){
                    continue;
                }
                Krawedz kr = t.getKrawedzNaPrzeciwko(kontrolne[0]);
                // Each hull point is kept once, in the order first met, as the edge's Point2D ends
                // rather than its vertices.
                if(!punktyOtoczki.contains(kr.getP1())){
                    punktyOtoczki.add(kr.getP1());
                }
                if(!punktyOtoczki.contains(kr.getP2())){
                    punktyOtoczki.add(kr.getP2());
                }
                kr.setOtoczki(true);
                otoczka.add(kr);
                continue;
            }
            // Same handling for the second control vertex, and below for the third; the branches
            // differ only in which vertex is tested first.
            if(t.nalezy(kontrolne[1])){
                if(t.nalezy(kontrolne[0]) || t.nalezy(kontrolne[2])){
                    continue;
                }
                Krawedz kr = t.getKrawedzNaPrzeciwko(kontrolne[1]);
                if(!punktyOtoczki.contains(kr.getP1())){
                    punktyOtoczki.add(kr.getP1());
                }
                if(!punktyOtoczki.contains(kr.getP2())){
                    punktyOtoczki.add(kr.getP2());
                }
                kr.setOtoczki(true);
                otoczka.add(kr);
                continue;
            }
            if(t.nalezy(kontrolne[2])){
                if(t.nalezy(kontrolne[1]) || t.nalezy(kontrolne[0])){
                    continue;
                }
                Krawedz kr = t.getKrawedzNaPrzeciwko(kontrolne[2]);
                if(!punktyOtoczki.contains(kr.getP1())){
                    punktyOtoczki.add(kr.getP1());
                }
                if(!punktyOtoczki.contains(kr.getP2())){
                    punktyOtoczki.add(kr.getP2());
                }
                kr.setOtoczki(true);
                otoczka.add(kr);
                continue;
            }
            
            // Edges shared by two inner triangles are added once, resting on how Krawedz defines
            // equality for contains.
            Krawedz[] kr = new Krawedz[3];
            kr[0] = new Krawedz(t.getI(), t.getJ());
            kr[1] = new Krawedz(t.getJ(), t.getK());
            kr[2] = new Krawedz(t.getK(), t.getI());
            for(Krawedz k : kr){
                if(!krawedzie.contains(k)){
                    krawedzie.add(k);
                }
            }
        }
        
        // Empty when there are no real vertices, where the only leaf is the control triangle, and
        // with one real vertex, where each of the three leaves holds two control vertices.
        if(punktyOtoczki.isEmpty()){
            return;
        }else if(punktyOtoczki.size() == 1){
            // A single hull point gets four helper edges of length 0.1 along +x, -x, +y and -y
            // from the first real vertex in wierzcholki.
            Wierzcholek tmp = null;
            for(Wierzcholek p : wierzcholki){
                if(!p.equals(kontrolne[0]) && !p.equals(kontrolne[1]) && !p.equals(kontrolne[2])){
                    tmp = p;
                    break;
                }
            }
            krawedzie.add(new Krawedz(tmp,new Wierzcholek(new Point2D.Double(tmp.getX()+0.1, tmp.getY()),0),true, false));
            krawedzie.add(new Krawedz(tmp,new Wierzcholek(new Point2D.Double(tmp.getX()-0.1, tmp.getY()),0),true, false));
            krawedzie.add(new Krawedz(tmp,new Wierzcholek(new Point2D.Double(tmp.getX(), tmp.getY()+0.1),0),true, false));
            krawedzie.add(new Krawedz(tmp,new Wierzcholek(new Point2D.Double(tmp.getX(), tmp.getY()-0.1),0),true, false));
            return;
        }else if(punktyOtoczki.size() == 2){
            // Two hull points: the segment between them is added, then two splayed arms at each
            // end.
            krawedzie.add(new Krawedz(new Wierzcholek((Point2D.Double) punktyOtoczki.get(0),0),new Wierzcholek((Point2D.Double) punktyOtoczki.get(1),0),false, true));
            // p0 extends the segment past point 0 by 1/3.1 of its length, p1 likewise past point
            // 1. Example: point 0 at (0,0) and point 1 at (3.1,0) give p0 = (-1,0).
            double p0x = (punktyOtoczki.get(0).getX()-punktyOtoczki.get(1).getX())/3.1 + punktyOtoczki.get(0).getX();
            double p0y = (punktyOtoczki.get(0).getY()-punktyOtoczki.get(1).getY())/3.1 + punktyOtoczki.get(0).getY();
            double p1x = (punktyOtoczki.get(1).getX()-punktyOtoczki.get(0).getX())/3.1 + punktyOtoczki.get(1).getX();
            double p1y = (punktyOtoczki.get(1).getY()-punktyOtoczki.get(0).getY())/3.1 + punktyOtoczki.get(1).getY();
            double x0 = punktyOtoczki.get(0).getX();
            double y0 = punktyOtoczki.get(0).getY();
            double x1 = punktyOtoczki.get(1).getX();
            double y1 = punktyOtoczki.get(1).getY();
            // The m and p pairs rotate the extension vector by -45 and +45 degrees, scaled by
            // 0.7·√2 ≈ 0.99. Continuing the example, (-1,0) becomes m = (-0.7,0.7) and p =
            // (-0.7,-0.7) around point 0.
            double p0mx = ((p0x - x0) * 0.7 - (p0y - y0) * -0.7 ) + x0;
            double p0my = ((p0x - x0) * -0.7 + (p0y - y0) * 0.7 ) + y0;
            double p0px = ((p0x - x0) * 0.7 - (p0y - y0) * 0.7 ) + x0;
            double p0py = ((p0x - x0) * 0.7 + (p0y - y0) * 0.7 ) + y0;
            
            double p1mx = ((p1x - x1) * 0.7 - (p1y - y1) * -0.7 ) + x1;
            double p1my = ((p1x - x1) * -0.7 + (p1y - y1) * 0.7 ) + y1;
            double p1px = ((p1x - x1) * 0.7 - (p1y - y1) * 0.7 ) + x1;
            double p1py = ((p1x - x1) * 0.7 + (p1y - y1) * 0.7 ) + y1;
            krawedzie.add(new Krawedz(new Wierzcholek((Point2D.Double) punktyOtoczki.get(0),0),new Wierzcholek(new Point2D.Double(p0mx, p0my),0),true, false));
            krawedzie.add(new Krawedz(new Wierzcholek((Point2D.Double) punktyOtoczki.get(0),0),new Wierzcholek(new Point2D.Double(p0px, p0py),0),true, false));
            krawedzie.add(new Krawedz(new Wierzcholek((Point2D.Double) punktyOtoczki.get(1),0),new Wierzcholek(new Point2D.Double(p1mx, p1my),0),true, false));
            krawedzie.add(new Krawedz(new Wierzcholek((Point2D.Double) punktyOtoczki.get(1),0),new Wierzcholek(new Point2D.Double(p1px, p1py),0),true, false));
        }else{
            // Three or more hull points: srodekX and srodekY accumulate the mean of the hull
            // points, dividing each term by the count.
            double srodekX = 0;
            double srodekY = 0;
            for(Point2D p : punktyOtoczki){
                srodekX += p.getX() / punktyOtoczki.size();
                srodekY += p.getY() / punktyOtoczki.size();
            }
            for(Point2D p : punktyOtoczki){
                Point2D p1 = null;
                Point2D p2 = null;
                // The first two hull edges that contain p give its two neighbours; p1 and p2 are
                // used unchecked below, so every hull point must lie on at least two otoczka
                // edges.
                for(Krawedz k : otoczka){
                    if(k.nalezy(p) && p1 == null){
                        p1 = k.zwrocDrugi(p);
                    }else if(k.nalezy(p) && p1 != null){
                        p2 = k.zwrocDrugi(p);
                        break;
                    }
                }
                double p1x = p1.getX() - p.getX();
                double p1y = p1.getY() - p.getY();
                double p2x = p2.getX() - p.getX();
                double p2y = p2.getY() - p.getY();
                
                // Both neighbour vectors are scaled to unit length so the bisector weighs the two
                // sides equally.
                double dl1 = Math.sqrt(p1x * p1x + p1y * p1y);
                double dl2 = Math.sqrt(p2x * p2x + p2y * p2y);
                
                p1x /= dl1;
                p1y /= dl1;
                p2x /= dl2;
                p2y /= dl2;
                // The negated sum of the unit vectors to both neighbours points outward along the
                // bisector. Example: p=(0,0) with neighbours (1,0) and (0,1) gives (-1,-1) and
                // k=√2, so the arm ends at about (-0.0707,-0.0707). When the neighbours lie in a
                // line through p, the sum is zero up to rounding, and the arm points at right
                // angles to that line, away from the mean of the hull points.
                double pSx = -(p1x + p2x);
                double pSy = -(p1y + p2y);
                double k = Math.sqrt(pSx*pSx + pSy*pSy);
                if(k < 1e-9){
                    pSx = -p1y;
                    pSy = p1x;
                    if(pSx * (p.getX() - srodekX) + pSy * (p.getY() - srodekY) < 0){
                        pSx = -pSx;
                        pSy = -pSy;
                    }
                    k = 1;
                }
                
                // Dividing by k makes the direction unit length, so each hull point gets one
                // helper edge of length 0.1.
                krawedzie.add(new Krawedz(new Wierzcholek((Point2D.Double) p, 0),new Wierzcholek(new Point2D.Double(pSx*0.1/k + p.getX(), pSy*0.1/k + p.getY()),0),true, false));
            }
        }
    }

    // Legalizuje krawedz kr.
    private void Legalizuj(Wierzcholek p, Krawedz kr, SpecjalnaStruktura trojkaty) {

        // Checks edge kr, which faces the newly placed point p, and flips it when the vertex
        // across it lies in the circumcircle of p and kr. The scan takes the first two indices
        // whose triangle with kr is live; with only one, kr lies on the control triangle and is
        // left as is.
        Integer w1 = null;
        Integer w2 = null;
        // ZNAJDZ WIERZCHOLKI INCYDENTNE
        for (int i = 0; i < trojkatyRozmiar; i++) {
            if (trojkatyTriangulacji[kr.getUP1().getIndeks()][kr.getUP2().getIndeks()][i]) {
                if (w1 != null) {
                    w2 = i;
                    break;
                } else {
                    w1 = i;
                }
            }
        }

        if (w2 != null) {
            // The scan yields ascending indices, so the pair is swapped when p's index came
            // second; afterwards w2 is the vertex across kr.
            if (w1 != p.getIndeks()) {
                int tmp = w1;
                w1 = w2;
                w2 = tmp;
            }

            // Points on the circle count as inside, so cocircular vertices also trigger a flip.
            if (czyPunktWOkregu(new Trojkat(wierzcholki.get(w1), kr.getUP1(), kr.getUP2()), wierzcholki.get(w2))) {
                Integer t1 = null;
                Integer t2 = null;
                // t1 is the leaf triangle on p's side of kr and t2 the one across it; both become
                // parents of the two new triangles.
                ArrayList<Integer> wynik = znajdzTrojkaty(trojkaty, kr);
                for (Integer o : wynik) {
                    Trojkat t = (Trojkat) trojkaty.getObject(o);
                    if (t.nalezy(p.getSrodek()) && t.nalezy(kr.getP1()) && t.nalezy(kr.getP2())) {
                        t1 = o;
                    }
                    if (!t.nalezy(p.getSrodek()) && t.nalezy(kr.getP1()) && t.nalezy(kr.getP2())) {
                        t2 = o;
                    }
                    if (t1 != null && t2 != null) {
                        break;
                    }
                }

                // Clearing the old pair before marking the new pair leaves the cube with two
                // triangles on the new diagonal and none on kr.
                zmienTrojkat(((Trojkat) trojkaty.getObject(t1)).getI(), ((Trojkat) trojkaty.getObject(t1)).getJ(), ((Trojkat) trojkaty.getObject(t1)).getK(), false);
                zmienTrojkat(((Trojkat) trojkaty.getObject(t2)).getI(), ((Trojkat) trojkaty.getObject(t2)).getJ(), ((Trojkat) trojkaty.getObject(t2)).getK(), false);
                Trojkat tr1 = new Trojkat(wierzcholki.get(w1), kr.getUP1(), wierzcholki.get(w2));
                Trojkat tr2 = new Trojkat(wierzcholki.get(w1), kr.getUP2(), wierzcholki.get(w2));
                ArrayList<Integer> indeksy = new ArrayList<Integer>();
                indeksy.add(t1);
                indeksy.add(t2);
                trojkaty.add(tr1, indeksy);
                trojkaty.add(tr2, indeksy);
                zmienTrojkat(wierzcholki.get(w1), kr.getUP1(), wierzcholki.get(w2), true);
                zmienTrojkat(wierzcholki.get(w1), kr.getUP2(), wierzcholki.get(w2), true);
                // Only the edges opposite p in the new triangles can be newly illegal; recursion
                // ends when an edge passes the test or has a single triangle.
                Legalizuj(wierzcholki.get(w1), new Krawedz(kr.getUP1(), wierzcholki.get(w2)), trojkaty);
                Legalizuj(wierzcholki.get(w1), new Krawedz(kr.getUP2(), wierzcholki.get(w2)), trojkaty);
            }
        }
    }

    /**
     * The circumcentre is computed relative to t's first point, then shifted back. Example: (0,0),
     * (2,0), (0,2) give a=2, d=2, b=c=0, e=f=4, w=8, so the centre is (1,1) and r2 = 2; p at (2,2)
     * lies at squared distance 2, on the circle, and the test returns true.
     */
    private static boolean czyPunktWOkregu(Trojkat t, Wierzcholek p) {
        Point2D t1 = t.getUI();
        Point2D t2 = t.getUJ();
        Point2D t3 = t.getUK();

        double a = t2.getX() - t1.getX();
        double b = t2.getY() - t1.getY();
        double c = t3.getX() - t1.getX();
        double d = t3.getY() - t1.getY();
        double e = a * a + b * b;
        double f = c * c + d * d;
        // Twice the cross product of the two edge vectors; it is zero when the three points are
        // collinear.
        double w = 2 * (a * d - b * c);

        double x = (d * e - b * f) / w;
        double y = (a * f - c * e) / w;
        double r2 = x * x + y * y;

        double x1 = x + t1.getX();
        double y1 = y + t1.getY();

        return (x1 - p.getSrodek().getX()) * (x1 - p.getSrodek().getX()) + (y1 - p.getSrodek().getY()) * (y1 - p.getSrodek().getY()) <= r2;

    }

    /**
     * Linear scan over every leaf for triangles holding both end points of kr; in a valid
     * triangulation that gives one or two indices.
     */
    private static ArrayList<Integer> znajdzTrojkaty(SpecjalnaStruktura node, Krawedz kr) {
        ArrayList<Integer> wynik = new ArrayList<Integer>();
        for (Wezel o : node.getLiscie()) {
            Trojkat t = (Trojkat) o.getObject();
            if (t.nalezy(kr.getP1()) && t.nalezy(kr.getP2())) {
                wynik.add(o.getIndeks());
            }
        }
        return wynik;
    }

    /**
     * Writes b into all six orderings, so a lookup by either order of an edge's ends with the
     * third vertex last agrees.
     */
    private void zmienTrojkat(Wierzcholek w1, Wierzcholek w2, Wierzcholek w3, boolean b) {
        trojkatyTriangulacji[w1.getIndeks()][w2.getIndeks()][w3.getIndeks()] = b;
        trojkatyTriangulacji[w1.getIndeks()][w3.getIndeks()][w2.getIndeks()] = b;

        trojkatyTriangulacji[w2.getIndeks()][w1.getIndeks()][w3.getIndeks()] = b;
        trojkatyTriangulacji[w2.getIndeks()][w3.getIndeks()][w1.getIndeks()] = b;

        trojkatyTriangulacji[w3.getIndeks()][w2.getIndeks()][w1.getIndeks()] = b;
        trojkatyTriangulacji[w3.getIndeks()][w1.getIndeks()][w2.getIndeks()] = b;
    }

    /**
     * True when w is an end of any hull edge, compared with equals.
     */
    public boolean czyWierzcholekWOtoczce(Wierzcholek w) {
        for (Krawedz k : this.otoczka) {
            if (w.equals(k.getUP1()) || w.equals(k.getUP2())) {
                return true;
            }
        }
        return false;
    }

    // Indeksy wierzchołków, które tworzą trójkąt z krawędzią kr
    public ArrayList<Integer> getIndeksyIncydentne(Krawedz kr) {
        // Scans cube row [UP1][UP2]; indices cover the real vertices and then the three control
        // vertices, so a hull edge can report a control index.
        ArrayList<Integer> wynik = new ArrayList<Integer>();
        for (int i = 0; i < wierzcholki.size(); i++) {
            if (trojkatyTriangulacji[kr.getUP1().getIndeks()][kr.getUP2().getIndeks()][i]) {
                wynik.add(i);
            }
        }
        return wynik;
    }

    /**
     * True when a and b are the two ends of one hull edge, in either order.
     */
    public boolean czyPunktyWOtoczceObokSiebie(Wierzcholek a, Wierzcholek b) {
        for (Krawedz k : otoczka) {
            if (((k.getUP1().equals(a) && k.getUP2().equals(b)) || (k.getUP1().equals(b) && k.getUP2().equals(a)))) {
                return true;
            }
        }
        return false;
    }
}
