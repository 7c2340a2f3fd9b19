package quavaro;

public class Program {
    
    /**
     * Entry point. Closing the window ends the whole program.
     */
    public static void main(String[] args) {
        Okno okno = new Okno();
        okno.setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        okno.setVisible(true);
    }
    
}
