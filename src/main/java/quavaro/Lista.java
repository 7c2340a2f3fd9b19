/*
 * A JTree whose changeModel swaps in a new model and opens the first child under each of the
 * root's first two nodes.
 */
package quavaro;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class Lista extends JTree {
    Lista(DefaultTreeModel m) {
        super(m);
    } 
    
    public void changeModel(TreeModel m)
    {
        // usuń stary widok
        setModel(null);
        setModel(m);

        // rozwijanie drzewa
        DefaultMutableTreeNode  wierzcholki = (DefaultMutableTreeNode) m.getChild(m.getRoot(), 0);
        DefaultMutableTreeNode  zbiory = (DefaultMutableTreeNode) m.getChild(m.getRoot(), 1);
        if(wierzcholki.getChildCount() > 0) {
            makeVisible(new TreePath(((DefaultTreeModel)m).getPathToRoot((DefaultMutableTreeNode) wierzcholki.getChildAt(0))));
        }
        if(zbiory.getChildCount() > 0)
            makeVisible(new TreePath(((DefaultTreeModel)m).getPathToRoot((DefaultMutableTreeNode) zbiory.getChildAt(0))));

    }
}
