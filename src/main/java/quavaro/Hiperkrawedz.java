/*
 * Keeps a set of vertex ids from a Triangulacja and rebuilds one closed outline (an Otoczka of
 * PunktOtoczki) around them whenever a point is added or removed. generujOtoczke first makes a
 * small outline for each vertex from its incident edges, sorted by direction angle. It then uses
 * scalSasiad to join any two outlines that share a run of points. Outlines still apart are joined
 * one at a time by scalOdl, a breadth-first walk across triangles whose visited marks live in the
 * shared tr array. Ids come from the static counter idInit, which every instance shares.
 */
package quavaro;

import java.io.PrintWriter;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;

import javax.swing.tree.DefaultMutableTreeNode;

public class Hiperkrawedz {
    /**
     * Next id to hand out; the constructor post-increments it, so after resetId the next instance
     * gets id 1 and its label starts "1) ".
     */
    private static Integer idInit = 1;
    private Integer id;
    private ArrayList<Integer> punkty;
    private ArrayList<Otoczka> otoczka;
    private String etykieta;
    /**
     * Scales the offsets of new outline points. generujProsta uses it directly for artificial
     * edges and a quarter of it otherwise, and bridges use 0.25 + 0.25·(1 − wspolczynnik), e.g.
     * 0.3 for 0.8.
     */
    private double wspolczynnik;
    
    public static void resetId() {
        idInit = 1;
    }
    
    public static void setIdInit(Integer ii) {
        idInit = ii;
    }
    
    public static Integer getIdInit() {
        return idInit;
    }
    
    public Integer getId() {
        return id;
    }
    
    public ArrayList<Integer> getPunktyHiperkrawedzi() {
        return punkty;
    }
    
    /**
     * Returns the first outline, or null when none was built, as for an empty point set.
     */
    public Otoczka getOtoczka() {
        if (otoczka.size() > 0)
            return otoczka.get(0);
        return null;
    }
    
    public void setEtykieta(String et) {
        etykieta = et;
    }
    
    public void setWspolczynnik(double wsp) {
        wspolczynnik = wsp;
    }
    
    public double getWspolczynnik() {
        return wspolczynnik;
    }
    
    public Hiperkrawedz(String et) {
        id = idInit++;
        punkty = new ArrayList<>();
        otoczka = new ArrayList<>();
        wspolczynnik = 0.0;
        etykieta = id.toString() + ") " + et;
    }
    
    public Hiperkrawedz() {
        this("");
    }
    
    @Override
    public String toString() {
        return etykieta;
    }
    
    /**
     * Writes one line: id, label, point count, then each point mapped through mapa. Example: id 3,
     * label "3) A", points [5,7], mapa {5→1,7→2} gives "3|3) A|2|1|2".
     */
    public void zapisz(PrintWriter wy, Map<Integer, Integer> mapa) {
        wy.print(id.toString());
        wy.print("|");

        wy.print(etykieta + "|");
        wy.print(punkty.size());

        for (Integer i : punkty) {
            // Every point must be a key in mapa; for a missing key mapa.get returns null and
            // toString then throws NullPointerException.
            wy.print("|" + mapa.get(i).toString());
        }
        wy.println();
    }
    
    /**
     * An id already present is ignored, so a duplicate neither grows the list nor rebuilds the
     * outline; the rebuild passes 0.0, which keeps the current factor.
     */
    public void addPunkt(Integer p, Triangulacja t, DefaultMutableTreeNode wierzcholki) {
        boolean jest = false;
        for (Integer pt : punkty) {
            if (pt.equals(p)) {
                jest = true;
                break;
            }
        }
        if (!jest) {
            punkty.add(p);
            generujOtoczke(t, wierzcholki, 0.0);
        }
    }
    
    public void removePunkt(Integer p, Triangulacja t, DefaultMutableTreeNode wierzcholki) {
        for (Integer pt : punkty) {
            if (pt.equals(p)) {
                // pt is an Integer, so this removes by value, and the break leaves the loop before
                // the iterator runs again. An id not present changes nothing.
                punkty.remove(pt);
                generujOtoczke(t, wierzcholki, 0.0);
                break;
            }
        }
    }

