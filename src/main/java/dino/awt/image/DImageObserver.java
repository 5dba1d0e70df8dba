package dino.awt.image;

import java.awt.Component;
import java.awt.Image;
import java.awt.MediaTracker;

/**
 * Waits for images made by the Toolkit, which load in the background.
 */
public class DImageObserver
{
	/** Only the MediaTracker needs it. */
	private static final Component component_ = new Component() {};

	/**
	 * Starts loading the image; with wait true, returns only when it is loaded (or failed),
	 * so that getWidth and getHeight give its size.
	 */
	public static void waitForImage(boolean wait, Image image)
	{
		MediaTracker tracker = new MediaTracker(component_);
		tracker.addImage(image, 0);
		try
		{
			if (wait)
				tracker.waitForID(0);
			else
				tracker.checkID(0, true);
		}
		catch (InterruptedException e)
		{
			Thread.currentThread().interrupt();
		}
	}
}
