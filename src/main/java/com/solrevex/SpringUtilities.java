package com.solrevex;

import java.awt.Component;
import java.awt.Container;

import javax.swing.Spring;
import javax.swing.SpringLayout;

/**
 * Helps to lay out the components of a container with a {@link SpringLayout} as a grid.
 */
public class SpringUtilities {

	/**
	 * Lays the children of the parent out row by row in a grid of rows x cols cells. Each column
	 * is as wide as its widest cell and each row as tall as its tallest; the grid starts at
	 * initialX/initialY with xPad/yPad between the cells, and the parent is sized to fit it.
	 */
	public static void makeCompactGrid(Container parent, int rows, int cols, int initialX, int initialY, int xPad, int yPad) {
		// The parent must already use a SpringLayout, or this cast throws ClassCastException.
		SpringLayout layout = (SpringLayout) parent.getLayout();
		Spring x = Spring.constant(initialX);
		for (int c = 0; c < cols; c++) {
			Spring width = Spring.constant(0);
			for (int r = 0; r < rows; r++) {
				// Children are taken row by row: cell (r, c) is child r * cols + c. The parent
				// needs at least rows * cols children, or getComponent throws.
				width = Spring.max(width, getConstraints(parent, r * cols + c).getWidth());
			}
			for (int r = 0; r < rows; r++) {
				SpringLayout.Constraints constraints = getConstraints(parent, r * cols + c);
				constraints.setX(x);
				constraints.setWidth(width);
			}
			// With initialX 5, column widths 10 and 20 and xPad 3, the columns start at 5 and 18,
			// and x ends at 41. That is the right edge plus one pad.
			x = Spring.sum(x, Spring.sum(width, Spring.constant(xPad)));
		}
		Spring y = Spring.constant(initialY);
		for (int r = 0; r < rows; r++) {
			Spring height = Spring.constant(0);
			for (int c = 0; c < cols; c++) {
				height = Spring.max(height, getConstraints(parent, r * cols + c).getHeight());
			}
			for (int c = 0; c < cols; c++) {
				SpringLayout.Constraints constraints = getConstraints(parent, r * cols + c);
				constraints.setY(y);
				constraints.setHeight(height);
			}
			y = Spring.sum(y, Spring.sum(height, Spring.constant(yPad)));
		}
		SpringLayout.Constraints parentConstraints = layout.getConstraints(parent);
		// Pinning the parent's east and south edges to the ends of the grid makes its preferred
		// size cover every cell, including the trailing pad.
		parentConstraints.setConstraint(SpringLayout.EAST, x);
		parentConstraints.setConstraint(SpringLayout.SOUTH, y);
	}

	private static SpringLayout.Constraints getConstraints(Container parent, int index) {
		Component child = parent.getComponent(index);
		return ((SpringLayout) parent.getLayout()).getConstraints(child);
	}
}
