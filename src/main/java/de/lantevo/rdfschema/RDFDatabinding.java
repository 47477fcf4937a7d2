/*
 * Binds the nodes of one RDF graph to Java resource objects. The parse methods add statements to
 * that graph. getResource returns one cached object per node, and its class is chosen from the
 * node's rdf:type statements through the type mapping. The getPropertyValue methods query by
 * subject and property and turn the object node into a resource, a parsed datatype value or a
 * plain string. All queries share the scratch list tempQueryResult, which each method reads and
 * clears before it returns or resolves further nodes.
 */
package de.lantevo.rdfschema;

import de.lantevo.mobilexml.XMLException;
import de.lantevo.rdf.RDFException;
import de.lantevo.rdf.RDFGraph;
import de.lantevo.rdf.RDFNode;
import de.lantevo.rdf.Statement;
import de.lantevo.rdf.URIRefNode;
import de.lantevo.rdf.serialize.GraphBuilder;
import de.lantevo.rdf.serialize.RDFXMLParser;
import de.lantevo.xmltypes.TypeException;
import de.lantevo.xmltypes.TypeFactory;
import de.lantevo.xmltypes.TypeFactoryConfigurationException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;

public class RDFDatabinding {

	private final RDFGraph graph = new RDFGraph();

	private final RDFXMLParser parser = new RDFXMLParser();

    private final TypeFactory typeFactory;

	private final Mapping typemapping = new Mapping();

	/**
	 * Holds one Resource per RDF node, created lazily by getResource and kept for the life of this
	 * binding, so repeated lookups return the same object.
	 */
	private final HashMap boundResources = new HashMap();
	
    /**
     * Graph queries fill this shared buffer. Each user must copy what it needs before any call
     * that queries again, and must clear it afterwards.
     */
    private ArrayList tempQueryResult = new ArrayList();


    
	public RDFDatabinding() {
	
		try {
	        this.typeFactory = TypeFactory.newInstance();
	    } catch (TypeFactoryConfigurationException e) {
	        // Wraps the checked configuration error in an unchecked RDFException, so the
	        // constructor declares no exceptions.
	        throw new RDFException("Cannot create type factory: " + e.getMessage() + ".");
	    }
		
		/* A set of default mappings.
		 */
		this.typemapping.add(RDFSchemaConstants.RESOURCE_URI, ResourceImpl.class.getName());
		// The defaults go in before the loaded mappings, and Mapping keeps the first value per
		// key, so mapping files cannot override these six URIs.
		this.typemapping.add("http://www.w3.org/2000/01/rdf-schema#Container", ContainerImpl.class.getName());
		this.typemapping.add("http://www.w3.org/1999/02/22-rdf-syntax-ns#Alt", AltImpl.class.getName());
		this.typemapping.add("http://www.w3.org/1999/02/22-rdf-syntax-ns#Bag", BagImpl.class.getName());
		this.typemapping.add("http://www.w3.org/1999/02/22-rdf-syntax-ns#Seq", SeqImpl.class.getName());
		this.typemapping.add("http://www.w3.org/1999/02/22-rdf-syntax-ns#List", ListImpl.class.getName());
		
		
        
		// load typemappings from JAR files etc.
		loadMappings(Mapping.class.getClassLoader());
	}


	protected Mapping getTypeMapping() {
		return this.typemapping;
	}


