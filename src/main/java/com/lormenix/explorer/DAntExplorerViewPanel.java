/*
 * Shows one view component filling the panel for the selected tree node, normally a
 * DAntExplorerTablePanel for directories. Tree selection events feed setTablePanelForNode, which
 * either refreshes the current table, swaps in a table cached for the node's URL protocol, or
 * creates a new one. components_ holds per-protocol tables or column widths, which getColumnWidth
 * and setColumnWidth also read and write, so widths survive switching between protocols.
 */
package com.lormenix.explorer;

import com.lormenix.explorer.tree.DAntTreeNode;

import dino.ant.DAntException;
import dino.louse.DProperties;

import java.awt.Component;
import java.awt.GridLayout;
import java.util.Hashtable;

import javax.swing.JPanel;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

public class DAntExplorerViewPanel
	extends JPanel
	implements TreeSelectionListener {

	private HWExplorerFrame explorer_;
	/**
	 * Keyed by URL protocol; a value is either a table panel set aside when the view switched
	 * away, or an int[] of column widths stored by setColumnWidth.
	 */
	private Hashtable components_;
	private Component view_component_;
	private DAntTreeNode old_node_;

	public DAntExplorerViewPanel(HWExplorerFrame explorer) {
		super();

		components_ = new Hashtable();
		view_component_ = null;
		old_node_ = null;
		setLayout(new GridLayout(1, 1));
		explorer_ = explorer;
	}

	public void valueChanged(TreeSelectionEvent event) {
		TreePath p = event.getPath();
		DAntTreeNode node = (DAntTreeNode)p.getLastPathComponent();

		setTablePanelForNode(node);
	}

	public void setTablePanelForNode(DAntTreeNode node) {
		// A node with no parent is the tree root; for it the panel is emptied and nothing is
		// shown.
		if (node.getParent() == null) {
			old_node_ = null;
			removeAll();
			revalidate();
			repaint(10);
			return ;
		}

		if ((node == old_node_) && (view_component_ != null)) {
			return;
		}

		// Protocols stay "" when there is no previous node or the lookup throws; an empty old
		// protocol is never used as a cache key.
		String old = "";
		String nu = "";
		try {
			if (old_node_ != null) {
				old = old_node_.getAnt().getMounterInfo().getUrl().getProtocol();
			}
			nu = node.getAnt().getMounterInfo().getUrl().getProtocol();
		} catch (DAntException e) {
			;
		}

		old_node_ = node;

		// Rebuild when no view exists, when the node is a mounter whose connection is not open, or
		// when the protocol differs from the previous node's; otherwise the current table is just
		// updated with the new node.
		if ((view_component_ == null) ||
			(node.getAnt().isMounter() && !explorer_.isMounterConnected(node.getAnt())) ||
			(!old.equals(nu))) {
			// check old component
			if (!old.equals("") && (view_component_ != null) && (view_component_ instanceof DAntExplorerTablePanel)) {
				// Setting the outgoing table aside under its protocol lets a later node of that
				// protocol reuse it instead of creating a new one.
				components_.put(old, view_component_);
			}

			removeAll();
			view_component_ = null;

			if (node.getAnt().isMounter() && !explorer_.isMounterConnected(node.getAnt())) {
				revalidate();
				repaint(10);
				return;
			}

			// A cached panel is reused; a cached int[] fails the Component check and falls through
			// to creating a new table.
			Object o = components_.get(nu);
			if (o instanceof Component) {
				view_component_ = (Component)o;
			}

			if (view_component_ == null) {
				view_component_ = createNewVisualisationComponent(node);

				if ((view_component_ != null) && (view_component_ instanceof DAntExplorerTablePanel)) {
					if (o == null) {
						// Widths come from the cached array if present, else from configuration;
						// for protocol "file" the key is "application.table.file.header.widths".
						o = DProperties.getInts("application.table." + nu + "." + "header.widths");
					}
					if (o != null) {
						((DAntExplorerTablePanel)view_component_).setColumnWidth((int[])o);
					}
				}
			}
			else if (view_component_ instanceof DAntExplorerTablePanel) {
				((DAntExplorerTablePanel)view_component_).updateTableNodes(node);
			}

			if (view_component_ != null) {
				add(view_component_);
			}
		}
		else if (view_component_ instanceof DAntExplorerTablePanel) {
			((DAntExplorerTablePanel)view_component_).updateTableNodes(node);
		}
		revalidate();
		repaint(10);
	}

	public void showViewComponent(Component view) {
		removeAll();
		new Throwable().printStackTrace();
		if (view != null) {
			add(view);
		}
		revalidate();
		repaint(10);
	}

	/**
	 * Only directory nodes get a view; for any other node the null result leaves the panel empty.
	 */
	protected Component createNewVisualisationComponent(DAntTreeNode node) {
		if (node.isDirectory()) {
			return new DAntExplorerTablePanel(node, explorer_);
		}

		return null;
	}

	public DAntExplorerTablePanel getTablePanel() {
		if (view_component_ == null) {
			return null;
		}

		if (view_component_ instanceof DAntExplorerTablePanel) {
			return (DAntExplorerTablePanel)view_component_;
		}

		return null;
	}

	/**
	 * Prefers the live table when its protocol matches, else reads the cache entry, which may be a
	 * panel or a bare width array.
	 */
	public int[] getColumnWidth(String protocol) {
		if ((view_component_ != null) && (view_component_ instanceof DAntExplorerTablePanel) &&
			(((DAntExplorerTablePanel)view_component_).getProtocol().equals(protocol))) {
			return ((DAntExplorerTablePanel)view_component_).getColumnWidth();
		}

		Object o = components_.get(protocol);
		if (o == null) {
			return null;
		}
		if (o instanceof DAntExplorerTablePanel) {
			return ((DAntExplorerTablePanel)o).getColumnWidth();
		}
		else if (o instanceof int[]) {
			return (int[])o;
		}
		return null;
	}

	/**
	 * A null array is ignored; an absent or array cache entry is replaced by widths, and a
	 * set-aside panel has the widths applied to it.
	 */
	public void setColumnWidth(String protocol, int[] widths) {
		if (widths == null) {
			return;
		}
		if ((view_component_ != null) && (view_component_ instanceof DAntExplorerTablePanel) &&
			(((DAntExplorerTablePanel)view_component_).getProtocol().equals(protocol))) {
			((DAntExplorerTablePanel)view_component_).setColumnWidth(widths);
			return;
		}

		Object o = components_.get(protocol);
		if ((o == null) || (o instanceof int[])) {
			components_.put(protocol, widths);
		}
		else if (o instanceof DAntExplorerTablePanel) {
			((DAntExplorerTablePanel)o).setColumnWidth(widths);
			components_.put(protocol, (DAntExplorerTablePanel)o);
		}
	}

	public void checkDelete(DAntTreeNode node) {
		if (old_node_ == null) {
			return;
		}

		DAntTreeNode tree_node = old_node_;

		// Walks from the shown node up through its parents, so deleting any ancestor of the shown
		// node also clears the view.
		while (tree_node != null) {
			if (tree_node == node) {
				old_node_ = null;
				removeAll();
				revalidate();
				repaint(10);
				return;
			}
			tree_node = (DAntTreeNode)tree_node.getParent();
		}
	}
}