    /**
     * Rebuilds otoczka from scratch. A wsp of exactly 0.0 keeps the current factor, so this path
     * cannot set it to zero; an empty point set leaves the list empty.
     */
    public void generujOtoczke(Triangulacja t, DefaultMutableTreeNode wierzcholki, double wsp) {
        if (wsp != 0.0)
            wspolczynnik = wsp;
        otoczka.clear();
        if (punkty.isEmpty())
            return;
        for (int i : punkty) {
            Wierzcholek wi = null;
            // Linear search of the tree's children for the Wierzcholek whose id equals the point
            // id.
            for (int j = 0; j < wierzcholki.getChildCount(); j++) {
                Wierzcholek w = (Wierzcholek)((DefaultMutableTreeNode)wierzcholki.getChildAt(j)).getUserObject();
                if (w.getId() == i) {
                    wi = w;
                    break;
                }
            }
            otoczka.add(generujProsta(wi, t));
        }
        boolean scalona = false;
        
        // When scalSasiad joins outline m into k, m is dropped, k moves down if m lay before it so
        // it still names the merged outline, and m restarts at 0. Example: k=2 merging m=0 leaves
        // k=1.
        for (int k = 0; k < otoczka.size(); k++) {
            if (otoczka.get(k) == null)
                break;
            int m = 0;
            while (m < otoczka.size() && otoczka.get(m) != null) {
                if (scalona = (k != m && scalSasiad(otoczka.get(k), otoczka.get(m)))) {
                    otoczka.remove(m);
                    if (m < k)
                        k--;
                    m = 0;
                }
                if (otoczka.size() == 1) {
                    break;
                }
                // po scaleniu otoczka k jest porownywana od nowa ze wszystkimi
                if (!scalona)
                    m++;
            }
            if (otoczka.size() == 1)
                break;
        }
        System.out.println();
        // Each scalOdl call joins one outline into the first and removes it, so each pass shrinks
        // the list by one until one is left.
        while (otoczka.size() > 1) {
            scalOdl(otoczka, t);
        }
    }
    
    /**
     * Makes one PunktOtoczki per triangulation edge touching w, pointing to the edge's other end.
     * Artificial edges get the full factor and others a quarter, e.g. 0.8 gives 0.8 and 0.2.
     * Points already present by contains are skipped.
     */
    private Otoczka generujProsta(Wierzcholek w, Triangulacja t) {
        Otoczka o = new Otoczka();
        for (Krawedz k : t.getKrawedzie()) {
            if (k.nalezy(w)) {
                double wsp;
                if (k.isSztuczna())
                    wsp = wspolczynnik;
                else
                    wsp = wspolczynnik*0.25;
                PunktOtoczki po = new PunktOtoczki(w, k.zwrocDrugi(w), wsp);
                if (!o.contains(po))
                    o.add(po);
            }
        }

        // sortowanie wedlug kata kierunku
        Comparator<PunktOtoczki> itemComparator = new Comparator<PunktOtoczki>() {
            @Override
            public int compare(PunktOtoczki a, PunktOtoczki b) {
                // Angle of each direction, by Math.atan2. Example: a=(1,0), b=(0,1) give 0 and
                // π/2, so a sorts before b.
                return Double.compare(Math.atan2(a.getW2().getY()-a.getW1().getY(), a.getW2().getX()-a.getW1().getX()),
                        Math.atan2(b.getW2().getY()-b.getW1().getY(), b.getW2().getX()-b.getW1().getX()));
            }
        };
        // Math.atan2 lies in (-π, π], so the points go round w in ascending angle, starting just
        // past the negative x direction.
        Collections.sort(o, itemComparator);
        return o;
    }
    
    /**
     * Result of najdluzszyWspolnyPodlancuch: d is the run length, ma its start in the first list,
     * mb its start in the second; scalSasiad treats d 0 or an index of -1 as no run.
     */
    class Podlancuch {
        public Integer d;
        public Integer ma;
        public Integer mb;
        
        public Podlancuch() {
            d = 0;
            ma = -1;
            mb = -1;
        }
    }
    
