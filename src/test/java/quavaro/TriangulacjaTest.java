/*
 * Builds small layouts with Pomoc.uklad and compares triangulation and hull edges, written as sets
 * of "a-b" id pairs, with expected sets. Special edges are checked by count, length and direction
 * away from the layout. Layouts with points on a shared line or on a square's diagonals run under
 * a ten-second timeout that ends the test if building does not finish.
 */
package quavaro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.geom.Point2D;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Set;
import java.util.TreeSet;

import org.junit.jupiter.api.Test;

class TriangulacjaTest {

    /** Edges as "a-b" with a < b, real (sztuczne false) or special (true). */
    private static Set<String> krawedzie(ArrayList<Krawedz> lista, boolean sztuczne) {
        // A sorted set with min and max puts each pair in one form, so an edge from 2 to 1 and one
        // from 1 to 2 both read "1-2".
        Set<String> s = new TreeSet<>();
        for (Krawedz k : lista)
            if (k.isSztuczna() == sztuczne)
                s.add(Math.min(k.getUP1().getId(), k.getUP2().getId()) + "-" + Math.max(k.getUP1().getId(), k.getUP2().getId()));
        return s;
    }

    @Test
    void kwadratZPunktemWewnatrz() {
        double[][] rogi = {{0.1, 0.1}, {0.9, 0.1}, {0.9, 0.9}, {0.1, 0.9}};
        // Corners get ids 1 to 4 and the inner point (0.4, 0.3) gets id 5.
        Hipergraf h = Pomoc.uklad(new double[][] {rogi[0], rogi[1], rogi[2], rogi[3], {0.4, 0.3}});
        // Four square sides plus one edge from each corner to point 5.
        assertEquals(Set.of("1-2", "2-3", "3-4", "1-4", "1-5", "2-5", "3-5", "4-5"),
                krawedzie(h.getKrawedzieTriangulacji(), false));
        assertEquals(Set.of("1-2", "2-3", "3-4", "1-4"), krawedzie(h.getKrawedzieOtoczki(), false));

        // one special edge a hull corner, 0.1 long, pointing away from the square's centre
        int n = 0;
        for (Krawedz k : h.getKrawedzieTriangulacji()) {
            if (!k.isSztuczna())
                continue;
            n++;
            assertEquals(0.1, k.getP1().distance(k.getP2()), 1e-9);
            // Corner (0.1, 0.1) is 0.4√2 from the centre (0.5, 0.5); an end 0.1 further away means
            // the edge points straight out from the centre.
            assertEquals(0.1 + 0.4 * Math.sqrt(2), k.getP2().distance(0.5, 0.5), 1e-9);
        }
        assertEquals(4, n);
    }

    @Test
    void dwaWierzcholkiDajaKrawedzOtoczkiICzterySpecjalne() {
        Hipergraf h = Pomoc.uklad(new double[][] {{0.2, 0.5}, {0.8, 0.5}});
        assertEquals(Set.of("1-2"), krawedzie(h.getKrawedzieOtoczki(), false));
        int n = 0;
        for (Krawedz k : h.getKrawedzieTriangulacji())
            if (k.isSztuczna() ? k.getP2().distance(0.5, 0.5) > 0.3 : Math.abs(k.getP1().distance(k.getP2()) - 0.6) < 1e-9)
                n++;
        assertEquals(5, n);
        // The total of 5 shows there are no other edges.
        assertEquals(5, h.getKrawedzieTriangulacji().size());
    }

    @Test
    void plaskiTrojkatMaPelnaTriangulacjeIZamknietaOtoczke() {
        // The line from (100, 300) to (500, 340) has slope 0.1 and passes y = 320 at x = 300, so
        // vertex 3 at y = 305 sits only 15 of 580 units off it.
        Hipergraf h = Pomoc.uklad(new double[][] {{100 / 580.0, 300 / 580.0}, {500 / 580.0, 340 / 580.0}, {300 / 580.0, 305 / 580.0}});
        assertEquals(Set.of("1-2", "2-3", "1-3"), krawedzie(h.getKrawedzieTriangulacji(), false));
        assertEquals(Set.of("1-2", "2-3", "1-3"), krawedzie(h.getKrawedzieOtoczki(), false));
        assertEquals(3, h.getKrawedzieOtoczki().size());
    }

