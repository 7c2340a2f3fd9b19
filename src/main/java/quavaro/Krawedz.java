/*
 * A line segment between the centres of two Wierzcholek objects that also keeps the objects, an
 * artificial flag fixed at construction and a changeable otoczki flag. Both constructors take ids
 * from one static counter starting at 0.
 */
package quavaro;

import java.awt.geom.Line2D;
import java.awt.geom.Point2D;

public class Krawedz extends Line2D.Double {
    private static Integer idInit = 0;
    private final Integer id;
    private final boolean sztuczna;
    private boolean otoczki;
    private final Wierzcholek UP1;
    private final Wierzcholek UP2;
    
    public Integer getId() {
        return id;
    }
    
    public boolean isSztuczna() {
        return sztuczna;
    }
    
    public void setOtoczki(boolean o) {
        otoczki = o;
    }
    
    public boolean isZOtoczki() {
        return otoczki;
    }
    
    public Wierzcholek getUP1() {
        return UP1;
    }
    
    public Wierzcholek getUP2() {
        return UP2;
    }
    
    public Krawedz(Wierzcholek a, Wierzcholek b) {
        super(a.getSrodek(), b.getSrodek());
        this.UP1 = a;
        this.UP2 = b;
        sztuczna = false;
        otoczki = false;
        id = idInit++;
    }
    
    public Krawedz(Wierzcholek a, Wierzcholek b, boolean s, boolean o) {
        super(a.getSrodek(), b.getSrodek());
        this.UP1 = a;
        this.UP2 = b;
        sztuczna = s;
        otoczki = o;
        id = idInit++;
    }

    public boolean nalezy(Point2D p) {
        return getP1().equals(p) || getP2().equals(p);
    }
    
    /**
     * The Point2D overloads compare coordinates via getP1 and getP2, while these compare the
     * Wierzcholek objects with equals.
     */
    public boolean nalezy(Wierzcholek p) {
        return getUP1().equals(p) || getUP2().equals(p);
    }
    
    public Point2D zwrocDrugi(Point2D p) {
        if (getP1().equals(p))
            return getP2();
        return getP1();
    }
    
    /**
     * Returns the other end; a vertex that is neither end gets UP1, as the Point2D version returns
     * P1.
     */
    public Wierzcholek zwrocDrugi(Wierzcholek p) {
        if (getUP1().equals(p))
            return getUP2();
        return getUP1();
    }
}
