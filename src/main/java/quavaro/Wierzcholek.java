/*
 * Models a point as a 10x10 ellipse whose frame corner is its location, carrying an id, a label
 * prefixed by that id and an integer index. A static counter keeps the largest id seen so far,
 * zapisz writes one pipe-separated record while filling an id-to-position map, and equality and
 * hashing use only the position.
 */
package quavaro;

import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;
import java.io.PrintWriter;
import java.util.Map;
import java.util.Objects;

//--------WIERZCHOŁEK--------
public class Wierzcholek extends Ellipse2D.Double {

    private static Integer idInit = 0;
    public static void resetId() { idInit = 0; }
    public static void setIdInit(Integer i) {
        idInit = i;
    }
    public static Integer getIdInit() {
        return idInit;
    }

    private Integer id;
    public Integer getId() {
        return id;
    }
    private String etykieta;
    public void setEtykieta(String s) {
        etykieta = s;
    }
    public String getEtykieta() {
        return etykieta;
    }

    private int indeks;
    public void setIndeks(int i) {
        indeks = i;
    }

    public int getIndeks() {
        return indeks;
    }

    public Wierzcholek(Point2D.Double _loc, Integer _id, String lab) {
        super(_loc.getX(), _loc.getY(), 10, 10);
        id = _id;
        // Raises the shared counter to the largest id built so far; only resetId and setIdInit
        // lower it.
        idInit = Math.max(idInit, id);
        etykieta = id.toString() + ") " + lab;
        indeks = -4;
    }

    public Wierzcholek(Point2D.Double _loc, Integer _id) {
        this(_loc, _id, "");
    }

    public Point2D.Double getSrodek() {
        return new Point2D.Double(getX(), getY());
    }

    @Override
    public String toString() {
        return etykieta;
    }

    /**
     * Writes i|label|x|y as one line and maps this vertex's id to i in map.
     */
    public void zapisz(PrintWriter wy, Map<Integer,Integer> map, int i) {
        wy.print(i);
        wy.print("|");
        wy.print(etykieta);
        wy.print("|");
        wy.print(getX());
        wy.print("|");
        wy.println(getY());
        map.put(id, i);
    }

    /**
     * Treats the vertex as a circle of radius r = PROMIEN_WIERZCHOLKA/rozmiar centred at (x+r,
     * y+r); p hits when its distance to that centre is at most r.
     */
    public boolean contains(Point2D p, int rozmiar) {
        double r = Plansza.PROMIEN_WIERZCHOLKA / rozmiar;
        double xtmp = getX() + r;
        double ytmp = getY() + r;
        double xp = p.getX();
        double yp = p.getY();

        double odl = Math.sqrt((xtmp - xp) * (xtmp - xp) + (ytmp - yp) * (ytmp - yp));
        return odl <= r;
    }

    @Override
    public boolean equals(Object obj) {
        // Two vertices are equal when their frame x and y match, whatever their id or label;
        // hashCode uses the same two fields.
        if (this.x == ((Wierzcholek) obj).x && this.y == ((Wierzcholek) obj).y) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        int hash = 7;
        hash = 17 * hash + Objects.hashCode(this.x);
        hash = 17 * hash + Objects.hashCode(this.y);
        return hash;
    }
}