    /**
     * Joins b into a when they share a run of points with b read backwards. a is rotated so the
     * run fills its last d places (pom = a.size() − d; size 6, d 2 and start 1 rotate by 3 to
     * start 4), and b so the run ends at its last index. Both then drop those d points and b's
     * rest is appended to a, in place. On false neither list has been changed.
     */
    private boolean scalSasiad(Otoczka a, Otoczka b) {
        Otoczka o = (Otoczka)b.clone();
        Collections.reverse(o);
        Podlancuch tmp = new Podlancuch();
        najdluzszyWspolnyPodlancuch(a, o, tmp);
        if (tmp.d == 0 || tmp.ma == -1 || tmp.mb == -1)
            return false;
        int pom = a.size()-tmp.d;
        if (pom != tmp.ma) {
            Collections.rotate(a, pom - tmp.ma);
            tmp.ma = pom;
        }
        // Maps the start in the reversed copy back to b, where the run goes backwards from there;
        // size 5 and start 1 give index 3, rotated by 1 to index 4.
        tmp.mb = b.size() - tmp.mb - 1;
        if (b.size()-1 != tmp.mb) {
            Collections.rotate(b, b.size()-1-tmp.mb);
            tmp.mb = b.size()-1;
        }
        while (tmp.d > 0) {
            a.remove(a.size()-1);
            b.remove(b.size()-1);
            --tmp.d;
        }
        a.addAll(b);
        return true;
    }
    
    /**
     * Tries every equal pair (i, j) and extends the match forward in both lists with wrap-around.
     * It stops at a mismatch, when either index returns to its start, or at the shorter list's
     * size. Only a strictly longer run replaces the best, so ties keep the first found; with no
     * equal pair d is 0.
     */
    private void najdluzszyWspolnyPodlancuch(Otoczka a, Otoczka b, Podlancuch tmp) {
        int max = 0;
        int ima = 0;
        int imb = 0;
        int rozm = Math.min(a.size(), b.size());
        for (int i = 0; i < a.size(); i++) {
            for (int j = 0; j < b.size(); j++) {
                if (a.get(i).equals(b.get(j))) {
                    int maxi = 1;
                    int tmpi, tmpj;
                    do {
                        tmpi = i + maxi;
                        tmpj = j + maxi;
                        if (tmpi >= a.size())
                            tmpi -= a.size();
                        if (tmpi == i)
                            break;
                        if (tmpj >= b.size())
                            tmpj -= b.size();
                        if (tmpj == j)
                            break;
                        if (a.get(tmpi).equals(b.get(tmpj))) {
                            ++maxi;
                        }
                        else {
                            break;
                        }
                    } while (maxi < rozm);
                    if (maxi > max) {
                        max = maxi;
                        ima = i;
                        imb = j;
                    }
                }
            }
        }
        tmp.d = max;
        tmp.ma = ima;
        tmp.mb = imb;
    }
    /**
     * Triangle marks indexed by three vertex indices, all six orderings kept equal by
     * zmienTrojkat; each scalOdl call reallocates it as n×n×n, e.g. 1,000,000 entries for 100
     * vertices.
     */
    boolean[][][] tr;
    
