/*
 * Tests the board alone, without the window: Pomoc.plansza gives a painted 600x400 board, and px
 * turns a board fraction into the pixel to click. Vertices are added, dragged and removed with
 * mouse events, and a selected hyperedge in hyperedge mode gains or loses vertices on clicks. The
 * last test saves to a string, reopens it in the same board, and compares labels and coordinates
 * before and after.
 */
package quavaro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static quavaro.Pomoc.klik;
import static quavaro.Pomoc.obejmuje;
import static quavaro.Pomoc.px;

import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class PlanszaTest {

    /**
     * Vertices are clicked one at a time, and the tests expect them to get ids 1, 2, … in this
     * order.
     */
    private static Plansza zWierzcholkami(double[][] punkty) {
        Plansza p = Pomoc.plansza();
        for (double[] f : punkty)
            klik(p, px(f[0]), px(f[1]), 1);
        return p;
    }

    /**
     * Adds the hyperedge, selects it and switches to hyperedge mode, so later clicks on vertices
     * change its membership.
     */
    private static Hiperkrawedz hiperkrawedz(Plansza p) {
        Hiperkrawedz z = new Hiperkrawedz();
        p.addHiperkrawedz(z);
        p.setWybrany(z);
        p.setTryb(Plansza.WSTAWIANIE_DO_HIPERKRAWEDZI);
        return z;
    }

    @Test
    void klikDodajeWierzcholekTylkoWKwadraciePlanszy() {
        Plansza p = Pomoc.plansza();
        // Pixel (205, 105) is px(0.5), px(0.25), so the vertex lands at 0.5 and 0.25 of the
        // 400-pixel square.
        klik(p, 205, 105, 1);
        Wierzcholek[] w = p.getHipergraf().getWierzcholki();
        assertEquals(1, w.length);
        assertEquals(0.5, w[0].getX());
        assertEquals(0.25, w[0].getY());
        // Adding a vertex marks the board as having unsaved changes.
        assertTrue(p.getZapisac());

        // x = 500 is inside the 600-pixel-wide panel but right of the 400-pixel square, so no
        // vertex is added.
        klik(p, 500, 100, 1);
        assertEquals(1, p.getHipergraf().getWierzcholkiCount());
    }

    @Test
    void przeciagnieciePrzesuwaWierzcholek() {
        Plansza p = zWierzcholkami(new double[][] {{0.5, 0.25}});
        p.dispatchEvent(new MouseEvent(p, MouseEvent.MOUSE_PRESSED, 0, 0, 205, 105, 1, false, MouseEvent.BUTTON1));
        // Dragging from (205, 105) to (105, 305) moves by -100 and +200 pixels, which is -0.25 and
        // +0.5 of the square, giving 0.25 and 0.75.
        p.dispatchEvent(new MouseEvent(p, MouseEvent.MOUSE_DRAGGED, 0, 0, 105, 305, 1, false, MouseEvent.BUTTON1));
        Wierzcholek w = p.getHipergraf().getWierzcholki()[0];
        assertEquals(0.25, w.getX());
        assertEquals(0.75, w.getY());
    }

    @Test
    void podwojnyKlikUsuwaWierzcholekIZHiperkrawedzi() {
        Plansza p = zWierzcholkami(new double[][] {{0.2, 0.2}, {0.7, 0.3}, {0.4, 0.8}});
        Hiperkrawedz z = hiperkrawedz(p);
        for (Wierzcholek w : p.getHipergraf().getWierzcholki())
            klik(p, px(w.getX()), px(w.getY()), 1);
        // Back in vertex mode, a double-click deletes the vertex from the board.
        p.setTryb(Plansza.WSTAWIANIE_WEZLOW);

        // Vertex 2 is removed from the board and from the hyperedge, leaving [1, 3], and the hull
        // is rebuilt rather than cleared.
        klik(p, px(0.7), px(0.3), 2);
        assertEquals(2, p.getHipergraf().getWierzcholkiCount());
        assertEquals(Arrays.asList(1, 3), z.getPunktyHiperkrawedzi());
        assertNotNull(z.getOtoczka());
    }

    @Test
    void trybHiperkrawedziDodajeIUsuwaWierzcholek() {
        Plansza p = zWierzcholkami(new double[][] {{0.2, 0.2}, {0.7, 0.3}, {0.4, 0.8}});
        Hiperkrawedz z = hiperkrawedz(p);
        // The hyperedge has no hull before it has any vertex.
        assertNull(z.getOtoczka());

        klik(p, px(0.2), px(0.2), 1);
        klik(p, px(0.7), px(0.3), 1);
        assertEquals(Arrays.asList(1, 2), z.getPunktyHiperkrawedzi());
        assertTrue(obejmuje(z.getOtoczka(), p.getHipergraf().getPunktyHiperkrawedzi(z)));
        // Clicks in hyperedge mode on existing vertices add them to the hyperedge without creating
        // new vertices.
        assertEquals(3, p.getHipergraf().getWierzcholkiCount());

        // A double-click in hyperedge mode removes vertex 1 from the hyperedge only, and the hull
        // still covers vertex 2.
        klik(p, px(0.2), px(0.2), 2);
        assertEquals(Arrays.asList(2), z.getPunktyHiperkrawedzi());
        assertTrue(obejmuje(z.getOtoczka(), p.getHipergraf().getPunktyHiperkrawedzi(z)));

        // another object with the stored hyperedge's id takes the vertex out of the stored one
        Hiperkrawedz.setIdInit(z.getId());
        p.setWybrany(new Hiperkrawedz());
        klik(p, px(0.7), px(0.3), 2);
        assertEquals(Arrays.asList(), z.getPunktyHiperkrawedzi());
    }

    @Test
    void edytujZmieniaNazweWierzcholkaIHiperkrawedzi() {
        Plansza p = zWierzcholkami(new double[][] {{0.2, 0.2}});
        Hiperkrawedz z = hiperkrawedz(p);
        Wierzcholek w = p.getHipergraf().getWierzcholki()[0];
        p.setWybrany(w);
        // edytuj renames whatever is selected, and toString returns the new name.
        p.edytuj("A");
        p.setWybrany(z);
        p.edytuj("B");
        assertEquals("A", w.toString());
        assertEquals("B", p.getHipergraf().getHiperkrawedzie().get(0).toString());
    }

    @Test
    void zapisIOtwarcieOdtwarzajaHipergraf() throws Exception {
        Plansza p = zWierzcholkami(new double[][] {{0.6, 0.9}, {0.1, 0.1}, {0.5, 0.1}, {0.9, 0.4}});
        Hiperkrawedz z = hiperkrawedz(p);
        // The clicks add vertices 4 and 2, in that order.
        klik(p, px(0.9), px(0.4), 1);
        klik(p, px(0.1), px(0.1), 1);
        p.setWybrany(p.getHipergraf().getWierzcholki()[2]);
        p.edytuj("trzeci");
        // empty labels are saved as empty fields
        p.setWybrany(p.getHipergraf().getWierzcholki()[1]);
        p.edytuj("");
        p.setWybrany(z);
        p.edytuj("");
        // Taken before saving, so it can be compared with the reopened hypergraph.
        List<String> przed = opis(p.getHipergraf());
        StringWriter tekst = new StringWriter();
        p.zapiszHipergraf(new PrintWriter(tekst));

        // Opening into the same board replaces its hypergraph, so h below is the reloaded one.
        p.otworzHipergraf(new BufferedReader(new StringReader(tekst.toString())));
        Hipergraf h = p.getHipergraf();
        assertEquals(przed, opis(h));
        List<Integer> id = new ArrayList<>();
        for (Wierzcholek w : h.getWierzcholki())
            id.add(w.getId());
        assertFalse(id.contains(0));
        // The hull is rebuilt when the hyperedge is read back.
        assertNotNull(h.getHiperkrawedzie().get(0).getOtoczka());

        p.setTryb(Plansza.WSTAWIANIE_WEZLOW);
        klik(p, px(0.3), px(0.6), 1);
        // Index 4 is the fifth vertex, the one just clicked; its id must not collide with any
        // loaded id.
        Integer nowy = h.getWierzcholki()[4].getId();
        assertFalse(id.contains(nowy), id + " " + nowy);
    }

    /** Labels, coordinates and, for each hyperedge, its vertices' coordinates. */
    private static List<String> opis(Hipergraf h) {
        // Ids are left out, so the comparison depends only on names and positions.
        List<String> o = new ArrayList<>();
        for (Wierzcholek w : h.getWierzcholki())
            o.add(w + " " + w.getSrodek());
        for (Hiperkrawedz z : h.getHiperkrawedzie())
            for (Wierzcholek w : h.getPunktyHiperkrawedzi(z))
                o.add(z + " " + w.getSrodek());
        return o;
    }
}
