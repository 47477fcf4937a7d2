/*
 * Base for graph writers. Subclasses write to a stream, and the file overload opens the file,
 * delegates, and closes it even when writing fails.
 */
package de.lantevo.rdf.serialize;

import de.lantevo.rdf.RDFGraph;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

abstract public class RDFSerializer {
    abstract public void serialize(RDFGraph graph, OutputStream out) throws IOException;
    public void serialize(RDFGraph graph, File file) throws IOException {
        OutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            serialize(graph, fos);
        }
        finally {
            if (fos != null) {
                fos.close();
            }
        }
    }
}
