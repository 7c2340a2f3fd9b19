package quavaro;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

/**
 * Test helpers: a board joined as Okno joins it, mouse events on it, layouts in board fractions
 * and the parts of the window.
 */
final class Pomoc {
    static final int BOK = 400;

    interface Krok { void run() throws Exception; }

    /** A Plansza whose refresh listener is set, painted once on a 600x400 panel (a 400-pixel square). */
    static Plansza plansza() {
        Plansza p = new Plansza();
        p.addActionListener(new AbstractAction() {
            @Override public void actionPerformed(ActionEvent ae) { }
        });
        maluj(p);
        return p;
    }

    static void maluj(Plansza p) {
        p.setSize(600, BOK);
        p.paint(new BufferedImage(600, BOK, BufferedImage.TYPE_INT_RGB).createGraphics());
    }

    /** Pixel of a click that puts a vertex at board fraction f. */
    static int px(double f) {
        return (int) Math.round(f * BOK + Plansza.PROMIEN_WIERZCHOLKA);
    }

    /** Press, release and click at (x, y), n being the click count. */
    static void klik(Component c, int x, int y, int n) {
        for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED})
            c.dispatchEvent(new MouseEvent(c, id, 0, 0, x, y, n, false, MouseEvent.BUTTON1));
    }

    /** Vertices at board fractions with ids 1, 2, …; each group lists the vertex ids of one hyperedge. */
    static Hipergraf uklad(double[][] punkty, int[]... grupy) {
        Hipergraf h = new Hipergraf(null);
        int id = 1;
        for (double[] p : punkty)
            h.addWierzcholek(new Wierzcholek(new Point2D.Double(p[0], p[1]), id++));
        Wierzcholek[] w = h.getWierzcholki();
        for (int[] g : grupy) {
            Hiperkrawedz z = new Hiperkrawedz();
            h.addHiperkrawedz(z);
            for (int i : g)
                h.addPunkt(z, w[i - 1], BOK);
        }
        return h;
    }

    /** True when the polygon through the hull's points holds every vertex. */
    static boolean obejmuje(Otoczka o, Wierzcholek[] w) {
        Path2D.Double k = new Path2D.Double();
        k.moveTo(o.get(0).x, o.get(0).y);
        for (PunktOtoczki po : o)
            k.lineTo(po.x, po.y);
        k.closePath();
        for (Wierzcholek v : w)
            if (!k.contains(v.getSrodek()))
                return false;
        return true;
    }

    /** The first component of the type under c whose text, for a button, is tekst. */
    static <T extends Component> T znajdz(Container c, Class<T> typ, String tekst) {
        for (Component k : c.getComponents()) {
            if (typ.isInstance(k) && (tekst == null || tekst.equals(((AbstractButton) k).getText())))
                return typ.cast(k);
            if (k instanceof Container) {
                T t = znajdz((Container) k, typ, tekst);
                if (t != null)
                    return t;
            }
        }
        return null;
    }

    static void naEdt(Krok k) throws Exception {
        Exception[] blad = new Exception[1];
        SwingUtilities.invokeAndWait(() -> {
            try {
                k.run();
            } catch (Exception e) {
                blad[0] = e;
            }
        });
        if (blad[0] != null)
            throw blad[0];
    }

    /** Waits up to ten seconds for a modal dialog to show. */
    static JDialog dialog() throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            for (Window w : Window.getWindows())
                if (w instanceof JDialog && w.isShowing())
                    return (JDialog) w;
            Thread.sleep(100);
        }
        throw new AssertionError("no dialog");
    }
}
