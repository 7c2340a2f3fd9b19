/*
 * Keeps a hypergraph's vertices and hyperedges as leaf nodes under two branches of a Swing tree
 * model, with a triangulation of the vertices held alongside. Each vertex addition or removal
 * recomputes the triangulation first and then regenerates every hyperedge's hull from it. Adding
 * or removing a hyperedge regenerates all hulls. Lookups match elements by id rather than by
 * reference, scanning children in tree order, and saving writes vertices before hyperedges so the
 * number map they fill is ready for the hyperedges.
 */
package quavaro;

import java.awt.geom.Point2D;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

public class Hipergraf extends DefaultTreeModel
{
    private final DefaultMutableTreeNode wierzcholki = new DefaultMutableTreeNode("wierzcho\u0142ki");
    private final DefaultMutableTreeNode hiperkrawedzie = new DefaultMutableTreeNode("hiperkrawedzie");
    private final Triangulacja triangulacja;
    
    public Hipergraf(TreeNode root) {
        // The root passed in only reaches the superclass. It is replaced at once by a new root
        // whose children are the hyperedge branch at index 0 and the vertex branch at index 1.
        super(root);
        
        DefaultMutableTreeNode rootTmp = new DefaultMutableTreeNode("root");
        rootTmp.add(hiperkrawedzie);
        rootTmp.add(wierzcholki);
        this.setRoot(rootTmp);
        // With this set, a node shows as a leaf according to its allowsChildren flag. The two
        // branches therefore stay folders even when empty, while element nodes, which turn the
        // flag off, show as leaves.
        this.setAsksAllowsChildren(true);
        
        triangulacja = new Triangulacja();
    }
    /**
     * Vertices must be written first, numbered from 1, since id 0 marks a made-up vertex. The map
     * given to each vertex with its number is then given to every hyperedge.
     */
    public void zapisz(PrintWriter wy)
    {
        wy.println(wierzcholki.getChildCount());
        Map<Integer, Integer> mapa = new TreeMap<>();
        for (int i=0; i<wierzcholki.getChildCount(); i++)
            ((Wierzcholek)((DefaultMutableTreeNode)wierzcholki.getChildAt(i)).getUserObject()).zapisz(wy, mapa, i+1);
        // Each element list is followed by the current id counter of its class.
        wy.println(Wierzcholek.getIdInit());

        wy.println(hiperkrawedzie.getChildCount());
        for (int i=0; i<hiperkrawedzie.getChildCount(); i++)
            ((Hiperkrawedz)((DefaultMutableTreeNode)hiperkrawedzie.getChildAt(i)).getUserObject()).zapisz(wy, mapa);
        wy.println(Hiperkrawedz.getIdInit());
    }
    public void triaguluj()
    {
        triangulacja.obliczTriangulacje(wierzcholki);
    }
    public void addWierzcholek(Wierzcholek el)
    {
        DefaultMutableTreeNode tmp = new DefaultMutableTreeNode(el);
        tmp.setAllowsChildren(false);
        // The node is added straight to the branch rather than through insertNodeInto, so the
        // model fires no tree event here.
        wierzcholki.add(tmp);
        // The triangulation must be rebuilt before the hulls, because each hull is generated from
        // it.
        triangulacja.obliczTriangulacje(wierzcholki);
        for (int j=0; j<hiperkrawedzie.getChildCount(); j++)
        {
            Hiperkrawedz z = (Hiperkrawedz)((DefaultMutableTreeNode)hiperkrawedzie.getChildAt(j)).getUserObject();
            // Each hyperedge gets a fraction from its position: with 3 hyperedges they get 1/4,
            // 2/4 and 3/4, always strictly between 0 and 1. The same formula appears in
            // przeliczOtoczki and removeWierzcholek.
            z.generujOtoczke(triangulacja, wierzcholki, ((double)(j+1))/(hiperkrawedzie.getChildCount()+1));
        }
    }
    public void removeWierzcholek(Wierzcholek el)
    {
        for (int i=0; i<wierzcholki.getChildCount(); i++)
        {
            Wierzcholek w = (Wierzcholek)((DefaultMutableTreeNode)wierzcholki.getChildAt(i)).getUserObject();
            if (w.getId()==el.getId())
            {
                wierzcholki.remove(i);
                // The triangulation is rebuilt before the hyperedges drop the id, so their point
                // removal and hull regeneration already work on the vertex set without it.
                triangulacja.obliczTriangulacje(wierzcholki);
                for (int j=0; j<hiperkrawedzie.getChildCount(); j++)
                {
                    Hiperkrawedz z = (Hiperkrawedz)((DefaultMutableTreeNode)hiperkrawedzie.getChildAt(j)).getUserObject();
                    z.removePunkt(el.getId(), triangulacja, wierzcholki);
                    z.generujOtoczke(triangulacja, wierzcholki, ((double)(j+1))/(hiperkrawedzie.getChildCount()+1));
                }
                // Only the first vertex with a matching id is removed.
                break;
            }
        }
    }
    public Wierzcholek findWierzcholek(Point2D p, int rozmiar)
    {
        // When several vertices contain the point, the one earliest in tree order wins.
        for (int i=0; i<wierzcholki.getChildCount(); i++)
        {
            Wierzcholek w = (Wierzcholek)((DefaultMutableTreeNode)wierzcholki.getChildAt(i)).getUserObject();
            if (w.contains(p, rozmiar))
                return w;
        }
        return null;
    }
    public Wierzcholek[] getWierzcholki()
    {
        // A fresh array is built on each call, so changing it leaves the tree untouched.
        Wierzcholek[] tmp = new Wierzcholek[wierzcholki.getChildCount()];
        for (int i=0; i<wierzcholki.getChildCount(); i++)
            tmp[i] = (Wierzcholek)((DefaultMutableTreeNode)wierzcholki.getChildAt(i)).getUserObject();
        return tmp;
    }
    public ArrayList<Hiperkrawedz> getHiperkrawedzie()
    {
        ArrayList<Hiperkrawedz> wynik = new ArrayList<>();
        for (int i=0; i<hiperkrawedzie.getChildCount(); i++)
            wynik.add((Hiperkrawedz)((DefaultMutableTreeNode)hiperkrawedzie.getChildAt(i)).getUserObject());
        return wynik;
    }
    public Wierzcholek[] getPunktyHiperkrawedzi(Hiperkrawedz el)
    {
        Hiperkrawedz z = null;
        for (int i=0; i<hiperkrawedzie.getChildCount(); i++)
        {
            z = (Hiperkrawedz)((DefaultMutableTreeNode)hiperkrawedzie.getChildAt(i)).getUserObject();
            if (z.getId()==el.getId())
                break;
        }
        if (z!=null)
        {
            // Each stored point id is resolved by scanning all vertices, so the result keeps the
            // id order and costs ids times vertices comparisons.
            ArrayList<Integer> tmpInt = z.getPunktyHiperkrawedzi();
            Wierzcholek[] tmp = new Wierzcholek[tmpInt.size()];
            for (int i=0; i<tmpInt.size(); i++)
            {
                Wierzcholek w = null;
                for (int j=0; j<wierzcholki.getChildCount(); j++)
                {
                    w = (Wierzcholek)((DefaultMutableTreeNode)wierzcholki.getChildAt(j)).getUserObject();
                    if (w.getId()==tmpInt.get(i))
                        break;
                }
                if (w!=null)
                    tmp[i] = w;
            }
            return tmp;
        }
        return null;
    }
    public ArrayList<Krawedz> getKrawedzieTriangulacji()
    {
        return triangulacja.getKrawedzie();
    }
    public ArrayList<Krawedz> getKrawedzieOtoczki()
    {
        return triangulacja.getOtoczka();
    }
    public int getWierzcholkiCount()
    {
        return wierzcholki.getChildCount();
    }
    public int getHiperkrawedzieCount()
    {
        return hiperkrawedzie.getChildCount();
    }
    public TreeNode[] addHiperkrawedz(Hiperkrawedz el)
    {
        DefaultMutableTreeNode tmp = new DefaultMutableTreeNode(el);
        tmp.setAllowsChildren(false);
        hiperkrawedzie.add(tmp);
        // A new hyperedge changes the count, which shifts every fraction. Going from 2 to 3
        // hyperedges moves the first one from 1/3 to 1/4, so all hulls are regenerated.
        przeliczOtoczki();
        // The path holds three entries: root, hyperedge branch and the new node, the form a
        // TreePath needs to select it.
        return tmp.getPath();
    }
    public void removeHiperkrawedz(Hiperkrawedz el)
    {
        for (int i=0; i<hiperkrawedzie.getChildCount(); i++)
        {
            Hiperkrawedz z = (Hiperkrawedz)((DefaultMutableTreeNode)hiperkrawedzie.getChildAt(i)).getUserObject();
            if (z.getId()==el.getId())
            {
                // Removing one hyperedge also shifts the positions and fractions of those after
                // it, hence the full recalculation.
                hiperkrawedzie.remove(i);
                przeliczOtoczki();
                break;
            }
        }
    }
    public void przeliczOtoczki()
    {
        for (int i=0; i<hiperkrawedzie.getChildCount(); i++)
        {
            Hiperkrawedz z = (Hiperkrawedz)((DefaultMutableTreeNode)hiperkrawedzie.getChildAt(i)).getUserObject();
            z.generujOtoczke(triangulacja, wierzcholki, ((double)(i+1))/(hiperkrawedzie.getChildCount()+1));
        }
    }
    public void addPunkt(Hiperkrawedz z, Wierzcholek p, int rozmiar)
    {
        boolean znaleziony=false;
        Hiperkrawedz zt = null;
        for (int i=0; i<hiperkrawedzie.getChildCount(); i++)
        {
            zt = (Hiperkrawedz)((DefaultMutableTreeNode)hiperkrawedzie.getChildAt(i)).getUserObject();
            if (zt.getId()==z.getId())
            {
                znaleziony = true;
                break;
            }
        }
        // Only the stored hyperedge with the matching id is changed. The hulls of the other
        // hyperedges are not regenerated here.
        if ((znaleziony)&&(zt!=null))
            zt.addPunkt(p.getId(), triangulacja, wierzcholki);
    }
    public void removePunkt(Hiperkrawedz z, Wierzcholek p, int rozmiar)
    {
        boolean znaleziony = false;
        Hiperkrawedz zt = null;
        for (int i=0; i<hiperkrawedzie.getChildCount(); i++)
        {
            zt = (Hiperkrawedz)((DefaultMutableTreeNode)hiperkrawedzie.getChildAt(i)).getUserObject();
            if (zt.getId()==z.getId())
            {
                znaleziony = true;
                break;
            }
        }
        // Acts only when a hyperedge with the same id is present, and on that stored hyperedge.
        if (znaleziony)
            zt.removePunkt(p.getId(), triangulacja, wierzcholki);
    }
    public void edytuj(Object o, String s)
    {
        // The label is set on the stored element found by id, so a different object with the same
        // id also works. Objects of any other type are ignored.
        if (o instanceof Wierzcholek)
        {
            for (int i=0; i<wierzcholki.getChildCount(); i++)
            {
                Wierzcholek w = (Wierzcholek)((DefaultMutableTreeNode)wierzcholki.getChildAt(i)).getUserObject();
                if (w.getId()==((Wierzcholek)o).getId())
                {
                    w.setEtykieta(s);
                    break;
                }
            }
        }
        else if (o instanceof Hiperkrawedz)
        {
            for (int i=0; i<hiperkrawedzie.getChildCount(); i++)
            {
                Hiperkrawedz z = (Hiperkrawedz)((DefaultMutableTreeNode)hiperkrawedzie.getChildAt(i)).getUserObject();
                if (z.getId()==((Hiperkrawedz)o).getId())
                {
                    z.setEtykieta(s);
                    break;
                }
            }
        }
    }
}
