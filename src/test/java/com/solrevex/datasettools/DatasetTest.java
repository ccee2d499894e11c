/*
 * Reads a small CSV as an example set with class as the label, builds a Dataset from it, and
 * checks the counts and per-attribute statistics in the AML text through XPath. It then checks the
 * exact data file text.
 */
package com.solrevex.datasettools;

import static org.junit.Assert.assertEquals;

import com.solrevex.example.ExampleSet;
import com.solrevex.stubs.UploadDatasetExample;

import java.io.File;
import java.io.StringReader;
import java.nio.file.Files;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

public class DatasetTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void writesAmlAndDataFilesOfTheExampleSet() throws Exception {
		File csv = folder.newFile("weather.csv");
		// Three rows, the last with no weight, so weight has one missing value and two known ones,
		// 2 and 4.
		Files.write(csv.toPath(), "weight,color,class\n2,red,yes\n4,blue,no\n,red,yes\n".getBytes());
		ExampleSet exampleSet = UploadDatasetExample.readCsv(csv, "class");
		Dataset dataset = new Dataset(exampleSet);

		Document aml = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new InputSource(new StringReader(dataset.prepareAmlFile("weather.csv"))));
		XPath xpath = XPathFactory.newInstance().newXPath();
		assertEquals("3", xpath.evaluate("/attributeset/@examplescount", aml));
		assertEquals("3", xpath.evaluate("/attributeset/@attributescount", aml));
		// The label element is expected first although class is the last column; sourcecol 2 still
		// gives its zero-based CSV position.
		assertEquals("label", xpath.evaluate("name(/attributeset/*[1])", aml));
		assertEquals("class", xpath.evaluate("/attributeset/*[1]/@name", aml));
		assertEquals("2", xpath.evaluate("/attributeset/*[1]/@sourcecol", aml));
		assertEquals("2.0", xpath.evaluate("/attributeset/label/value[.='yes']/@valuecount", aml));
		assertEquals("1.0", xpath.evaluate("/attributeset/attribute[@name='color']/value[.='blue']/@valuecount", aml));
		assertEquals("0.0", xpath.evaluate("/attributeset/attribute[@name='color']/@missingvalues", aml));
		// A nominal attribute gets no minvalue, and XPath gives an empty string for an attribute
		// node that is not there.
		assertEquals("", xpath.evaluate("/attributeset/attribute[@name='color']/@minvalue", aml));
		String weight = "/attributeset/attribute[@name='weight']/@";
		assertEquals("integer", xpath.evaluate(weight + "valuetype", aml));
		assertEquals("1.0", xpath.evaluate(weight + "missingvalues", aml));
		assertEquals("2.0", xpath.evaluate(weight + "minvalue", aml));
		assertEquals("4.0", xpath.evaluate(weight + "maxvalue", aml));
		// From the known weights 2 and 4: average (2+4)/2 = 3 and variance ((2-3)² + (4-3)²)/2 =
		// 1, dividing by the two known values only.
		assertEquals("3.0", xpath.evaluate(weight + "average", aml));
		assertEquals("1.0", xpath.evaluate(weight + "variance", aml));
		assertEquals("", xpath.evaluate(weight + "blocktype", aml));

		// Values stay in CSV column order, nominal ones quoted, the integer weight without a
		// fraction and the missing one as ?.
		assertEquals("2,\"red\",\"yes\"\n4,\"blue\",\"no\"\n?,\"red\",\"yes\"\n", dataset.prepareDataFile());
	}
}
