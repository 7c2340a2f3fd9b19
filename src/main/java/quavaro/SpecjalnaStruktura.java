package quavaro;

import java.awt.geom.Point2D;
import java.util.ArrayList;

/**
 * Nodes are kept in insertion order. A node's index in lista is always its position, since indeks
 * equals the list size and each add appends.
 */
public class SpecjalnaStruktura {

    public ArrayList<Wezel> getLista() {
        return lista;
    }
    private final ArrayList<Wezel> lista;
    private int indeks;
    
    public SpecjalnaStruktura(){
        lista = new ArrayList<>();
        indeks = 0;
    }
    
    public void add(Object o){
        Wezel n = new Wezel(o, indeks);
        lista.add(indeks, n);
        indeks++;
    }
    
    /**
     * Makes the new node a child of every listed index, so those nodes must already exist.
     */
    public void add(Object o, ArrayList<Integer> i){
        Wezel n = new Wezel(o, indeks);
        lista.add(indeks, n);
        for(Integer j : i){
            lista.get(j).addDzieci(indeks);
        }
        indeks++;
    }
        
    /**
     * Walks down from the root at index 0 through every child whose triangle holds the point
     * (czyWewnatrz at least 0), visiting each node once. Returns the indices of the nodes without
     * children reached, each once: one for a point inside a triangle, two for a point on the edge
     * that two triangles share. Needs a non-empty list.
     */
    public ArrayList<Integer> znajdzTrojkaty(Point2D punkt){
        ArrayList<Integer> wynik = new ArrayList<>();
        ArrayList<Integer> doOdwiedzenia = new ArrayList<>();
        boolean[] odwiedzone = new boolean[lista.size()];
        doOdwiedzenia.add(0);
        
        //schodzenie po drzewku
        while(!doOdwiedzenia.isEmpty()){
            Integer tmp = doOdwiedzenia.remove(doOdwiedzenia.size() - 1);
            if(!lista.get(tmp).czyMaDzieci())
                wynik.add(tmp);
            for(Integer j : lista.get(tmp).getChildren()){
                if(!odwiedzone[j] && ((Trojkat) lista.get(j).getObject()).czyWewnatrz(punkt)>=0){
                    odwiedzone[j] = true;
                    doOdwiedzenia.add(j);
                }
            }
        }
        return wynik;
    }
    
    /**
     * Returns the nodes that were never given a child.
     */
    public ArrayList<Wezel> getLiscie(){
        ArrayList<Wezel> wynik = new ArrayList<>();
        for(Wezel n : lista){
            if(!n.czyMaDzieci())
                wynik.add(n);
        }
        return wynik;
    }
    
    public Object getObject(Integer i){
        return lista.get(i).getObject();
    }
}
