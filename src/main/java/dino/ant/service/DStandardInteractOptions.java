/*
 * Integer codes for the choice an interaction reports, carried as the event type. OK_OPTION shares
 * 0 with YES_OPTION and CLOSE_OPTION is -1, so the type alone cannot tell yes from OK.
 */
package dino.ant.service;

public interface DStandardInteractOptions {

	public final static int YES_OPTION = 0;

	public final static int NO_OPTION = 1;

	public final static int CANCEL_OPTION = 2;

	public final static int OK_OPTION = 0;

	public final static int APPLY_OPTION = 3;

	public final static int CLOSE_OPTION = -1;

	public final static int IGNORE_OPTION = 4;

	public final static int IGNOREALL_OPTION = 5;

	public final static int RETRY_OPTION = 6;

	public final static int YES_TO_ALL_OPTION = 7;

	public final static int NO_TO_ALL_OPTION = 8;

	public final static int DETAILS_ON_OPTION = 9;

	public final static int DETAILS_OFF_OPTION = 10;
}
