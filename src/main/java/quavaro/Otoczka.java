/*
 * A list of PunktOtoczki points that adds nothing to ArrayList.
 */
package quavaro;

import java.util.ArrayList;

public class Otoczka extends ArrayList<PunktOtoczki>{

}
