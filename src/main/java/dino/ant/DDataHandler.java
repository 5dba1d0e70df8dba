package dino.ant;

import javax.activation.DataHandler;
import javax.activation.DataSource;

/**
 * The DDataHandler object provides access to a piece of application data
 * in a variety of data formats.
 * It keeps a reference to the DAnt the data belongs to.
 */

public class DDataHandler extends DataHandler {
	protected DAnt ant_;

public DDataHandler(DataSource source, DAnt ant) {
	super(source);
	// The DAnt is only held for callers; the data comes from source alone.
	ant_=ant;
}

public DAnt getAnt() {
	return ant_;
}

}
