package com.solrevex.stubs;

import com.solrevex.PluginInit;
import com.solrevex.example.Attribute;
import com.solrevex.example.AttributeRole;
import com.solrevex.example.Attributes;
import com.solrevex.example.ExampleSet;
import com.solrevex.operator.OperatorDescription;
import com.solrevex.operator.tools.UploadDataset;
import com.solrevex.tools.Ontology;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the host program SolreVex: does the host's part in running the plug-in. It loads
 * the plug-in, reads a CSV file into an example set and runs the operator UploadDataset on it.
 * <p>
 * Arguments: the CSV file, whose header row names the columns, and optionally the column that
 * gets the special role "label".
 */
public class UploadDatasetExample {

	public static void main(String[] args) throws Exception {
		PluginInit.initPlugin();
		PluginInit.initSplashTexts();
		ExampleSet exampleSet = readCsv(new File(args[0]), args.length > 1 ? args[1] : null);
		UploadDataset operator = new UploadDataset(new OperatorDescription());
		operator.getInputPorts().getPortByName("Retrieved Dataset").receive(exampleSet);
		operator.doWork();
	}

	/**
	 * Reads the CSV file: an empty cell or "?" is missing; a column whose known values are all
	 * whole numbers is integer, any other all-numeric column real, the rest nominal.
	 */
	public static ExampleSet readCsv(File file, String label) throws IOException {
		List<String> lines = Files.readAllLines(file.toPath());
		String[] names = lines.get(0).split(",", -1);
		List<String[]> rows = new ArrayList<String[]>();
		for (String line : lines.subList(1, lines.size())) {
			if (!line.isEmpty()) {
				rows.add(line.split(",", -1));
			}
		}
		Attributes attributes = new Attributes();
		Attribute[] table = new Attribute[names.length];
		for (int c = 0; c < names.length; c++) {
			int valueType = Ontology.INTEGER;
			for (String[] row : rows) {
				if (isMissing(row[c])) {
					continue;
				}
				try {
					double value = Double.parseDouble(row[c]);
					if (value != Math.rint(value)) {
						valueType = Ontology.REAL;
					}
				} catch (NumberFormatException e) {
					valueType = Ontology.NOMINAL;
					break;
				}
			}
			table[c] = new Attribute(names[c], c, valueType);
			attributes.add(new AttributeRole(table[c], names[c].equals(label) ? "label" : null));
		}
		ExampleSet exampleSet = new ExampleSet(attributes);
		for (String[] row : rows) {
			double[] values = new double[names.length];
			for (int c = 0; c < names.length; c++) {
				if (isMissing(row[c])) {
					values[c] = Double.NaN;
				} else if (table[c].getValueType() == Ontology.NOMINAL) {
					values[c] = table[c].getMapping().mapString(row[c]);
				} else {
					values[c] = Double.parseDouble(row[c]);
				}
			}
			exampleSet.addExample(values);
		}
		return exampleSet;
	}

	private static boolean isMissing(String cell) {
		return cell.isEmpty() || cell.equals("?");
	}
}
