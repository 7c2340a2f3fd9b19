/*
 * Represents a triangle by three Wierzcholek corners plus point copies of their positions, and
 * answers which sides and corners it shares and whether a point lies inside it. Corner and side
 * lookups match by position, through Wierzcholek equality or exact coordinates, except
 * getPunktNaPrzeciwko, which compares ids.
 */
package quavaro;

import java.awt.geom.Point2D;

public class Trojkat {
    /**
     * Captured once from getSrodek in the constructor.
     */
    private final Point2D ui;
    private final Wierzcholek i;
    public Point2D getUI() { return ui; }
    public Wierzcholek getI() { return i; }
    public Integer getIId() { return i.getId(); }
    
    private final Point2D uj;
    private final Wierzcholek j;
    public Point2D getUJ() { return uj; }
    public Wierzcholek getJ() { return j; }
    public Integer getJId() { return j.getId(); }
    
    private final Point2D uk;
    private final Wierzcholek k;
    public Point2D getUK() { return uk; }
    public Wierzcholek getK() { return k; }
    public Integer getKId() { return k.getId(); }
    
    public Trojkat(Wierzcholek _i, Wierzcholek _j, Wierzcholek _k) {
        i = _i; j = _j; k = _k;
        ui = i.getSrodek();
        uj = j.getSrodek();
        uk = k.getSrodek();
    }
    
    /**
     * Tries the sides of t in the order (I,J), (K,J), (I,K) and returns the first one whose
     * endpoint coordinates match a side of this triangle, or null when the two triangles share no
     * side.
     */
    public Krawedz wspolnaKrawedz ( Trojkat t ) {
        Krawedz kr1 = new Krawedz(t.getI(), t.getJ());
        Krawedz kr2 = new Krawedz(t.getK(), t.getJ());
        Krawedz kr3 = new Krawedz(t.getI(), t.getK());
        
        if ( nalezy (kr1) ) {
            return kr1;            
        } else if ( nalezy (kr2) ) {
            return kr2;            
        } else if ( nalezy (kr3) ) {
            return kr3;            
        }
        return null;
    }
    
    /**
     * Finds the corner that is not on kr by comparing the ids of kr's ends with i and j. kr should
     * join two of this triangle's corners, and a first end that matches neither i nor j is taken
     * to be k. Example: kr from j to i gives k.
     */
    public Wierzcholek getPunktNaPrzeciwko ( Krawedz kr ) {
        if ( kr.getUP1().getId().equals(i.getId()) ) {
            if ( kr.getUP2().getId().equals(j.getId()) ) return k;
            else return j;
        } else if ( kr.getUP1().getId().equals(j.getId()) ) {
            if ( kr.getUP2().getId().equals(i.getId()) ) return k;
            else return i;
        } else {
            if ( kr.getUP2().getId().equals(j.getId()) ) return i;
            else return j;
        }
    }
    
    public Krawedz getKrawedzNaPrzeciwko ( Point2D p ) {
        if ( ui.equals(p) ) {
            return new Krawedz (j, k);
        } else if ( uj.equals(p) ) {
            return new Krawedz (i, k);
        } else if ( uk.equals(p) ) {
            return new Krawedz (j, i);
        }
        return null;
    }
    
    public Krawedz getKrawedzNaPrzeciwko ( Wierzcholek p ) {
        if ( i.equals(p) ) {
            return new Krawedz (j, k);
        } else if ( j.equals(p) ) {
            return new Krawedz (i, k);
        } else if ( k.equals(p) ) {
            return new Krawedz (j, i);
        }
        return null;
    }
    
    public boolean nalezy ( Point2D p ) {
        return ( p.equals(ui) || p.equals(uj) || p.equals(uk) );
    }
    
    public boolean nalezy ( Wierzcholek p ) {
        return ( p.equals(i) || p.equals(j) || p.equals(k) );
    }
    