    /**
     * Breadth-first search that joins one other outline into o[0]. Trials start at each crossing
     * of o[0], which are queued with their triangles marked, and of every other outline, which
     * become targets. A trial holds at 0 the edge it is about to cross, at 1 its source outline's
     * index, and at 2 that edge reversed.
     */
    private void scalOdl(ArrayList<Otoczka> o, Triangulacja t) {
        int n = t.getWierzcholki().size();
        tr = new boolean[n][n][n];
        for (int i = 0; i < n; i++) {
            for (int j = 0; j < n; j++) {
                for (int k = 0; k < n; k++) {
                    tr[i][j][k] = false;
                }
            }
        }
        ArrayList<Otoczka> generowane = generujProbne(o.get(0), 0, t, true);
        ArrayDeque<Otoczka> q = new ArrayDeque<>();
        q.addAll(generowane);
        
        ArrayList<Otoczka> end = new ArrayList<>();
        for (int i = 1; i < o.size(); i++) {
            generowane = generujProbne(o.get(i), i, t, false);
            end.addAll(generowane);
        }
        boolean czyKoniec;
        Otoczka p = null;
        int coUsunac = -1;
        while (true) {
            // pop takes the head and add appends at the tail, giving FIFO order; on an empty queue
            // pop throws NoSuchElementException.
            p = q.pop();
            czyKoniec = false;
            for (Otoczka oEnd : end) {
                // A match means both trials reached the same edge from opposite sides, so the
                // markers are removed, the two rings are spliced into p, and coUsunac names the
                // outline to drop.
                if (p.get(0).equals(oEnd.get(2)) && p.get(2).equals(oEnd.get(0))) {
                    p.remove(1);
                    // drugi punkt otoczki probnej przechowuje indeks otoczki zrodlowej
                    coUsunac = (int)oEnd.get(1).getWspolczynnik();
                    oEnd.remove(1);
                    
                    Collections.rotate(p, -1);
                    Collections.rotate(oEnd, -1);
                    oEnd.remove(0);
                    p.addAll(oEnd);
                    p.remove(p.size()-1);
                    czyKoniec = true;
                    break;
                }
            }
            if (czyKoniec) {
                break;
            }
            // Third-vertex indices of the triangles on the frontier edge; the first unmarked one
            // is taken and marked, and a trial with none is discarded.
            ArrayList<Integer> indeksy = t.getIndeksyIncydentne(new Krawedz(p.get(0).getW1(), p.get(0).getW2()));
            int punktKonst = -1;
            for (Integer i : indeksy) {
                if (!tr[p.get(0).getW1().getIndeks()][p.get(0).getW2().getIndeks()][i]) {
                    punktKonst = i;
                    zmienTrojkat(p.get(0).getW1(), p.get(0).getW2(),
                            t.getWierzcholki().get(i), true);
                    break;
                }
            }
            if (punktKonst == -1)
                continue;
            
            ArrayList<Krawedz> krawedzieKonstrukcyjne = new ArrayList<>();
            krawedzieKonstrukcyjne.add(new Krawedz(p.get(0).getW1(), t.getWierzcholki().get(punktKonst)));
            krawedzieKonstrukcyjne.add(new Krawedz(t.getWierzcholki().get(punktKonst), p.get(0).getW2()));
            for (Krawedz kr : krawedzieKonstrukcyjne) {
                // An edge on the triangulation's hull between neighbouring points has nothing
                // beyond it, so no trial is made for it.
                if (t.czyWierzcholekWOtoczce(kr.getUP1())
                        && t.czyWierzcholekWOtoczce(kr.getUP2())
                        && t.czyPunktyWOtoczceObokSiebie(kr.getUP1(), kr.getUP2())) {
                    continue;
                }
                int i = 0;
                for (int j = 0; j < t.getWierzcholki().size(); j++) {
                    if (tr[kr.getUP1().getIndeks()][kr.getUP2().getIndeks()][j])
                        ++i;
                }
                // Exactly one marked triangle on the new edge means only the one just entered. The
                // edge goes in at 1 and its reverse at 3, and rotating by -1 puts them at 0 and 2,
                // with the source index back at 1.
                if (i == 1) {

                    Otoczka oTmp = (Otoczka)p.clone();
                    oTmp.add(1, new PunktOtoczki(kr.getUP1(), kr.getUP2(), 0.25+0.25*(1.0-wspolczynnik)));
                    oTmp.add(3, new PunktOtoczki(kr.getUP2(), kr.getUP1(), 0.25+0.25*(1.0-wspolczynnik)));

                    Collections.rotate(oTmp, -1);
                    q.add(oTmp);
                }
            }
        }
        o.set(0, p);
        // coUsunac is an int, so this removes by index; targets carry indices of 1 or more, so
        // o[0] stays.
        o.remove(coUsunac);
        
    }
    
