package quavaro;

public class Program {
    
    /**
     * Entry point. Closing the window goes through Okno.closed(), which offers to save unsaved
     * changes and ends the whole program unless the save dialog is cancelled.
     */
    public static void main(String[] args) {
        Okno okno = new Okno();
        okno.setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        okno.setVisible(true);
    }
    
}
