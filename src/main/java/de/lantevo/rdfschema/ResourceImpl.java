package de.lantevo.rdfschema;

import de.lantevo.rdf.RDFNode;

import java.util.Locale;

/**
 * Base wrapper binding one RDF node to its databinding; all property reads go through the binding.
 */
public class ResourceImpl implements Resource {
	
	private RDFDatabinding binding;
	
	private RDFNode node;

	
	/**
	 * The interface of this class MUST NOT be used.
	 * Objects of this class must be exclusively
	 * instantiated and bound to RDF nodes by calling
	 * RDFDatabinding.getResource().
	 * <p>
	 * An implementing subclass MUST provide an empty
	 * public constructor in order to be used from
	 * RDFDatabinding.getResource() or it must implement
	 * its own binding to the RDFDatabinding.
	 */
	protected ResourceImpl() {
	}
	
	
	/**
	 * Initialize this instance.
	 * <ul>
	 * <li><code>node</code> URI-references must be valid URI-references.
	 * <li>This method must not be reinvoked when already been initialized.
	 * </ul>
	 * @param binding the engine creating this instance.
	 * @param node the node this resource is bound to.
	 */
	protected void init(RDFDatabinding binding, RDFNode node) {
		// Called once by RDFDatabinding right after construction; until then the accessors return
		// null.
		this.binding = binding;
		this.node = node;
	}
	
	
	/**
	 * @return the initial databinding of this resource.
	 */
	protected RDFDatabinding binding() {
		return this.binding;
	}


	protected RDFNode node() {
		return this.node;
	}


	public String about() {
		// Throws NullPointerException if called before init.
		return this.node.about();
	}
	

	public String toString() {
		return about();
	}


    /**
     * Retrieves the parsed value of a property.
     * @param property to be parsed.
     * @param datatype to parse (can be null).
     * @return a parsed object (Literal) if datatype is non-null,
     *         a String (Literal) if datatype is null,
     *         a Resource (URIRefNode, BNode) else.
     */
    public Object getProperty(String property, String datatype) {
        return binding().getPropertyValue(about(), property, datatype);
    }


    public String getProperty(String property, Locale language) {
        return binding().getPropertyValue(about(), property, language);
    }


	public Resource getProperty(String property) {
		return binding().getPropertyValue(about(), property);
	}


    public Resource[] getProperties(String property) {
        return binding().getPropertyValues(about(), property);
    }

}
