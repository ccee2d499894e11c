/*
 * Turns an ExampleSet into two text outputs: an XML description of its attributes with statistics,
 * and a plain dump of all examples. prepareAmlFile first recalculates statistics. It then builds a
 * DOM root carrying the example count, the attribute count and the given default source. Next it
 * appends one element per attribute through the two writeAttributeMetaData overloads, special
 * attributes before regular ones. The role-based overload picks the tag and column, and the other
 * overload reads statistics from the shared exampleSet. prepareDataFile works on its own and only
 * iterates the examples.
 */
package com.solrevex.datasettools;

import com.solrevex.example.Attribute;
import com.solrevex.example.AttributeRole;
import com.solrevex.example.Example;
import com.solrevex.example.ExampleSet;
import com.solrevex.io.process.XMLTools;
import com.solrevex.tools.Ontology;
import com.solrevex.tools.XMLException;

import java.util.Iterator;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * contains some methods to produce strings containing all
 * attribute.xml and dataset.data contents
 *
 */
public class Dataset {
	
	public static final String EXAMPLESCOUNT="examplescount";

    /**
     * Only the reference is stored, so statistics and examples reflect the set's state at each
     * call, not at construction.
     */
    private ExampleSet exampleSet;

    public Dataset(ExampleSet exampleSet) {
		this.exampleSet = exampleSet;
	}

	// attributes.xml
	// ==============
	public String prepareAmlFile(String defaultsource) {
		// Statistics must be current before writeAttributeMetaData reads counts, minimum and the
		// rest through getStatistics, or the XML could carry stale values.
		exampleSet.recalculateAllAttributeStatistics();
		// Stays empty if building or serializing the document fails, because both exceptions are
		// only printed; callers then get an empty string, not null.
		String xmlString="";
		Document attSet = null;
		try {
			DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			attSet = builder.newDocument();
			Element attSetRoot = attSet.createElement("attributeset");
			attSetRoot.setAttribute(EXAMPLESCOUNT, String.valueOf(exampleSet.size()));
			attSetRoot.setAttribute("attributescount", String.valueOf(exampleSet.getAttributes().allSize()));
			attSetRoot.setAttribute("default_source", defaultsource);
			attSet.appendChild(attSetRoot);

			// Sparse is false in both loops, so every element written here gets a sourcecol.
			Iterator<AttributeRole> i = exampleSet.getAttributes().specialAttributes();
			while(i.hasNext()) {
				attSetRoot.appendChild(writeAttributeMetaData(i.next(), attSet, false));
			}
			i=exampleSet.getAttributes().regularAttributes();
			while(i.hasNext()) {
				attSetRoot.appendChild(writeAttributeMetaData(i.next(), attSet, false));
			}

			xmlString=XMLTools.toString(attSet);

		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (XMLException e) {
			e.printStackTrace();
		}
		return xmlString;
	}

	/**
	 * Writes the XML representation of one attribute and its statistical properties using
	 * the given AttributeRole object.
	 */
	private Element writeAttributeMetaData(AttributeRole attrRole, Document doc, boolean sparse) {
		// Regular attributes are tagged attribute; a special one takes its role name as the tag,
		// so a role named id would yield an id element.
		String tag = "attribute";
		if (attrRole.isSpecial()) {
			tag = attrRole.getSpecialName();
		}
		Attribute attribute = attrRole.getAttribute();
		return writeAttributeMetaData(tag, attribute, attribute.getTableIndex(), doc, sparse);
	}

	/**
	 * does the real work for {@link #writeAttributeMetaData(AttributeRole, Document, boolean)}.
	 */
	private Element writeAttributeMetaData(String tag, Attribute attribute, int sourcecol, Document doc, boolean sparse) {
		Element attrElement = doc.createElement(tag);
		attrElement.setAttribute("name", attribute.getName());
		// sourcecol is left out only for special tags in sparse mode; with sparse false it is
		// always written.
		if (!sparse || tag.equals("attribute"))
			attrElement.setAttribute("sourcecol", String.valueOf(sourcecol));
		attrElement.setAttribute("valuetype", Ontology.VALUE_TYPE_NAMES[attribute.getValueType()]);		
		// Block type is written only when it is not a kind of single value.
		if (!Ontology.ATTRIBUTE_BLOCK_TYPE.isA(attribute.getBlockType(), Ontology.SINGLE_VALUE)) {
			attrElement.setAttribute("blocktype", Ontology.ATTRIBUTE_BLOCK_TYPE.mapIndex(attribute.getBlockType()));
		}

		// The missing-value count comes from the unknown statistic and is written for every value
		// type.
		attrElement.setAttribute("missingvalues", String.valueOf(exampleSet.getStatistics(attribute, "unknown")));

		// value count and statistics
		if ((Ontology.ATTRIBUTE_VALUE_TYPE.isA(attribute.getValueType(), Ontology.NOMINAL))) {
			// Nominal attributes get one value child per mapped value, in mapping order, with that
			// value's count as valuecount.
			Iterator<String> values = attribute.getMapping().getValues().iterator();
			while (values.hasNext()) {
				String value = values.next();

				Element valueElement = doc.createElement("value");
				valueElement.setTextContent(value);
				valueElement.setAttribute("valuecount", String.valueOf(exampleSet.getStatistics(attribute, "count", value)));
				attrElement.appendChild(valueElement);
			}
		}
		// Integer and real types get minimum, maximum, average and variance, each written with
		// String.valueOf, so 2.5 becomes "2.5".
		if ((Ontology.ATTRIBUTE_VALUE_TYPE.isA(attribute.getValueType(), Ontology.INTEGER)) || Ontology.ATTRIBUTE_VALUE_TYPE.isA(attribute.getValueType(), Ontology.REAL)) {
			double min = exampleSet.getStatistics(attribute, "minimum");
			attrElement.setAttribute("minvalue", String.valueOf(min));
			double max = exampleSet.getStatistics(attribute, "maximum");
			attrElement.setAttribute("maxvalue", String.valueOf(max));
			double avg = exampleSet.getStatistics(attribute, "average");
			attrElement.setAttribute("average", String.valueOf(avg));
			double var = exampleSet.getStatistics(attribute, "variance");
			attrElement.setAttribute("variance", String.valueOf(var));
		}
		return attrElement;
	}
	// Ende attributes.xml

	// Prepare dataset.data
	// ====================
	public String prepareDataFile() {
		// Each example is rendered by toDenseString(-2, true) and appended with no separator added
		// here; an empty set yields an empty string.
		Iterator<Example> reader = exampleSet.iterator();
		StringBuffer datafile=new StringBuffer();
		while (reader.hasNext()) {			
			datafile.append(reader.next().toDenseString(-2, true));
		}
		return datafile.toString();
	}
}
