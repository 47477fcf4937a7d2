/*
 * Alt container binding that takes all member lookup from ContainerImpl.
 */
package de.lantevo.rdfschema;

public class AltImpl extends ContainerImpl implements Alt {

}