    /**
     * Matches kr's stored coordinates exactly, in either direction, against each of the three
     * corner pairs.
     */
    public boolean nalezy (Krawedz kr) {
        return ((kr.x1==ui.getX() && kr.y1==ui.getY() && kr.x2==uj.getX() && kr.y2==uj.getY()) ||
                (kr.x1==uj.getX() && kr.y1==uj.getY() && kr.x2==ui.getX() && kr.y2==ui.getY()) ||
                (kr.x1==ui.getX() && kr.y1==ui.getY() && kr.x2==uk.getX() && kr.y2==uk.getY()) ||
                (kr.x1==uk.getX() && kr.y1==uk.getY() && kr.x2==ui.getX() && kr.y2==ui.getY()) ||
                (kr.x1==uk.getX() && kr.y1==uk.getY() && kr.x2==uj.getX() && kr.y2==uj.getY()) ||
                (kr.x1==uj.getX() && kr.y1==uj.getY() && kr.x2==uk.getX() && kr.y2==uk.getY()));
    }
    /**
     * Sprawdza czy punkt należy do trójkąta 
     * @param punkt punkt do sprawdzenia 
     * @return 1 gdy leży wewnątrz, 0 gdy leży na boku, -1 gdy leży poza trójkątem
     */
    public int czyWewnatrz(Point2D punkt) {
        // Each W is the weight for the side facing that corner. It is positive when the corner and
        // punkt lie on the same side of that line, and zero when punkt is on it.
        double Wi, Wj, Wk;
        double A, B, C;
        
        // A vertical side has no slope, so the side is judged by comparing x values instead, which
        // gives a weight of 1 or -1.
        if ((uj.getX() - ui.getX()) == 0) {
            if (((uk.getX() >= uj.getX()) && (punkt.getX() >= uj.getX())) || 
                    ((uk.getX() <= uj.getX()) && (punkt.getX() <= uj.getX()))) {
                Wk = 1;
            } else {
                Wk = -1;
            }
        } else {
            // Writes the line through ui and uj as A*x - y + C = 0. The product of its values at
            // uk and at punkt is positive when both points lie on the same side.
            A = (uj.getY() - ui.getY()) / (uj.getX() - ui.getX());
            B = -1;
            C = ui.getY() - A * ui.getX();
            Wk = (A * uk.getX() + B * uk.getY() + C) * (A * punkt.getX() + B * punkt.getY() + C);
        }

        if ((uk.getX() - ui.getX()) == 0) {
            if (((uj.getX() >= uk.getX()) && (punkt.getX() >= uk.getX())) || 
                    ((uj.getX() <= uk.getX()) && (punkt.getX() <= uk.getX()))) {
                Wj = 1;
            } else {
                Wj = -1;
            }
        } else {
            A = (uk.getY() - ui.getY()) / (uk.getX() - ui.getX());
            B = -1;
            C = ui.getY() - A * ui.getX();
            Wj = (A * uj.getX() + B * uj.getY() + C) * (A * punkt.getX() + B * punkt.getY() + C);
        }

        if ((uk.getX() - uj.getX()) == 0) {
            if (((ui.getX() >= uk.getX()) && (punkt.getX() >= uk.getX())) || 
                    ((ui.getX() <= uk.getX()) && (punkt.getX() <= uk.getX()))) {
                Wi = 1;
            } else {
                Wi = -1;
            }
        } else {
            A = (uk.getY() - uj.getY()) / (uk.getX() - uj.getX());
            B = -1;
            C = uj.getY() - A * uj.getX();
            Wi = (A * ui.getX() + B * ui.getY() + C) * (A * punkt.getX() + B * punkt.getY() + C);
        }
        // Example: ui=(0,0), uj=(4,0), uk=(0,4) and punkt=(1,1) give Wk=(-4)(-1)=4, Wj=1 from the
        // vertical side and Wi=4*2=8, so the result is 1. With punkt=(2,0), Wk becomes 0 and the
        // result is 0.
        if (Wi > 0 && Wj > 0 && Wk > 0) {
            return 1;
        } else if ((Wi == 0 && Wj > 0 && Wk > 0) || (Wj == 0 && Wi > 0 && Wk > 0) || (Wk == 0 && Wi > 0 && Wj > 0)) {
            return 0;
        }
        return -1;
    }
}
