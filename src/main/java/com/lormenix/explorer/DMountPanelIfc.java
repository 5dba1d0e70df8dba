package com.lormenix.explorer;

import dino.mount.DUrl;

import java.awt.Component;
import java.net.MalformedURLException;

/**
 * Graphical user interface that provides the URL to mount.
 */

interface DMountPanelIfc {

	public DUrl getDUrl()
		throws MalformedURLException;

	public Component getComponent();
}
