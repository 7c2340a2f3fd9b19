/*
 * A point on the segment from vertex w1 to w2 at fraction wspolczynnik: 0 gives w1, 1 gives w2,
 * and 0.25 between (0, 0) and (0.4, 0.8) gives (0.1, 0.2). Two such points are equal when they lie
 * on the same vertex pair in either order, whatever their fractions or coordinates.
 */
package quavaro;

import java.awt.geom.Point2D;
import java.util.Objects;

public class PunktOtoczki extends Point2D.Double{
    
    private final Wierzcholek w1;
    private final Wierzcholek w2;
    private final double wspolczynnik;
    
    public Wierzcholek getW1() {
        return w1;
    }
    public Wierzcholek getW2() {
        return w2;
    }
    public double getWspolczynnik() {
        return wspolczynnik;
    }
    
    public PunktOtoczki(Wierzcholek _w1, Wierzcholek _w2, double wsp){
        // The position is worked out once here, so later moves of w1 or w2 do not shift it.
        super(((_w2.getX() - _w1.getX()) * wsp) + _w1.getX(), ((_w2.getY() - _w1.getY()) * wsp) + _w1.getY());
        this.w1 = _w1;
        this.w2 = _w2;
        this.wspolczynnik = wsp;
    }
    
    @Override
    public boolean equals(Object obj){
        PunktOtoczki tmp = (PunktOtoczki)obj;
        return (w1.equals(tmp.getW1()) && w2.equals(tmp.getW2())) ||
                (w1.equals(tmp.getW2()) && w2.equals(tmp.getW1()));
    }
    
    @Override
    public int hashCode() {
        int hash = 5;
        // Symmetric in w1 and w2, as equals is.
        hash = 29 * hash + Objects.hashCode(this.w1) + Objects.hashCode(this.w2);
        return hash;
    }
}
