package com.solrevex.operator.tools;

import com.solrevex.example.ExampleSet;
import com.solrevex.gui.SolreVexGUI;
import com.solrevex.operator.Operator;
import com.solrevex.operator.OperatorDescription;
import com.solrevex.operator.OperatorException;
import com.solrevex.operator.ports.InputPort;
import com.solrevex.parameter.ParameterType;

import java.util.List;

/**
 * This operator uploads the given dataset. The user will see a {@link DatasetImportWizard} to
 * process all necessary steps to share the dataset.
 */
public class UploadDataset extends Operator {
	private DatasetImportWizard wiz;
	private InputPort repDataset = getInputPorts().createPort("Retrieved Dataset");

	public UploadDataset(OperatorDescription description) {
		super(description);
	}

	@Override
	public void doWork() throws OperatorException {
		super.doWork();
		// The wizard is modal, so setVisible blocks until it closes; the loop below then waits for
		// isDone.
		ExampleSet exampleSet = repDataset.getData(ExampleSet.class);
		wiz = new DatasetImportWizard(SolreVexGUI.getMainFrame(), exampleSet); 
		wiz.setModal(true);
		wiz.setVisible(true);
		
		// wait until the wizard is done
		boolean isInterrupted = false;
		// Polls every 100 ms. An interrupt sets the flag and ends the loop even if the upload has
		// not finished.
		while (!wiz.isDone() && !isInterrupted) {
			try {
				synchronized (this) {
					wait(100);
				}
			} catch (InterruptedException e) {
				isInterrupted = true;
				Thread.currentThread().interrupt();
			}
		}
	}

	@Override
	public List<ParameterType> getParameterTypes() {
		return super.getParameterTypes();
	}
}