    /**
     * One trial per neighbouring pair that shares a vertex of this hyperedge: le and pr are the
     * far ends, triangle (sr, le, pr) gets zaznaczac, and the crossing edge (le, pr), ind and (pr,
     * le) are put in front. A pair not sharing it only has its triangle set; vertices with id 0
     * never enter a triangle.
     */
    private ArrayList<Otoczka> generujProbne(Otoczka o, int ind, Triangulacja t, boolean zaznaczac) {
        ArrayList<Otoczka> probne = new ArrayList<>();
        // Neighbouring pairs are taken round the ring, the last point paired with the first.
        for (int i = 1; i <= o.size(); i++) {
            PunktOtoczki po1 = o.get(i-1);
            PunktOtoczki po2 = o.get(i % o.size());
            Wierzcholek w11 = po1.getW1();
            Wierzcholek w12 = po1.getW2();
            Wierzcholek w21 = po2.getW1();
            Wierzcholek w22 = po2.getW2();
            Wierzcholek le, sr, pr;
            if (czyNalezyDoHiperkrawedzi(w11, t)) {
                if (w11.equals(w21) && w12.getId() != 0 && w22.getId() != 0) {
                    sr = w11;
                    le = w12;
                    pr = w22;
                    zmienTrojkat(sr, le, pr, zaznaczac);
                }
                else if (w11.equals(w22) && w12.getId() != 0 && w21.getId() != 0) {
                    sr = w11;
                    le = w12;
                    pr = w21;
                    zmienTrojkat(sr, le, pr, zaznaczac);
                }
                else {
                    if (w11.getId() != 0 && w22.getId() != 0 && w21.getId() != 0)
                        zmienTrojkat(w11, w21, w22, zaznaczac);
                    continue;
                }
            }
            else if (czyNalezyDoHiperkrawedzi(w12, t)) {
                if (w12.equals(w21) && w11.getId() != 0 && w22.getId() != 0) {
                    sr = w12;
                    le = w11;
                    pr = w22;
                    zmienTrojkat(sr, le, pr, zaznaczac);
                }
                else if (w12.equals(w22) && w11.getId() != 0 && w21.getId() != 0) {
                    sr = w12;
                    le = w11;
                    pr = w21;
                    zmienTrojkat(sr, le, pr, zaznaczac);
                }
                else {
                    if (w12.getId() != 0 && w21.getId() != 0 && w22.getId() != 0)
                        zmienTrojkat(w12, w21, w22, zaznaczac);
                    continue;
                }
            }
            else
                continue;
            Otoczka tmp = (Otoczka)o.clone();
            // Rotating by -i brings po2 to the front, since i % size is its index; for i = size it
            // is a full turn and changes nothing.
            Collections.rotate(tmp, -i);
            tmp.add(0, new PunktOtoczki(pr, le, 0.25 + 0.25*(1.0-wspolczynnik)));
            // wspolczynnik tego punktu przechowuje indeks otoczki
            tmp.add(0, new PunktOtoczki(le, pr, ind));
            tmp.add(0, new PunktOtoczki(le, pr, 0.25 + 0.25*(1.0-wspolczynnik)));
            probne.add(tmp);
        }
        return probne;
    }
    
    /**
     * Looks up each point id in t's vertex list and compares that vertex with w by equals.
     */
    private boolean czyNalezyDoHiperkrawedzi(Wierzcholek w, Triangulacja t) {
        Wierzcholek wzn = null;
        for (Integer i : punkty) {
            for (Wierzcholek wtmp : t.getWierzcholki()) {
                if (i.equals(wtmp.getId())) {
                    wzn = wtmp;
                    break;
                }
            }
            if (wzn.equals(w))
                return true;
        }
        return false;
    }
    
    /**
     * A triangle reads the same in any vertex order; indices 2, 5, 7 set tr[2][5][7] through
     * tr[7][5][2].
     */
    private void zmienTrojkat(Wierzcholek w1, Wierzcholek w2, Wierzcholek w3, boolean b) {
        tr[w1.getIndeks()][w2.getIndeks()][w3.getIndeks()] = b;
        tr[w1.getIndeks()][w3.getIndeks()][w2.getIndeks()] = b;
        tr[w2.getIndeks()][w1.getIndeks()][w3.getIndeks()] = b;
        tr[w2.getIndeks()][w3.getIndeks()][w1.getIndeks()] = b;
        tr[w3.getIndeks()][w2.getIndeks()][w1.getIndeks()] = b;
        tr[w3.getIndeks()][w1.getIndeks()][w2.getIndeks()] = b;
    }
}
