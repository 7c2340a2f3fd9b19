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
     * Walks down from the root at index 0, keeping two slots for nodes whose czyWewnatrz value is
     * at least 0. While the slots match, the first passing child fills slot 1 and a later one
     * fills slot 0; slot 1 then descends on its own. Returns one index when both slots end on the
     * same node, otherwise two. Needs a non-empty list.
     */
    public ArrayList<Integer> znajdzTrojkaty(Point2D punkt){
        ArrayList<Integer> wynik = new ArrayList<>();
        wynik.add(0,0);
        wynik.add(1,0);
        
        //schodzenie po drzewku
        while(lista.get(wynik.get(0)).czyMaDzieci() ||
              lista.get(wynik.get(1)).czyMaDzieci()){
            Integer tmp = wynik.get(0);
            for(Integer j : lista.get(tmp).getChildren()){
                if(((Trojkat) lista.get(j).getObject()).czyWewnatrz(punkt)>=0)
                    if(wynik.get(0).equals(wynik.get(1)))
                        wynik.set(1, j);
                    else
                        wynik.set(0, j);
            }
            if(wynik.get(0).equals(tmp))
                wynik.set(0,wynik.get(1));
            if(!wynik.get(0).equals(wynik.get(1)))
                for(Integer j : lista.get(wynik.get(1)).getChildren()){
                    if(((Trojkat) lista.get(j).getObject()).czyWewnatrz(punkt)>=0)
                        wynik.set(1, j);
                }
                
        }
        if(wynik.get(0).equals(wynik.get(1)))
                wynik.remove(1);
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
