package dino.ant.event;

import dino.ant.DAnt;

import java.util.EventListener;

/**
 * Told after an ant was refreshed.
 */
public interface DAntRefreshListener extends EventListener {

	public void refreshPerformed(DAnt ant);
}
