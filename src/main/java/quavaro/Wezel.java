/*
 * Holds any object with its integer index and a growing list of child indices, so links to
 * children are stored as Integer indices rather than references; getChildren returns the node's
 * own list.
 */
package quavaro;

import java.util.ArrayList;

public class Wezel {
    private final Object obiekt;
    private final ArrayList<Integer> dzieci;
    private final Integer indeks;
    
    public Object getObject() { return obiekt; }
    public Integer getIndeks() { return indeks; }
    public boolean czyMaDzieci() { return dzieci.size()>0; }
    public ArrayList<Integer> getChildren () { return dzieci; }
    
    public Wezel (Object o, Integer i) {
        obiekt = o;
        dzieci = new ArrayList<>();
        indeks = i;
    }
    
    public void addDzieci ( Integer i ) {
        dzieci.add(i);
    }
}