    @Test
    void wierzcholekNaWspolnejKrawedzi() {
        // 0.4875 is the midpoint of 0.2375 and 0.7375, so point 5 lies on both diagonals.
        Hipergraf h = Pomoc.uklad(new double[][] {
            {0.2375, 0.2375}, {0.7375, 0.2375}, {0.7375, 0.7375}, {0.2375, 0.7375}, {0.4875, 0.4875}});
        assertEquals(Set.of("1-2", "2-3", "3-4", "1-4", "1-5", "2-5", "3-5", "4-5"),
                krawedzie(h.getKrawedzieTriangulacji(), false));

        // Four of these points share x = 0.74.
        Hipergraf zawieszal = assertTimeoutPreemptively(Duration.ofSeconds(10), () -> Pomoc.uklad(new double[][] {
            {0.86, 0.4}, {0.16, 0.07}, {0.74, 0.74}, {0.74, 0.89}, {0.74, 0.2}, {0.74, 0.24}, {0.44, 0.28}, {0.58, 0.25}}));
        assertEquals(17, krawedzie(zawieszal.getKrawedzieTriangulacji(), false).size());
    }

    @Test
    void srodekKwadratuNaPrzekatnejLaczySieZeWszystkimiRogami() {
        // Each fifth point is the square's centre, (244, 257) and (443, 106); the second square
        // lists its corners in another order.
        int[][][] uklady = {{{59, 72}, {429, 72}, {429, 442}, {59, 442}, {244, 257}},
                            {{541, 204}, {345, 204}, {345, 8}, {541, 8}, {443, 106}}};
        for (int[][] uklad : uklady) {
            double[][] punkty = new double[5][];
            for (int i = 0; i < 5; i++)
                punkty[i] = new double[] {uklad[i][0] / 580.0, uklad[i][1] / 580.0};
            Hipergraf h = assertTimeoutPreemptively(Duration.ofSeconds(10), () -> Pomoc.uklad(punkty));
            assertEquals(Set.of("1-2", "2-3", "3-4", "1-4", "1-5", "2-5", "3-5", "4-5"),
                    krawedzie(h.getKrawedzieTriangulacji(), false));
        }
    }

    @Test
    void srodekBokuSiatkiMaKrawedzSpecjalnaNaZewnatrz() {
        double[] v = {0.2, 0.5, 0.8};
        double[][] siatka = new double[9][];
        for (int i = 0; i < 9; i++)
            siatka[i] = new double[] {v[i % 3], v[i / 3]};
        Hipergraf h = Pomoc.uklad(siatka, new int[] {2, 4});
        int n = 0;
        for (Krawedz k : h.getKrawedzieTriangulacji())
            if (k.isSztuczna() && k.getP1().equals(new Point2D.Double(0.5, 0.2))) {
                n++;
                assertEquals(0.5, k.getX2(), 1e-9);
                // The special edge leaves the top-side middle straight up, ending 0.1 away at
                // (0.5, 0.1).
                assertEquals(0.1, k.getY2(), 1e-9);
            }
        assertEquals(1, n);

        Hiperkrawedz z = h.getHiperkrawedzie().get(0);
        // Every hull point must have real coordinates, and the hull must still hold both vertices.
        for (PunktOtoczki p : z.getOtoczka())
            assertFalse(Double.isNaN(p.x) || Double.isNaN(p.y), z.getOtoczka().toString());
        assertTrue(Pomoc.obejmuje(z.getOtoczka(), h.getPunktyHiperkrawedzi(z)));
    }
}
