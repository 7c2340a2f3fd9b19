/*
 * Each layout string is parsed into vertex positions and 1-based vertex groups and built into a
 * hypergraph with Pomoc.uklad. Every hyperedge's hull must exist, enclose its vertices and have no
 * two non-neighbouring sides crossing. The second test checks that equality ignores a vertex's id
 * and the direction of a hull point's edge.
 */
package quavaro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

class HiperkrawedzTest {

    /** Layouts: vertices at board fractions, then one hyperedge per group after ';'. */
    @ParameterizedTest
    @ValueSource(strings = {
        "0.5,0.56 0.72,0.38 0.82,0.43 0.26,0.18 0.06,0.22 0.63,0.38; 3 5 6 4",
        "0.35,0.24 0.26,0.55 0.44,0.84 0.67,0.79 0.49,0.32 0.49,0.83 0.42,0.21; 3 4 2; 3 7 1 2",
        "0.15,0.83 0.69,0.56 0.57,0.08 0.55,0.2 0.91,0.92 0.3,0.07 0.19,0.04 0.05,0.14 0.09,0.57 0.24,0.76; 10 8",
        "0.64,0.47 0.52,0.93 0.21,0.14 0.52,0.9 0.36,0.69 0.12,0.41 0.48,0.8 0.07,0.41; 5 7 2"})
    void otoczkaJestJednaObejmujeWierzcholkiINieKrzyzujeSie(String opis) {
        // The part before the first ';' holds the vertices, and each later part is one hyperedge,
        // so a string with two ';' gives two groups.
        String[] czesci = opis.split(";");
        String[] pkt = czesci[0].trim().split(" ");
        double[][] punkty = new double[pkt.length][];
        for (int i = 0; i < pkt.length; i++)
            punkty[i] = new double[] {Double.parseDouble(pkt[i].split(",")[0]), Double.parseDouble(pkt[i].split(",")[1])};
        int[][] grupy = new int[czesci.length - 1][];
        for (int g = 1; g < czesci.length; g++)
            grupy[g - 1] = Arrays.stream(czesci[g].trim().split(" ")).mapToInt(Integer::parseInt).toArray();

        // uklad numbers vertices 1, 2, … in list order, so each group entry is a position in the
        // first part.
        Hipergraf h = Pomoc.uklad(punkty, grupy);
        for (Hiperkrawedz z : h.getHiperkrawedzie()) {
            Otoczka o = z.getOtoczka();
            assertNotNull(o);
            assertTrue(Pomoc.obejmuje(o, h.getPunktyHiperkrawedzi(z)), z + " " + opis);
            int n = o.size();
            // j starts at i + 2 to skip the side that shares a point with side i, and i > 0 || j <
            // n - 1 skips the last side against the first, which share point 0; for n = 4 only the
            // pairs (0, 2) and (1, 3) are checked.
            for (int i = 0; i < n; i++)
                for (int j = i + 2; j < n && (i > 0 || j < n - 1); j++)
                    assertFalse(Line2D.linesIntersect(o.get(i).x, o.get(i).y, o.get((i + 1) % n).x, o.get((i + 1) % n).y,
                            o.get(j).x, o.get(j).y, o.get((j + 1) % n).x, o.get((j + 1) % n).y), z + " " + opis);
        }
    }

    /** Equal vertices (same spot) and equal hull points (same edge, either way round) hash alike. */
    @Test
    void rowneWierzcholkiIPunktyOtoczkiMajaRownyHash() {
        Wierzcholek a = new Wierzcholek(new Point2D.Double(0.2, 0.2), 1);
        Wierzcholek b = new Wierzcholek(new Point2D.Double(0.7, 0.3), 2);
        // Ids 1 and 3 differ but the spot is the same, so the set keeps one element.
        assertEquals(1, new HashSet<>(List.of(a, new Wierzcholek(new Point2D.Double(0.2, 0.2), 3))).size());
        assertEquals(1, new HashSet<>(List.of(new PunktOtoczki(a, b, 0.25), new PunktOtoczki(b, a, 0.25))).size());
    }
}
