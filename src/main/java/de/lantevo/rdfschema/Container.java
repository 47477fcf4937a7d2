package de.lantevo.rdfschema;

public interface Container extends Resource {

	public static final String URI = "http://www.w3.org/2000/01/rdf-schema#Container";


	/**
	 * Returns member i as a resource; i starts at 1, and values of 0 or less throw RDFException.
	 */
	public Resource li(int i);

	/**
	 * Returns member i parsed with the given datatype, or null when no member i exists.
	 */
	public Object li(int i, String datatype);

	
    /**
     * Get all members of this container.
     * @return java.util.List of Resource objects.
     */
    public java.util.List toList();

    
    /**
     * Get all members of this container that have been
     * parsed as literals of a certain datatype.
     * @param datatype who's members will be returned
     * @return java.util.List of objects corresponding to the given
     * datatype (e.g. Integer for Xsd_int).
     */
    public java.util.List toList(String datatype);
}