	private void loadMappings(ClassLoader cl) {

		// load typemappings from JAR files etc.
		Enumeration resources = null;
		try {
			// Collects every classpath resource with this name, for example one per JAR that ships
			// it; a failure is printed and skipped rather than ending construction.
			resources = cl.getResources("rdfschema/typemapping");
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (resources != null) {
			while (resources.hasMoreElements()) {
				URL mappings = (URL) resources.nextElement();
				try {
					this.typemapping.add(mappings);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}
	
	
	/**
	 * Returns the RDFGraph of this binding.
	 * @return the RDFGraph of this binding.
	 */
	public RDFGraph getGraph() {
		return this.graph;
	}

    
    /**
     * Gets the TypeFactory of this binding.
     * 
     * @return the TypeFactory.
     */
    public TypeFactory getTypeFactory() {
        return this.typeFactory;
    }




	
    /**
     * Passes a statement type to the GraphBuilder; the public overloads leave it at the builder's
     * default.
     */
    protected void parse(URL url, int statementType) throws IOException {
        parser.parse(new GraphBuilder(this.graph, statementType), url);
    }
	

    public void parse(URL url) throws IOException, XMLException {
		parser.parse(new GraphBuilder(this.graph), url);
	}

    public void parse(File file, String base) throws IOException, XMLException {
		parser.parse(new GraphBuilder(this.graph), file, null, base);
	}

	public void parse(InputStream in, String system, String base) throws IOException, XMLException {
		parser.parse(new GraphBuilder(this.graph), in, system, base);
	}


    
	/**
	 * 
	 * @param using usually an about, or more generic: a resource id.
	 * @return a resource.
	 */
	public Resource getResource(String using) {
		// Returns null for an id the graph does not know, instead of creating a node.
		RDFNode node = getGraph().getNode(using);
		if (node == null)
			return null;
		return getResource(node);
	}



	
	/**
	 * Returns the singleton resource instance bound to the
	 * given node, creating it on first access.
	 */
	private Resource getResource (RDFNode using) {
		Resource resource = (Resource) this.boundResources.get(using);
		if (resource == null) {
			resource = createResourceImpl(using);
            this.boundResources.put(using, resource);
		}
		return resource;
	}

	
	private Resource createResourceImpl(final RDFNode using) {
		Resource impl = null;

		// If we have a Literal, instantiate LiteralImpl.
		if (using instanceof de.lantevo.rdf.Literal) {
			impl = new LiteralImpl();
		// If we have a Resource with typing statements, use the type mapping.
		} else {
			ResourceImpl resimpl = null;
			String classname = null;
			// Collects every rdf:type statement of the node. The first type URI that has a mapping
			// decides the class; non-URI type objects and unmapped types are skipped. With two
			// mapped types, such as Bag and Seq, the order in which the graph returns them
			// decides.
			int stmts = getGraph().queryStatement(
					using.about(), 
					"http://www.w3.org/1999/02/22-rdf-syntax-ns#type", 
					"*", 
					this.tempQueryResult);

			for (int i = 0; i < stmts && classname == null; i++) {
				RDFNode typeobj = ((Statement) this.tempQueryResult.get(i)).getObject();
				if (typeobj instanceof URIRefNode) {
					String typeref = ((URIRefNode) typeobj).getURI();
					classname = this.typemapping.get(typeref);
				}
			}
			// Cleared before instantiation and init, so the buffer is free for any queries they
			// make.
			this.tempQueryResult.clear();
			if (classname == null) {
				resimpl = new ResourceImpl();
			} else {
				try {
					// Needs an accessible no-argument constructor. Any failure, including a class
					// that is not a ResourceImpl, comes out as an RDFException without the cause.
					resimpl = (ResourceImpl) java.lang.Class.forName(classname).newInstance();
				} catch (Exception e) {
					throw new RDFException("Cannot instantiate implementation of Resource: " + classname + ".");
				}
			}
			impl = resimpl;
		}
		((ResourceImpl) impl).init(this, using);
		return impl;
	}


	public Object getPropertyValue(String resource, String property, String type) {
		Object result = null;
		// Takes the first statement that matches the subject and property; further matches only
		// print a warning.
		Statement stmt = querySingleStatement(resource, property, "*");
		if (stmt != null) {
			result = getValueOfNode(stmt.getObject(), type);
		}
		return result;
	}

    
    private Object getValueOfNode(RDFNode node, String datatype) {
        Object result = null;
        if (node instanceof de.lantevo.rdf.Literal) {
            de.lantevo.rdf.Literal lit = (de.lantevo.rdf.Literal)node;
            // A typed literal must carry exactly the requested datatype, while an untyped literal
            // is accepted for any request. For example, a literal typed xsd:int requested with
            // null throws, but an untyped "42" requested as xsd:int is parsed by the type factory.
            if ((lit.getDatatype()!=null) && (!lit.getDatatype().equals(datatype))) {
                throw new RDFException("Literal's datatype " + lit.getDatatype() + " does not match " + datatype + ".");
            }

            if (datatype != null) {
                try {
                    result = getTypeFactory().getType(datatype).parse(lit.getString());
                } catch (TypeException e) {
                    throw new RDFException("Problem with datatype " + datatype + ": " + e.getMessage());
                }
            } else {
                result = lit.getString();
            }
        } else {
        	// Non-literal nodes become bound resources, and the requested datatype is ignored.
        	result = getResource(node);
        }
        return result;
    }

    
    public Resource[] getPropertyValues(String resource, String property) {
        int stmts = getGraph().queryStatement(resource, property, "*", this.tempQueryResult);
        // Has one entry per matching statement, in query order, with literals included as
        // LiteralImpl objects.
        Resource[] result = new Resource[stmts];
        // Copy the objects first: resolving a resource reuses tempQueryResult.
        RDFNode[] objects = new RDFNode[stmts];
        for (int i = 0; i < stmts; i++) {
            Statement stmt = (Statement) this.tempQueryResult.get(i);
            objects[i] = stmt.getObject();
        }
        this.tempQueryResult.clear();
        for (int i = 0; i < stmts; i++) {
            result[i] = getResource(objects[i]);
        }
        return result;
    }

    
	public Resource getPropertyValue(String resource, String property) {
		Resource result = null;
		Statement stmt = querySingleStatement(resource, property, "*");
		if (stmt != null) {
			result = getResource(stmt.getObject());
		}
		return result;
	}



    /**
	 * 
	 * @param s URI reference or "*".
	 * @param p URI reference or "*".
	 * @param o URI reference or "*".
	 * @return the first matching statement, or null if there is none.
	 */
	private Statement querySingleStatement(String s, String p, String o) {
		int stmts = getGraph().queryStatement(s, p, o, this.tempQueryResult);
		Statement result = null;
		if (stmts > 0) {
			// Returns the first match however many exist; the warning goes to standard error.
			result = (Statement) this.tempQueryResult.get(0);
			if (stmts > 1) {
				String stmt = new StringBuffer().append(s).append(" ").append(p).append(" ").append(o).toString();
				System.err.println(
						new StringBuffer().append("Warning: ambigous query result ").append(stmt).toString());
			}
		}
		this.tempQueryResult.clear();
		return result;
	}
	
    
    public String getPropertyValue(String resource, String property, Locale language) {
        // TODO use query with language tag.
        int stmts = getGraph().queryStatement(resource, property, "*", this.tempQueryResult);
        String result = null;
        RDFNode node;
        for (int i=0; i < stmts; i++) {
            if ((node = ((Statement) this.tempQueryResult.get(i)).getObject()) instanceof de.lantevo.rdf.Literal) {
                de.lantevo.rdf.Literal lit = (de.lantevo.rdf.Literal)node;
                // A null locale accepts the first literal. Otherwise only a literal whose language
                // tag equals the locale's language code matches, so Locale.GERMAN matches tag de,
                // and null is returned when no literal matches.
                if (language == null || language.getLanguage().equals(lit.getLanguage())) {
                    result = lit.getString();
                    break;
                }
            }
        }
        this.tempQueryResult.clear();
        return result;
    }

}
